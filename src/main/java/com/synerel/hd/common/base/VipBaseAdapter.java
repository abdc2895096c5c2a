package com.synerel.hd.common.base;

/**
 * 应用内列表适配器基类
 */
public abstract class VipBaseAdapter extends android.widget.BaseAdapter {
}
