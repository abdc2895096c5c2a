/*
 * Carries page-jump data between components as a Parcelable. The HttpPushMessage constructor marks
 * the source as type 1 and copies the message's type, value, id, special data and message type.
 */
package com.synerel.hd.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跳转实体类
 * 
 */
public class PushDataModel implements Parcelable {

	/**
	 * 来源类型，1为外部push跳转，0为内部page方式跳转
	 */
	public int type;

	/**
	 * 外部push跳转有效
	 */
	public String pushValue;

	/**
	 * 特殊通知内容
	 */
	public HttpPushMessage.SpecialData specailData;

	/**
	 * push 消息种类
	 */
	public int pushMsgType;

	public String pushId;

	/**
	 * 通知点击类型
	 */
	public int pushType;

	public PushDataModel() {

	}

	protected PushDataModel(Parcel in) {
		type = in.readInt();
		pushValue = in.readString();
		// SpecialData travels by Java serialization, so it must stay Serializable.
		specailData = (HttpPushMessage.SpecialData) in.readSerializable();
		pushMsgType = in.readInt();
		pushId = in.readString();
		// Reads must mirror writeToParcel exactly: int, string, serializable, int, string, int.
		pushType = in.readInt();
	}

	public static final Creator<PushDataModel> CREATOR = new Creator<PushDataModel>() {
		@Override
		public PushDataModel createFromParcel(Parcel in) {
			return new PushDataModel(in);
		}

		@Override
		public PushDataModel[] newArray(int size) {
			return new PushDataModel[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(pushValue);
		dest.writeSerializable(specailData);
		dest.writeInt(pushMsgType);
		dest.writeString(pushId);
		dest.writeInt(pushType);
	}

	public PushDataModel(HttpPushMessage httpPushMessage) {
		// 1 marks a jump coming from an external push rather than an in-app page.
		type = 1;
		pushType = httpPushMessage.getType();
		pushValue = httpPushMessage.getValue();
		pushId = httpPushMessage.getPush_id();
		specailData = httpPushMessage.getSpecialData();
		pushMsgType = httpPushMessage.getMsg_type();
	}
}
