/*
 * Plain public-field record for a coded document with title, content, string start and end times,
 * id, image link and instruction.
 */
package com.synerel.hd.main.model.entity;

public class DocumentEntity {
	public String code;
	public String title;
	public String content;
	public String startTime;// 开始时间
	public String endTime;// 结束时间
	public String id;
	public String link;// 图片链接
	public String instruction;// 说明
}
