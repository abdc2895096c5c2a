/*
 * Instance wrapper around IDCardUtil.validateCard; null gives false.
 */
package com.synerel.hd.common.utils;

/**
 * 身份证号校验, 合法返回true
 */
public class IDCardValidator {

    public boolean validate(String idCard) {
        return IDCardUtil.validateCard(idCard);
    }
}
