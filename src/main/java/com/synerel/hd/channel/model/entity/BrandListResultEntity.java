/*
 * Carries a brand listing's status, warehouse, timestamp, tag switch (default 1) and its list of
 * brand sections.
 */
package com.synerel.hd.channel.model.entity;

import com.synerel.hd.main.model.entity.BaseEntity;

import java.util.List;

public class BrandListResultEntity extends BaseEntity {
    public int code;
    public String msg;
    public String wareHouse;
    public long updateTimeStmp;
    public int pms_switch=1;//频道打标签开关

    public List<BrandSectionResultEntity> data;


}
