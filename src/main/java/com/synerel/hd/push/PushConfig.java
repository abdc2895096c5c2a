/*
 * Constants shared by the push module: server endpoints built from one base URL, the MQTT broker
 * address, action strings, preference keys, message type codes, timing and the storage path. Only
 * NOTIFICATION_BASE and NOTIFICATION_MQTT_HOST feed the public endpoints MqttService and others
 * use.
 */
package com.synerel.hd.push;

import android.os.Environment;

public class PushConfig {

	/**
	 * False here, which makes LOG_DEBUG false and silences MqttService.log entirely.
	 */
	private static final boolean DEBUG = false;

	public static final boolean LOG_DEBUG = DEBUG;

	public static final String NOTIFICATION_BASE = "http://mp.shop.example";

	private static final String NOTIFICATION_BASE_T = "http://192.168.42.189:8080";

	private static final String NOTIFICATION_BASE_V = "http://mp.shop.example";

	/**
	 * Endpoints ending in "?" expect query parameters appended directly after them.
	 */
	public static final String NOTIFICATION_REGISTER = NOTIFICATION_BASE
			+ "/apns/device_reg?";

	public static final String NOTIFICATION_GET_PUSH_MODE = NOTIFICATION_BASE
			+ "/apns/message_delivery_mode";

	public static final String NOTIFICATION_GET_EXTRA = NOTIFICATION_BASE
			+ "/apns/added/get_url";

	public static final String NOTIFICATION_RECEIVE_LINK = NOTIFICATION_BASE
			+ "/apns/get_single_msg?";

	public static final String NOTIFICATION_OPEN = NOTIFICATION_BASE
			+ "/apns/message_open?";

	/**
	 * Broker address MqttService passes to every connect and reconnect.
	 */
	public static final String NOTIFICATION_MQTT_HOST = "tcp://gw.mp.shop.example:18080";

	private static final String NOTIFICATION_MQTT_HOST_T = "tcp://192.168.42.189:18080";

	private static final String NOTIFICATION_MQTT_HOST_V = "tcp://gw.mp.shop.example:18080";

	public static final String PREF_KEY_STORE_MESSAGE = "push.message.store.key";

	public static final String PREF_KEY_MESSAGE_TYPE_MAP_GROUP_ID = "push.message.type.map.group.id";

	public static final int PUSH_DELETE_ALL = 99;

	public static final int PUSH_DELETE_GROUP = 98;

	public static final String SHUTDOWN = "com.synerel.hd.push.shutdown";

	public static final String REGISTERED = "push_already_registered";

	public static final String PUSH_PROCESS_NAME = "com.synerel.hd.MqttService";

	/**
	 * 6 * 3600 * 1000 = 21,600,000 ms, six hours; MqttService repeats the register alarm at this
	 * period and divides it by 72 for the five-minute restart after task removal.
	 */
	public static final long ALARM_PERIOD = 6 * 3600 * 1000;

	public static final String ACTION_REGISTER = "action_register";

	public static final String ACTION_UNREGISTER = "action_unregister";

	final public static String LAST_GET_TIME = "last_get_time";

	/**
	 * Message type codes are not contiguous: 0 to 12, 15, 17 to 27, then 33 to 35, so a new code
	 * must be checked against every existing value.
	 */
	public static final int PUSH_TEXT = 0;

	public static final int PUSH_URL = 1;

	public static final int PUSH_BRAND = 2;

	public static final int PUSH_PRODUCT_NOW = 3;

	public static final int PUSH_VOUCHER = 4;

	public static final int PUSH_VIDEO = 5;

	public static final int PUSH_GIFT = 6;

	public static final int PUSH_PRODUCT_PRE = 7;

	public static final int PUSH_PROEUCT_FAVORABLE = 8;

	public static final int PUSH_CART = 9;

	public static final int PUSH_LOGISTIC = 10;

	public static final int PUSH_DOWN = 11;

	public static final int PUSH_MY_FAVOR = 12;

	// 18
	public static final int PUSH_ORDER_LIST = 18;

	// 19
	public static final int PUSH_RETURN = 19;

	// 20
	public static final int PUSH_ORDER_DETAIL = 20;

	// 21
	public static final int PUSH_PRE_PAY = 21;

	// 22
	public static final int PUSH_SPECIAL = 22;

	// 23
	public static final int PUSH_ACTIVITY = 23;

	// 24
	public static final int PUSH_FAVOR_BRAND = 24;

	// 25
	public static final int PUSH_FAVOR_SCHEDULE = 25;

	public static final int PUSH_COUPON = 26;

	public static final int PUSH_VIP_COIN = 27;

	public static final int PUSH_PRE_SELL_ORDER_DETAIL = 33;
	// 34
	public static final int PUSH_PRE_SELL_ORDER_LIST = 34;
	// 35 used for cart remind
	public static final int PUSH_CART_REMIND = 35;

	public static final int PUSH_INDEX_CHANNEL = 15;

	public static final String PUSH_PREF = "push_pref";

	public static final String PUSH_CALLBACK_NAME = "push_callback_name";

	public static final String PUSH_DATA = "push_data";

	public static final String PUSH_MODE = "push_mode";

	public static final String PUSH_MODE_AUTO = "auto";

	public static final String PUSH_MODE_PULL = "pull";

	public static final String MQTT_EVENT_CRTEATE = "mqtt_event_crteate";

	public static final String MQTT_EVENT_MESSAGE_ARRIVED = "mqtt_event_message_arrived";

	public static final String MQTT_EVENT_MESSAGE_SHOW = "mqtt_event_message_show";

	public static final int PUSH_LOGISTICS_DETAIL = 17;

	public static final int REG_PLAT_VIP = 0;

	public static final int REG_PLAT_MI = 1;

	public static final String ENABLE_MI_PUSH_MI_UI = "enable_mi_push_mi_ui";

	/**
	 * Evaluated once, when the class loads, from the external storage root; MqttService writes its
	 * debug log here.
	 */
	public static final String FILE_PERSISTENCE = Environment
			.getExternalStorageDirectory()
			+ "/vip_hd/mqtt";

	public static final String ACTION_SHOW_RIGHTNOW = "show_right_noew";

}
