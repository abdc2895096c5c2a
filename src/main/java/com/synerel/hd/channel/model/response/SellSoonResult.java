/*
 * Holds a result code and a list of titled groups, each carrying its brands as SellSoonEntity
 * items plus two integer flags read through accessors.
 */
package com.synerel.hd.channel.model.response;

import com.synerel.hd.channel.model.entity.SellSoonEntity;

import java.util.List;

public class SellSoonResult {

	public int code;
	public List<SellSoonList> data;

	/**
	 * Non-static inner class, so creating one with new requires an enclosing SellSoonResult
	 * instance.
	 */
	public  class SellSoonList {
		String  title;
		int c3_brand_status;
		int nightFlag;
		List<SellSoonEntity> brands;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getNightFlag() {
			return nightFlag;
		}

		public void setNightFlag(int nightFlag) {
			this.nightFlag = nightFlag;
		}

		public List<SellSoonEntity> getBrands() {
			return brands;
		}

		public void setBrands(List<SellSoonEntity> brands) {
			this.brands = brands;
		}

		public int getC3_brand_status() {
			return c3_brand_status;
		}

		public void setC3_brand_status(int c3_brand_status) {
			this.c3_brand_status = c3_brand_status;
		}
	}
}
