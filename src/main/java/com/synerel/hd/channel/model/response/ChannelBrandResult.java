/*
 * Response type with no members of its own; all fields come from BrandListResultEntity.
 */
package com.synerel.hd.channel.model.response;

import com.synerel.hd.channel.model.entity.BrandListResultEntity;

public class ChannelBrandResult extends BrandListResultEntity {
}
