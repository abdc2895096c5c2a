package com.synerel.hd.payment.model.response;

/**
 * 判断是否支持cod pos
 * //{"code": "0", "data": {"is_pos": "0", "is_cod": "1"}, "msg": "", "sn": "5e824948-32c0-4046-86cc-cef6fd8ba46a"}
 */
public class CodCheckResult {
	public int code = 0;
	public ResultData data = null;

	public static class ResultData {
		/**
		 * 默认Cod，根据pos判断运行cod还是codPos
		 */
		public String is_pos =  "";
		public String is_cod =  "";

		/**
		 * //是否提供cod
		 *
		 * @return
		 */
		public boolean isSuportCod() {
			// Only the exact string "1" counts as supported; null, empty or any other value reads
			// as false.
			return "1".equals(is_cod);
		}

		/***
		 * //是否提供pos
		 *
		 * @return
		 */
		public boolean isSuprotPos() {
			return "1".equals(is_pos);
		}
	}
}
