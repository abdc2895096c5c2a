package com.synerel.hd.main.model.entity;

/**
 * One switch state: operate switches are keyed by switchId, middle switches by code; status "1" is on.
 */
public class SwitchItem {
    public String switchId;
    public String code;
    public String status;
    public String instruction;
}
