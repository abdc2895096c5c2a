package com.synerel.hd.salesreturn.model;

/**
 * 已服务接口---我的已购--商品列表信息
 * 
 */
public class ReturnGoodsResult extends ReturnGoods {

}
