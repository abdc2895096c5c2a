/*
 * Domain mapping response: data holds a version and mappings, each mapping pairing a domain with a
 * list of strings. Both inner classes need an enclosing HostRouterResult instance.
 */
package com.synerel.hd.main.model.response;

import java.util.ArrayList;

public class HostRouterResult {

    public int code;
    public DomainListResult data;

    public class DomainListResult {

        public int version;
        public ArrayList<DomainResult> mappings;
    }

    public class DomainResult {

        public String domain;
        public ArrayList<String> list;

    }
}
