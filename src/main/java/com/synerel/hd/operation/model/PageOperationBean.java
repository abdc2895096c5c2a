/*
 * Describes one page by its code and an ordered list of content entries, each with a code and a
 * type.
 */
package com.synerel.hd.operation.model;

import java.util.List;

public class PageOperationBean {
	public String pageCode;
	public List<PageContent> contents;
	public class PageContent{
		public String contentCode;
		public String type;
	}
	
}
