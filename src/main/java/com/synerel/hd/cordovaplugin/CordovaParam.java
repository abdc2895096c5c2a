/*
 * One module key with its API names, filled by CordovaUtils.getModuleParams.
 */
package com.synerel.hd.cordovaplugin;

import java.util.List;

public class CordovaParam {
    public String key;
    public String value;
    public List<String> valueList;
}
