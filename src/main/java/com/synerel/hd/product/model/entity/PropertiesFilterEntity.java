package com.synerel.hd.product.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One filter property (e.g. material) and the values it offers.
 */
public class PropertiesFilterEntity implements Serializable {
    public String id;
    public String name;
    public List<PropertyEntity> list;

    public static class PropertyEntity implements Serializable {
        public String id;
        public String name;
    }
}
