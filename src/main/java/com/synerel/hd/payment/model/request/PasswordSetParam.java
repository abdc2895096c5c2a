/*
 * Holds a page id and version; unlike the other params it does not extend MiddleBaseParam.
 */
package com.synerel.hd.payment.model.request;

public class PasswordSetParam{
   public String page_id;
   public String ver = "2.0";
    
}
