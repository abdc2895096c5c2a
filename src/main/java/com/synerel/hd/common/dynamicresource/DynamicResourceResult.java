/*
 * Response model for the dynamic-resource call: a status code and message plus a list of entries.
 * DynamicResourceHelper saves each entry whole as JSON and later returns its content field, using
 * the default when content is empty.
 */
package com.synerel.hd.common.dynamicresource;

import java.util.List;

public class DynamicResourceResult {

    /**
     * msg : OK
     * code : 1
     * data : [{"category":"app","code":"h5_migrate_global","sort":2,"content":"","status":1}]
     */

    public int code;
    public String msg;
    public List<DataEntity> data;

    public static class DataEntity {
        /**
         * category : app
         * code : h5_migrate_global
         * sort : 2
         * content :
         * status : 1
         */

        public String category;
        public String code;
        public int sort;
        public String content;
        public int status;
    }
}
