/*
 * Registers the device with a push server over HTTP, decides from a server-provided push mode
 * cached for two hours whether to start MqttService, and handles incoming push messages. Shared
 * state is the static IPushCallback, filled lazily with PushCallbackImpl by checkPushCallback, and
 * the "push_pref" preferences file. That file holds the mode and its fetch time, seen push and
 * group ids, pending messages as a JSON object keyed by group id, and a map from message type to
 * group id. messageArrived parses a JSON array and either handles a delete command, shows the
 * message through the callback, or schedules it on the Handler with what set to the group id's
 * hash until it is delivered.
 */
package com.synerel.hd.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	/**
	 * Stays null until setPushCallback or checkPushCallback sets it; while it is null, getUrl
	 * sends the text "null" for every callback-supplied field.
	 */
	private static IPushCallback pushCallback;

	public static void setPushCallback(IPushCallback pushCallback) {
		PushManager.pushCallback = pushCallback;
	}

	public static void cancelAllPushNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}

	public static void register(Context context) {
		PushWorkerService.startRegister(context);
	}

	public static void unregister(Context context) {
		PushWorkerService.startUnregister(context);
	}

	/**
	 * 有网络时向服务器注册
	 * 
	 * @param context
	 */
	static void performRegister(Context context) {
		// PushWorkerService runs in the main process, where only MqttService's process sets the callback.
		checkPushCallback();
		if (pushCallback != null) {
			int netWorkType = Utils.getNetWork(context);
			// A network type of 0 is treated as offline: the registered flag is cleared and no
			// request is made.
			if (netWorkType == 0) { // 如果是网络不通
				PreferencesUtils.saveBoolean("push_already_registered", false);
				MqttService.log("无网络，无法注册");
				return;
			}
			MqttService.log("注册");
			String result = performRegister(context, true);
			// The flag is true only when doGet returned a body, that is, an HTTP 200 reply with no
			// exception.
			PreferencesUtils.saveBoolean("push_already_registered", result != null);
		}
	}

	static String performRegister(Context context, boolean isRegister){
		// Uses the REG_PLAT_VIP platform and no regid.
		return performRegister(context,isRegister, PushConfig.REG_PLAT_VIP, null);
	}
	

	static String performRegister(Context context, boolean isRegister, int regPlat, String regid) {
		// Both paths send status 1; unregistering differs only by user "0" and the fixed platform.
		String urlStr = (isRegister ? registerUrl(context, 1, regPlat, regid) : unregisterUrl(context, 1));
		return doGet(urlStr);
	}
	
	static String registerUrl(Context context, Integer status, int regPlat, String regid) {
		return getUrl(context, getUserName(context), status, regPlat, regid);
	}
	
	

	static String unregisterUrl(Context context, Integer status) {
		// "0" is also the value getUserName falls back to when reading the user name throws.
		return getUrl(context,"0",status, PushConfig.REG_PLAT_VIP, null);
	}
	
	static String getUrl(Context context, String userName, Integer status, int regPlat, String regid) {
		// Each field becomes the literal text "null" when no callback is set.
		String mid = pushCallback==null?"null":pushCallback.getMid(context);
		String warehouse = pushCallback==null?"null":pushCallback.getWarehouse(context);
		String app_name = pushCallback==null?"null":pushCallback.getAppName(context);
		String channelId = pushCallback==null?"null":pushCallback.getChannelId(context);
		String vipruid = pushCallback==null?"null":pushCallback.getVipruid(context);
		// A vipruid of "null" is sent as an empty parameter instead.
		vipruid = "null".equals(vipruid) ? "" : vipruid;
		userName = encode(userName);
		mid = encode(mid);
		warehouse = encode(warehouse);
		channelId = encode(channelId);
		vipruid = encode(vipruid);
		app_name = encode(app_name);
		// A null regid stays null through encode and is concatenated as "null"; for example,
		// performRegister(context, true) ends the URL with "regid=null".
		regid = encode(regid);
		// Manufacturer and model are encoded inline with the platform default charset, and
		// os_version is the numeric SDK level.
		String urlStr = "http://push-server.example/apns/device_reg?app_name=" + app_name + "&app_version=" + getAppversionCode(context) + "&user_id=" + userName + "&device_token="
				+ mid + "&status=" + status + "&warehouse=" + warehouse + "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER) + "&device=" + URLEncoder.encode(Build.MODEL)
				+ "&os_version=" + Build.VERSION.SDK_INT + "&channel=" + channelId + "&vipruid=" + vipruid+"&regPlat=" + regPlat+"&regid=" + regid;
		return urlStr;
	}
	
	private static String encode(String s) {
		// Null passes through unchanged, so string concatenation later turns it into "null".
		return s!=null?URLEncoder.encode(s):s;
	}

	private static String getUserName(Context context) {
		String userName = "0";

		try {
			// If the read throws, "0" is kept; a null return is passed on as null.
			userName = NewUserEntityKeeper.readUserName();
		} catch (Exception e) {
			MyLog.error(PushManager.class, "error", e); // 发生错误userName为零
		}
		return userName;
	}

	private static String getAppversionCode(Context context) {
		String appVersionCode = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
			// The versionName string is used, and a missing one becomes an empty string.
			appVersionCode = packageinfo.versionName;
			if (appVersionCode == null) {
				appVersionCode = "";
			}
		} catch (Exception e) {
			MyLog.error(PushManager.class, "error", e); // 发生错误appVersionCode为空串
		}
		return appVersionCode;
	}

	public static void startPushService(Context context) {
		// On a refresh cycle getPushMode returns null, so startInner does nothing now and the
		// background fetch calls startInner itself with the server's answer.
		final String pushMode = getPushMode(context);
		startInner(context, pushMode);
	}

	private static void startInner(Context context, final String pushMode) {
		MqttService.log("push mode:" + pushMode);
		// The service starts for any non-empty mode other than "pull", including the default
		// "auto".
		if (!TextUtils.isEmpty(pushMode) && !pushMode.equals("pull")) {
			Intent intent = new Intent(context, MqttService.class);
			intent.setAction("action_register");
			context.startService(intent);
		}
	}

	/**
	 * 获取PUSH模式，2个小时读一次配置。
	 * 
	 * @param context
	 * @return
	 */
	private static String getPushMode(Context context) {
		SharedPreferences store = context.getSharedPreferences("push_pref", Context.MODE_MULTI_PROCESS);
		String pushMode = null;
		if (needGetPushMode(context)) {
			MqttService.log("从服务器读模式");
			SharedPreferences.Editor edit = store.edit();
			// The fetch time is saved before the request, so a failed fetch still blocks retries
			// for two hours, and until then the stored mode, or "auto", is used.
			edit.putLong("last_get_time", SystemClock.elapsedRealtime());
			edit.apply();
			getPushModeFromServer(context);
		} else {
			pushMode = store.getString("push_mode", "auto");
		}
		return pushMode;
	}

	/**
	 * 看是否已经超过2个小时，如果超过2个小时，需要再读
	 * 
	 * @param context
	 * @return
	 */
	private static boolean needGetPushMode(Context context) {
		long lastGetTime = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE).getLong("last_get_time", -1l);
		// elapsedRealtime restarts at boot, so the difference can turn negative; for example, last
		// 9,000,000 and now 60,000 gives -8,940,000, which forces a refetch.
		long distance = SystemClock.elapsedRealtime() - lastGetTime;
		MqttService.log("距离上次读模式经过" + distance + "毫秒");
		// 7,200,000 ms is two hours, and -1 marks a mode that has never been fetched.
		return distance > 7200000 || distance < 0 || lastGetTime == -1;
	}

	/**
	 * 从服务器获取PUSH模式
	 */
	private static void getPushModeFromServer(final Context context) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread because doGet blocks for up to its 15-second timeouts;
				// the raw body is stored as the mode.
				String result = doGet("http://push-server.example/apns/message_delivery_mode");
				if (result != null) {
					MqttService.log("获取到PUSH模式 ： " + "http://push-server.example/apns/message_delivery_mode" + ", " + result);
					String SEC = "push_pref";
					SharedPreferences store = context.getSharedPreferences(SEC, Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor edit = store.edit();
					edit.putString("push_mode", result);
					edit.commit();
					startInner(context, result);
				}
			}
		});
		thread.start();
	}

	public static void stopPushService(Context context) {
		Intent intent = new Intent(context, MqttService.class);
		context.stopService(intent);
	}

	static void checkPushCallback() {
		if (pushCallback == null)
			setPushCallback(new PushCallbackImpl());
	}

	static String getMid(Context context) {
		checkPushCallback();
		return pushCallback.getMid(context);
	}

	static void messageArrived(Context context, final String msg, Handler handler) {
		try {
			// Null for empty, "{}" or "[]" payloads, in which case nothing happens.
			HttpPushMessage message = paresJson(msg);
			if (message != null) {
				int msg_type = message.getType();
				switch (msg_type) {
				// 强制将某一组推送消息取消
				case PushConfig.PUSH_DELETE_GROUP:
					String id = message.getValue();
					// Pending messages use the group id's hash as their what code, matching
					// schedule, so this cancels that group's delayed display.
					handler.removeMessages(id.hashCode());
					// Passing a null message removes the group's entry from the pending store.
					modifyStoreByGroupId(context, id, null);
					MqttService.log("清除group_id为" + id + "的消息");
					break;
				// 清理所有的pending消息
				case PushConfig.PUSH_DELETE_ALL:
					// A null token removes every pending callback and message on the handler.
					handler.removeCallbacksAndMessages(null);
					SharedPreferences storeTemp = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = storeTemp.edit();
					// Only the pending store is dropped; the seen-id flags and the type-to-group
					// map stay.
					editor.remove("push.message.store.key");
					editor.commit();
					MqttService.log("清除所有消息");
					break;
				// 其他未识别消息
				default:
					afterGetExtraData(context, message, msg, handler);
					break;
				}
			}
		} catch (Exception e) {
			// Parse errors, JSON errors and a null group id in a delete command all end here and
			// are only logged.
			MyLog.error(PushManager.class, "error", e);
			e.printStackTrace();
		}
	}

	/**
	 * 获取到数据后续操作
	 */
	static boolean afterGetExtraData(Context context, HttpPushMessage message, String msg, Handler handler) throws JSONException {
		boolean reachPushPoint = true;
		long now = System.currentTimeMillis();
		// An expiry of 0 means the message never expires; for example, now=1000, show=5000 and
		// expiry=0 schedules a 4000 ms delay and returns false.
		if (now < message.getExpiredTime() || message.getExpiredTime() == 0) {
			if (now >= message.getShowTime()) {
				showRightNow(context, message);
			} else {
				long delayMillis = message.getShowTime() - now;
				schedule(delayMillis, message, handler);
				modifyStoreByGroupId(context, message.getGroup_id(), msg);
				updateMessageTypeMapGroupId(context, message.getMsg_type(), message.getGroup_id(), handler);
				// False means deferred; true is returned both when the message is shown now and
				// when it has already expired and is dropped.
				reachPushPoint = false;
			}
		}
		return reachPushPoint;
	}

	/**
	 * 更新消息类型与groud_id的映射
	 * 
	 * @param context
	 * @param msg_type
	 * @param group_id
	 * @param handler
	 * @throws JSONException
	 */
	private static void updateMessageTypeMapGroupId(Context context, int msg_type, String group_id, Handler handler) throws JSONException {
		SharedPreferences store = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);

		// The key has the type appended, so each message type maps to at most one pending group.
		String pre_group_id = store.getString("push.message.type.map.group.id" + msg_type, null);

		// A newer group of the same type replaces the older pending one, cancelling its handler
		// message and removing its stored entry; resending the same group id keeps it.
		if (pre_group_id != null && !pre_group_id.equals(group_id)) {
			handler.removeMessages(pre_group_id.hashCode());
			modifyStoreByGroupId(context, pre_group_id, null);
			MqttService.log("覆盖group_id为" + pre_group_id + "的消息");
		}
		SharedPreferences.Editor editor = store.edit();
		editor.putString("push.message.type.map.group.id" + msg_type, group_id);
		editor.commit();
	}

	private static void schedule(long delayMillis, HttpPushMessage httpPushMessage, Handler mHandler) {
		MqttService.log("消息将在" + delayMillis + "毫秒后显示");
		Message message = mHandler.obtainMessage();
		message.obj = httpPushMessage;
		// Using the group id's hash as what lets removeMessages cancel by group.
		message.what = httpPushMessage.getGroup_id().hashCode();
		mHandler.sendMessageDelayed(message, delayMillis);
	}

	private static void showRightNow(Context context, HttpPushMessage message) throws JSONException {
		// 如果重复了就不回调了。
		if (isDuplicate(context, message)) {
			return;
		}
		// With no callback the message is also not marked as seen, so a later delivery can still
		// show it.
		if (pushCallback != null) {
			callImp(context, message);
		}
	}

	private static void callImp(Context context, HttpPushMessage message) {
		// Marking the ids as seen before the callback means a second delivery during or after it
		// is deduplicated.
		save(context, message);
		pushCallback.messageArrived(context, message);
	}

	private static boolean isDuplicate(Context context, HttpPushMessage message) {
		String push_id = message.getPush_id();
		String group_id = message.getGroup_id();

		SharedPreferences store = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);

		// A null id produces a key such as "push_id_null", which all null ids share.
		boolean pushIdSeen = store.getBoolean("push_id_" + push_id, false);
		boolean groupIdSeen = store.getBoolean("group_id_" + group_id, false);
		return pushIdSeen || groupIdSeen;
	}

	private static void save(Context context, HttpPushMessage message) {
		String push_id = message.getPush_id();
		String group_id = message.getGroup_id();

		SharedPreferences store = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = store.edit();
		editor.putBoolean("push_id_" + push_id, true);
		editor.putBoolean("group_id_" + group_id, true);
		editor.commit();
	}

	/**
	 * 修改store中某group_id对应的内容
	 * 
	 * @param context
	 * @param group_id
	 * @param msg
	 *            null时表示移除
	 * @throws JSONException
	 */
	private static void modifyStoreByGroupId(Context context, String group_id, String msg) throws JSONException {
		SharedPreferences store = context.getSharedPreferences("push_pref", Context.MODE_PRIVATE);

		String oldStoreStr = store.getString("push.message.store.key", "{}");
		// The store is a JSON object mapping each group id to the full raw message text.
		JSONObject oldStore = new JSONObject(oldStoreStr);
		oldStore.put(group_id, msg);

		oldStoreStr = oldStore.toString();

		SharedPreferences.Editor editor = store.edit();
		editor.putString("push.message.store.key", oldStoreStr);
		editor.commit();

		MqttService.log("当前存诸： " + oldStoreStr);
	}

	public static void deliveryHttpPushMsg(Context context, HttpPushMessage message) {
		try {
			// Shows the message, subject to deduplication, then removes its pending entry whether
			// or not it was shown.
			showRightNow(context, message);
			modifyStoreByGroupId(context, message.getGroup_id(), null);
		} catch (JSONException e) {
			MyLog.error(PushManager.class, "error", e);
			e.printStackTrace();
		}
	}

	public static HttpPushMessage paresJson(String resultStr) throws Exception {
		HttpPushMessage httpPushMessage = null;
		// Anything else must parse as a JSON array, and only its first element is read.
		if (resultStr != null && !"".equals(resultStr) && !"{}".equals(resultStr.trim()) && !"[]".equals(resultStr.trim())) {
			JSONArray ja = new JSONArray(resultStr);
			String newreslutStr = ja.get(0).toString();
			httpPushMessage = (HttpPushMessage) JsonUtils.parseJson2Obj(newreslutStr, HttpPushMessage.class);
			// Type and value from custom_property override the parsed ones; a missing key throws,
			// and the exception reaches the caller.
			if (!Utils.isNull(httpPushMessage.getCustom_property())) {
				JSONObject obj = new JSONObject(httpPushMessage.getCustom_property());
				httpPushMessage.setType(obj.getInt("type"));
				httpPushMessage.setValue(obj.getString("value"));
			}
		}
		return httpPushMessage;
	}

	private static String doGet(String url) {
		MqttService.log("doGet:" + url);
		HttpGet httpGet = null;
		String result = null;
		DefaultHttpClient httpClient;
		try {
			try {
				httpGet = new HttpGet(url);
				httpClient = new DefaultHttpClient();
				HttpParams httpParameters = httpClient.getParams();
				// Connection and read timeouts are 15 seconds, and the socket buffer is 15,000
				// bytes.
				httpParameters.setIntParameter("http.socket.timeout", 15000);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				HttpConnectionParams.setSocketBufferSize(httpParameters, 15000);
				httpParameters.setParameter("http.useragent", "vipsPush");

				HttpResponse res = httpClient.execute(httpGet);
				// The body is read before the status is checked, and any status other than 200
				// discards it, so callers see null.
				result = EntityUtils.toString(res.getEntity(), "UTF-8");
				int statusCode = res.getStatusLine().getStatusCode();
				if (statusCode != 200) {
					result = null;
				}
			} finally {
				// Aborting in finally releases the connection on both success and failure.
				if (httpGet != null)
					httpGet.abort();
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so callers get null rather than an error.
			MyLog.error(PushManager.class, "error", e);
			e.printStackTrace();
		}
		MqttService.log("resp:" + result);
		return result;
	}
}
