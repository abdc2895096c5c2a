/*
 * SlideRecord keeps the current first and last visible list indexes, along with the widest min and
 * max range seen since they were last cleared or reset.
 */
package com.synerel.hd.common.cp;

public class CpExpose {
	/** 滑动记录 */
	public static class SlideRecord {
		int last = -1;
		int first = -1;
		int max = -1;
		int min = -1;

		private SlideRecord copy() {
			SlideRecord copy = new SlideRecord();
			copy.first = first;
			copy.last = last;
			copy.min = min;
			copy.max = max;
			return copy;
		}

		private void clear() {
			last = -1;
			first = -1;
			max = -1;
			min = -1;
		}

		private void reset() {
			min = first;
			max = last;
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}

		public void setVisibleIndex(int first, int last) {
			this.first = first;
			this.last = last;

			// -1 means unset, so the first call sets min. For example, calls with (3,7) and then
			// (1,5) leave min at 1 and max at 7.
			if (min < 0 || min > first) {
				min = first;
			}
			if (max < last) {
				max = last;
			}
		}
	}
}
