package com.synerel.hd.main.ui.view.dialog;

/**
 * 应用内的加载中弹窗, 与SDK共用同一个实例(static show/dismiss)
 */
public class SimpleProgressDialog extends com.synerel.sdk.customui.dialog.SimpleProgressDialog {
}
