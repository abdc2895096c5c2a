/*
 * Routes the quick-pay screen's four user actions to one handler, each passing an untyped Object.
 */
package com.synerel.hd.payment.model.interfaces;

public interface QuickPayListener {
	public void onDoPayMoney(Object o);//点击支付密码按钮，正常的支付流程
	public void onResendSms(Object o); // 点击重发验证码
	public void onCancel(Object o); //点击返回
	public void onCardInfoTypeIn(Object o); // 增加银行卡界面输入卡信息
}
