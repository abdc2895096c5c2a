package com.synerel.hd.main.model.entity;

import java.io.Serializable;

/**
 * Model 基类
 */
public class BaseEntity implements Serializable {
}
