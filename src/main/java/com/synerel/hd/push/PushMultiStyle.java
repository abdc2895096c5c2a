/*
 * Turns an HttpPushMessage into a posted system notification, choosing one of five layouts from
 * the message's css type. showNotification is the entry point: it drops messages with no decoded
 * content, fills in a default title and dispatches to a style method. Every style calls
 * builderCommonSet for the tap intent, sound and auto-cancel. Every style posts under the
 * message's msg_type after first cancelling that id, so a newer message of the same type replaces
 * the older one. The text styles decode bracketed code-point tokens with unicodeToString, and the
 * two image styles download the picture first and build the notification inside the download
 * callback.
 */
package com.synerel.hd.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.https.HttpsStrategyManager;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushMultiStyle {
	private Context mContext;
	/**
	 * Used only by unicodeToString, which passes each bracketed token through its trans method
	 * before turning the result into characters.
	 */
	private SBUnicode2Unified mSb2Unified;

	/**
	 * 普通文字样式
	 */
	public final int SYTLE_NORMAL_TEXT = 1;

	/**
	 * 自定义文字颜色
	 */
	public final int STYLE_TEXT_CUSTOM_COLOR = 2;

	/**
	 * 文字和图片并排，图片偏左,文字偏右
	 */
	public final int STYLE_TEXT_IMG_LEFT = 3;

	/**
	 * 一张图片的样式
	 */
	public final int STYLE_ONE_IMG = 4;

	/**
	 * 图在下，文在上
	 */
	public final int STYLE_TEXT_IMG_BOTTOM = 5;

	/**
	 * 自定义样式
	 */
	private final boolean bCustomStyle = true;

	/**
	 * Its values become PendingIntent request codes, which makes it unlikely that two
	 * notifications share one PendingIntent and overwrite each other's extras through
	 * FLAG_UPDATE_CURRENT.
	 */
	private final Random random = new Random(System.currentTimeMillis());

	public PushMultiStyle(Context context) {
		mContext = context;
		mSb2Unified = new SBUnicode2Unified();
	}

	public void showNotification(HttpPushMessage message) {

		// The content check runs on the decoded text, not the raw text, so a message that is null
		// or has no decoded content posts nothing.
		if (message == null
				|| Utils.isNull(unicodeToString(message.getContent())))
			return;
		// This changes the message itself, so the default title also reaches the PushDataModel
		// that builderCommonSet puts into the tap intent.
		if (Utils.isNull(message.getTitle()))
			message.setTitle("示例商城");

		try {
			switch (message.getCssType()) {
			case SYTLE_NORMAL_TEXT:
				showStyleNormalText(message);
				break;
			case STYLE_TEXT_CUSTOM_COLOR:
				showStyleTextCustomColor(message);
				break;
			case STYLE_TEXT_IMG_LEFT:
				showStyleRightImage(message);
				break;
			case STYLE_ONE_IMG:
				// Build.VERSION.SDK is the API level as a string; 16 is the first level with
				// bigContentView. Below it the single-image style posts nothing, while the
				// bottom-image style falls back to colored text.
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					showStyleOneImage(message);
				}
				break;
			case STYLE_TEXT_IMG_BOTTOM:
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					showStyleBottomImage(message);
				} else {
					showStyleTextCustomColor(message);
				}
				break;
			default:
				showStyleTextCustomColor(message);
			}

		} catch (Exception e) {
			MyLog.error(PushMultiStyle.class, "error", e);
			e.printStackTrace();
		}
	}

	/**
	 * 普通样式
	 * @param message
	 */
	private void showStyleNormalText(HttpPushMessage message) {

		// The system title and text are plain, and the collapsed view is then swapped for the
		// custom layout without colors or background.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(unicodeToString(message.getTitle()))
				.setContentText(unicodeToString(message.getContent()))
				.setPriority(Notification.PRIORITY_MAX);
		builderCommonSet(message, builder);
		Notification notification = builder.build();
		// This is set after build(), so the custom layout replaces whatever collapsed view the
		// builder produced.
		notification.contentView = getCustomRemoteViews(message, false);

		NotificationManager mgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(message.getMsg_type());
		mgr.notify(message.getMsg_type(), notification);
	}

	/**
	 * 自定义文本颜色样式
	 * @param message
	 */
	private void showStyleTextCustomColor(HttpPushMessage message) {

		// Title and content get color spans from the message; a color of 0 leaves that text
		// uncolored.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(
						getSpannableString(
								unicodeToString(message.getTitle()),
								message.getIntTitle_color()))
				.setContentText(
						getSpannableString(
								unicodeToString(message.getContent()),
								message.getIntContent_color())).setPriority(Notification.PRIORITY_MAX);
		builderCommonSet(message, builder);
		Notification notification = builder.build();
		// The custom layout repeats the same colored text and also applies bg_color when present.
		notification.contentView = getCustomRemoteViews(message, true);
		NotificationManager mgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(message.getMsg_type());
		mgr.notify(message.getMsg_type(), notification);
	}

	/**
	 * 一张图片样式
	 * @param message
	 */
	private void showStyleOneImage(final HttpPushMessage message) {
		// The raw picture URL is rewritten by HttpsStrategyManager before it is loaded.
		String imgUrl = message.getBg_pic();
		HttpsStrategyManager https = new HttpsStrategyManager();
		imgUrl = https.getRequestImg(imgUrl);
		// The ImageView is never shown; it only carries the request, and the bitmap is used from
		// the callback.
		AQuery aq = new AQuery(new ImageView(mContext));
		aq.image(new BitmapAjaxCallback() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm,
					AjaxStatus status) {

				// If the download yields no bitmap, no notification is posted for this message.
				if (bm != null) {

					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							mContext).setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle("").setContentText("")
							.setPriority(Notification.PRIORITY_MAX);
					builderCommonSet(message, builder);

					RemoteViews rv = new RemoteViews(
							mContext.getPackageName(),
							R.layout.push_style_one_image);
					// The picture is scaled to the screen width, keeping its aspect ratio.
					rv.setImageViewBitmap(R.id.notification_image,
							getFitBitmap(bm));

					// The same RemoteViews serves as both the collapsed view and, from API 16, the
					// expanded view.
					builder.setContent(rv);

					Notification notification = builder.build();
					if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
						notification.bigContentView = rv;
					}

					NotificationManager mgr = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mgr.cancel(message.getMsg_type());
					mgr.notify(message.getMsg_type(), notification);
				}
			}
		}.url(imgUrl));
	}

	/**
	 * 带图片的样式
	 * @param message
	 */
	private void showStyleBottomImage(final HttpPushMessage message) {

		String imgUrl = message.getBg_pic();
		HttpsStrategyManager https = new HttpsStrategyManager();
		imgUrl = https.getRequestImg(imgUrl);
		// An empty rewritten URL skips the download and posts the colored-text style at once.
		if (Utils.isNull(imgUrl)) {
			showStyleTextCustomColor(message);
			return;
		}

		AQuery aq = new AQuery(new ImageView(mContext));
		aq.image(new BitmapAjaxCallback() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm,
					AjaxStatus status) {
				try {
				// A failed download also falls back to the colored-text style.
				if (bm != null) {

					NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

					SpannableString spTitle = getSpannableString(
							unicodeToString(message.getTitle()),
							message.getIntTitle_color());
					SpannableString spContent = getSpannableString(
							unicodeToString(message.getContent()),
							message.getIntContent_color());

					bigPictureStyle.setSummaryText(spContent);
					bigPictureStyle.setBigContentTitle(spTitle);

					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							mContext)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(spTitle)
							.setStyle(bigPictureStyle)
							.setContentText(spContent)
							.setPriority(Notification.PRIORITY_MAX);
					builderCommonSet(message, builder);

					// The container that fills the expanded view: the colored text view goes into
					// notification_head and the image layout into notification_root.
					RemoteViews rvCustom = new RemoteViews(
							mContext.getPackageName(),
							R.layout.push_style_linearlayout);

					NotificationCompat.Builder builderForView = new NotificationCompat.Builder(
							mContext).setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(spTitle).setContentText(spContent)
							.setPriority(Notification.PRIORITY_MAX);
					RemoteViews rvBigImage = new RemoteViews(
							mContext.getPackageName(),
							R.layout.push_style_bottom_image);

					rvBigImage.setImageViewBitmap(R.id.notification_image,
							getFitBitmap(bm));

					Notification notification = builder.build();
					// Id of the system template's root container. 0 means the lookup failed, and
					// the colored-text style is posted instead.
					// From API 24 build() makes no contentView to patch: the fallback below applies.
					int parentResId = notification.contentView == null ? 0
							: getReflectId("status_bar_latest_event_content");
					// Both system views are emptied at the template root and refilled. The
					// collapsed view shows the colored text only, and the expanded view shows that
					// text above the full-width image.
					if (parentResId != 0) {
						RemoteViews view = getCustomRemoteViews(message, true);
						rvCustom.addView(R.id.notification_head, view);
						rvCustom.addView(R.id.notification_root, rvBigImage);
						notification.contentView.removeAllViews(parentResId);
						notification.contentView.addView(parentResId, view);

						notification.bigContentView
								.removeAllViews(parentResId);
						notification.bigContentView.addView(parentResId,
								rvCustom);

						NotificationManager mgr = (NotificationManager) mContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
						mgr.cancel(message.getMsg_type());
						mgr.notify(message.getMsg_type(), notification);

					} else {
						showStyleTextCustomColor(message);
					}
				} else {
					showStyleTextCustomColor(message);
				}
				} catch (Exception e) {
					MyLog.error(PushMultiStyle.class, "error", e);
					e.printStackTrace();
				}
			}

		}.url(imgUrl));
	}

	/**
	 * 文本在右侧
	 * @param message
	 */
	private void showStyleRightImage(HttpPushMessage message) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("").setContentText("")
				.setPriority(Notification.PRIORITY_MAX);
		builderCommonSet(message, builder);

		Notification notification = builder.build();
		RemoteViews rv = null;
		// API 12 and below use a separate layout for older devices; higher levels use the layout
		// with an icon.
		if (Integer.parseInt(Build.VERSION.SDK) <= 12) {
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.push_style_right_image_2_3);
		} else {
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.push_style_right_image_with_icon);
		}
		// Color.parseColor throws IllegalArgumentException for an unparseable string, which
		// showNotification catches and logs, so nothing is posted.
		if (Utils.notNull(message.getBg_color())) {
			rv.setInt(R.id.notification_root, "setBackgroundColor",
					Color.parseColor(message.getBg_color()));
		}
		notification.contentView = rv;

		// The icon keys are matched case-sensitively; an unknown key keeps the layout's default
		// image.
		if (!Utils.isNull(message.getIcon())) {
			if ("cart".equals(message.getIcon())) {
				rv.setImageViewResource(R.id.notification_image,
						R.drawable.icon_push_shoppingcart1);
			} else if ("coupon".equals(message.getIcon())) {
				rv.setImageViewResource(R.id.notification_image,
						R.drawable.icon_push_coupon);
			} else if ("enshrine".equals(message.getIcon())) {
				rv.setImageViewResource(R.id.notification_image,
						R.drawable.icon_push_collection);
			} else if ("logistics".equals(message.getIcon())) {
				rv.setImageViewResource(R.id.notification_image,
						R.drawable.icon_push_logistics);
			} else if ("Remind".equals(message.getIcon())) {
				rv.setImageViewResource(R.id.notification_image,
						R.drawable.icon_push_remind);
			}

		}

		rv.setTextViewText(
				R.id.notification_title,
				getSpannableString(unicodeToString(message.getTitle()),
						message.getIntTitle_color()));
		rv.setTextViewText(
				R.id.notification_content,
				getSpannableString(unicodeToString(message.getContent()),
						message.getIntContent_color()));

		NotificationManager mgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(message.getMsg_type());
		mgr.notify(message.getMsg_type(), notification);
	}

	/**
	 * 按指定颜色生成文本，颜色为0时不着色
	 * @param text
	 * @param textColor
	 */
	private SpannableString getSpannableString(String text, int textColor) {
		// Color 0 is reserved for no color. For example 0xFFFF0000 spans the whole text in red,
		// while 0 returns the text unstyled.
		SpannableString spannableString = new SpannableString(text);
		if (textColor != 0) {
			spannableString.setSpan(new ForegroundColorSpan(textColor), 0,
					spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	private void builderCommonSet(HttpPushMessage message,
			NotificationCompat.Builder builder) {
		if (!Utils.isNull(message.getCustom_property())) {
		}
		// Tapping opens NotificationActionActivity with the message wrapped in a PushDataModel
		// under the "push_data" extra.
		Intent intent = new Intent(mContext, NotificationActionActivity.class);
		intent.putExtra("push_data", new PushDataModel(message));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A random request code keeps this PendingIntent apart from those of earlier
		// notifications.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setAutoCancel(true);
	}

	/**
	 * 按手机屏幕宽度拉伸显示
	 * @param bitmap
	 */
	@SuppressWarnings("deprecation")
	private Bitmap getFitBitmap(Bitmap bitmap) {
		// The height is the screen width times the image's height over its width, multiplied
		// before the integer division. For example, a 1080-pixel screen and a 540×300 image give
		// 1080×300/540 = 600. A bitmap of width 0 would throw ArithmeticException.
		if (bitmap == null) {
			return null;
		}
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		return zoomImage(bitmap, width, height);
	}

	/**
	 * Builds a scaled copy with filtering, scaling each axis separately. For example, 540×300 to
	 * 1080×600 gives factors 2.0 and 2.0; unequal targets would stretch the image.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
				matrix, true);
		return bitmap;
	}

	@SuppressWarnings("rawtypes")
	private int getReflectId(String entryName) {
		int idReflect = 0;
		try {
			Class idClass = Class.forName("com.android.internal.R$id");
			Field field = idClass.getField(entryName);
			field.setAccessible(true);
			idReflect = field.getInt(null);
		} catch (ClassNotFoundException e1) {
			MyLog.error(PushMultiStyle.class, "error", e1);
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			MyLog.error(PushMultiStyle.class, "error", e);
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			MyLog.error(PushMultiStyle.class, "error", e);
			e.printStackTrace();
		}
		return idReflect;
	}

	/**
	 * Replaces tokens of the form [U + 3 to 5 hex digits + ], such as [U263A], with characters.
	 * From API 14 each whole token goes through mSb2Unified.trans, and every hex group in that
	 * result becomes one code point. For example 263A = 9786, and a 5-digit group such as 1F600 =
	 * 128512 becomes a surrogate pair. String.replace swaps every copy of the token at once. On a
	 * lower API level tokens are removed. Any exception, including null input, is logged and the
	 * string is returned as far as it was converted.
	 */
	private String unicodeToString(String unicodeStr) {
		String resultStr = unicodeStr;
		try {
			Pattern p = Pattern.compile("(\\[[Uu](\\p{XDigit}{3,5})\\])");
			Matcher m = p.matcher(resultStr);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
					String result = mSb2Unified.trans(m.group(1));
					Matcher m2 = p.matcher(result);
					// The buffer is reused for each token, so it must be cleared or earlier
					// tokens' characters would leak into this replacement.
					sb.delete(0, sb.length());
					while (m2.find()) {
						int chInt = Integer.parseInt(m2.group(2), 16);
						String c = String.valueOf(Character.toChars(chInt));
						sb.append(c);
					}
					resultStr = resultStr
							.replace(m.group(1), sb.toString() + "");
				} else {
					resultStr = resultStr.replace(m.group(1), "");
				}
			}
		} catch (Exception e) {
			MyLog.error(PushMultiStyle.class, "error", e);
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * 获取自定义的RemoteViews
	 * @param message
	 * @param hasCustomColor
	 * @return
	 */
	private RemoteViews getCustomRemoteViews(HttpPushMessage message,
			boolean hasCustomColor) {
		RemoteViews rv = null;
		if (Integer.parseInt(Build.VERSION.SDK) <= 12) {
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.new_notification_text_2_3);
		} else {
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.new_notification_text);
		}
		rv.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
		if (hasCustomColor) {
			rv.setTextViewText(
					R.id.notification_title,
					getSpannableString(unicodeToString(message.getTitle()),
							message.getIntTitle_color()));
			rv.setTextViewText(
					R.id.notification_content,
					getSpannableString(unicodeToString(message.getContent()),
							message.getIntContent_color()));
			if (Utils.notNull(message.getBg_color())) {
				rv.setInt(R.id.notification_root, "setBackgroundColor",
						Color.parseColor(message.getBg_color()));
			}
		} else {
			rv.setTextViewText(R.id.notification_title,
					unicodeToString(message.getTitle()));
			rv.setTextViewText(R.id.notification_content,
					unicodeToString(message.getContent()));
		}
		return rv;
	}
}
