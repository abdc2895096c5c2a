/*
 * Numbers the channel list row kinds 0 to 5; interface constants are implicitly static final.
 */
package com.synerel.hd.channel.model.entity;

public interface ChannelItemDataType {
    int TYPE_BANNER = 0;
    int TYPE_TOP_OP = 1;
    int TYPE_BRAND_OP = 2;
    int TYPE_BRAND_DOUBLE = 3;
    int TYPE_BRAND_SECTION = 4; /*商品显示为一个集合时*/
    int TYPE_BRAND_FOUR = 5;
}
