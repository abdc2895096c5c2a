/*
 * Response envelope: message, integer code and a list of Question nodes.
 */
package com.synerel.hd.selfhelp.model;

import java.util.List;

public class ACSResult {
    public String msg;
    public int code;
    public List<Question> result;
}
