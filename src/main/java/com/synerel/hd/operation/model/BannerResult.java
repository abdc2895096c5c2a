package com.synerel.hd.operation.model;

import java.util.ArrayList;

/**
 * 活动推广信息
 */
public class BannerResult extends ArrayList<Banner> {

}
