/*
 * Looks up sections of an IndexChannelLayout's layout list by their section tag. The single
 * lookups return the first match, and the operate lookup returns every match in list order.
 */
package com.synerel.hd.channel.controller;

import com.synerel.hd.main.model.entity.IndexChannelLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexChannelLayoutHelper {

	public static IndexChannelLayout.Layout findLayoutItemByTag(IndexChannelLayout itemData, String tag){
		// Returns null for missing data or an empty list, and also when nothing matches; tag must
		// be non-null because tag.equals is called on it.
		if (itemData == null || itemData.layout == null || itemData.layout.size() <= 0 ){
			return null;
		}
		IndexChannelLayout.Layout layout = null;
		for (int i = 0;i < itemData.layout.size(); i++){
			IndexChannelLayout.Layout layoutTmp = itemData.layout.get(i);
			// Null entries are skipped, and the loop stops at the first match, so later sections
			// with the same tag are ignored.
			if(layoutTmp != null && tag.equals(layoutTmp.section)){
				layout = layoutTmp;
				break;
			}
		}
		return layout;
	}

	public static IndexChannelLayout.Layout getChannelBrandLayout(IndexChannelLayout itemData){
		return findLayoutItemByTag(itemData, "brand");
	}
	
	public static IndexChannelLayout.Layout getChannelAdvsLayout(IndexChannelLayout itemData){
		return findLayoutItemByTag(itemData, "advertisement");
	}
	
	public static List<IndexChannelLayout.Layout> getChannelOperateLayouts(IndexChannelLayout itemData){
		// Unlike findLayoutItemByTag, an empty layout list yields an empty list here, not null;
		// only null input gives null.
		if (itemData == null || itemData.layout == null){
			return null;
		}
		List<IndexChannelLayout.Layout> data = new ArrayList<IndexChannelLayout.Layout>();
		for (int i = 0;i < itemData.layout.size(); i++){
			IndexChannelLayout.Layout layout = itemData.layout.get(i);
			if (layout != null && "operate".equals(layout.section))
				data.add(layout);
		}
		return data;
	}

	
}
