package com.synerel.hd.channel.model.entity;

/**
 * One row of a channel list: a ChannelItemDataType code and the payload that type draws.
 */
public class ChannelItemDataEntity {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
