/*
 * Reads and writes int and String values by key in one private SharedPreferences file named by
 * FILE. Each call reopens the file from the given Context, and each write commits synchronously.
 * The class also declares key names and int values for network-change, system message,
 * notification and reminder settings.
 */
package com.synerel.hd.main.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统级别的sharepreference存储
 */
public class ShareManager {

	private static final String FILE = "SharedPreferences";
	/**
	 * These static fields are reassigned on every call. Each method sets share itself before using
	 * it, so no call relies on what an earlier call left here.
	 */
	private static SharedPreferences.Editor editor;
	private static SharedPreferences share;
	
	
	/**
	 * 将key/value 存入SharedPreferences中
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setInt(Context context ,String key , int value ) {
		share = context.getSharedPreferences(FILE , context.MODE_PRIVATE);
		editor = share.edit();
		editor.putInt(key, value);
		// commit writes to disk before returning and reports success as a boolean; that result is
		// ignored here.
		editor.commit();
	}
	public static void setString(Context context ,String key , String value ) {
		share = context.getSharedPreferences(FILE , context.MODE_PRIVATE);
		editor = share.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static int getInt(Context context ,String key , int defValue) {
		share = context.getSharedPreferences(FILE ,context.MODE_PRIVATE);
		// Returns defValue when the key is absent. If the key was stored with another type,
		// SharedPreferences throws ClassCastException instead.
		int value = share.getInt(key, defValue);
		return value;
	}
	public static String getString(Context context ,String key , String defValue) {
		share = context.getSharedPreferences(FILE ,context.MODE_PRIVATE);
		String value = share.getString(key, defValue);
		return value;
	}
	public static boolean contains(Context context ,String key ) {
		share = context.getSharedPreferences(FILE ,context.MODE_PRIVATE);
		return share.contains(key);
	}
	public static void removeKey(Context context ,String key ){
		share = context.getSharedPreferences(FILE ,context.MODE_PRIVATE);
		// A missing key leads to no edit and no commit, so removing an absent key does nothing.
		if(contains(context, key)){
			editor = share.edit();
			editor.remove(key);
			editor.commit();
		}
	}
	/** 开网路变化后发广播接收 */
	public static final int myNetWorkChangeValue = 100;
	public static final String myNetWorkChangeKey = "myNetWorkChange";
	/** 开启系统消息 */
	public static final int mySystemValue = 78;
	public static final String mySystemKey = "mySystemKey";
	/** 开启消息通知 */
	public static final int myNotifyValue = 34;
	public static final String myNotifyKey = "myNotifyKey";
	/** 开启消息提示 */
	public static final int myRemindValue = 12;
	public static final String myRemindKey = "myRemindKey";
	/** 开启提示声音设置 */
	public static final String myRemindKey_Switch = "myRemindKey_Switch";
	/** 开启声音 */
	public static final String myRemindTimeKey = "myRemindTimeKey";
	public static final int myRemindTimeValue = 0;
	/** 开启接受消息通知设置 */
	public static final int acceptNoticeValue = 101;
	/**
	 * The value and its default are both 101, so reading this key with acceptNoticeValueDef cannot
	 * tell a stored 101 from an absent key.
	 */
	public static final int acceptNoticeValueDef = 101;
	public static final String acceptNoticeKey = "acceptNoticeKey";
	/** 通知栏提示打开关闭设置 */
	public static final int myNotificationValue = 56;
	public static final String myNotificationKey = "myNotificationKey";
}
