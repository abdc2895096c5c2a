/*
 * Detail response envelope whose code is a string, unlike ACSResult's integer; it and the nested
 * ProblemDetail are Serializable, so they can be stored in a Bundle.
 */
package com.synerel.hd.selfhelp.model;

import java.io.Serializable;

public class ProblemDetailResult implements Serializable {
    public String msg;
    public String code;
    public ProblemDetail result;


   public static class ProblemDetail implements Serializable{
        public String qs_id;
       public String qs_content;
       public String qs_service_ly_flag;
       public String qs_service_zx_flag;
       public String qs_service_style;
       public String qs_answer;
       public String qs_pid;
       public String qs_service_dh_flag;
   }
}
