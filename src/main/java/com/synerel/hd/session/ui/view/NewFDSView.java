/*
 * Drives the captcha section of a given layout for one check type, for example REGISTER or LOGIN.
 * requestSid asks NewSessionController.secureCheck with 0. It stores the returned sid and
 * need-verify flag, shows or hides the section, and tells a FDSCheckFlowListener whether to show
 * the captcha or go on. Taps on the picture or refresh icon call secureCheck with 1, with this
 * object as the callback. Its onSuccess and onFailed then redraw the same section through
 * doResult. isOpen, getSessionId and getCaptchaCode report on the state kept from the latest
 * response. isOpen is false until a response arrives.
 */
package com.synerel.hd.session.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewFDSEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.secure.encode.Base64;

/**
 * Taps on either image and refresh results both reach this object, since it serves as their click
 * listener and as the refresh API callback.
 */
public class NewFDSView extends VipAPICallback implements View.OnClickListener {

    public static final String REGISTER = "REGISTER";

    public static final String LOGIN = "LOGIN";

    protected String mCheckType;

    protected String mSessionId;

    protected boolean isNeedCheck;

    protected Context mContext;

    protected View mFDSview;

    protected EditText secure_check_ET;

    protected ImageView secure_check_pic_IV;

    protected ImageView secure_check_refresh_IV;

    /**
     * fdsview must contain the three secure_check views; it is the section that gets shown or
     * hidden.
     */
    public NewFDSView(String checkType, Context context, View fdsview) {
        mCheckType = checkType;
        mFDSview = fdsview;
        mContext = context;
        secure_check_ET = (EditText) fdsview.findViewById(R.id.secure_check_input);
        secure_check_pic_IV = (ImageView) fdsview.findViewById(R.id.secure_check_show);
        secure_check_refresh_IV = (ImageView) fdsview.findViewById(R.id.secure_check_refresh);
        secure_check_pic_IV.setOnClickListener(this);
        secure_check_refresh_IV.setOnClickListener(this);
    }

    /**
     * Each call first clears the sid, the typed code and the picture. With a null entity that is
     * all it does: isNeedCheck and visibility keep their earlier values. Otherwise need_verify 1
     * shows the section with the Base64-decoded verify_str as a bitmap, and any other value hides
     * it. A null verify_str, or bytes BitmapFactory cannot decode, leave the picture empty while
     * the section is still visible.
     */
    protected void updateUI(NewFDSEntity newFDSEntity) {
        mSessionId = null;
        secure_check_ET.setText("");
        secure_check_pic_IV.setImageResource(0);
        if (newFDSEntity != null) {
            mSessionId = newFDSEntity.sid;
            isNeedCheck = newFDSEntity.need_verify == 1;
            if (isNeedCheck) {
                String captchaPic = newFDSEntity.verify_str;
                Bitmap bitmap = null;
                if (captchaPic != null) {
                    byte[] bytes = Base64.decode(captchaPic);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }

                mFDSview.setVisibility(View.VISIBLE);
                secure_check_pic_IV.setImageBitmap(bitmap);
            } else {
                mFDSview.setVisibility(View.GONE);
            }
        }
    }

    public void refresh() {
        NewSessionController.getInstance().secureCheck(mCheckType, 1, this);
    }

    public void requestSid(final FDSCheckFlowListener fdsCheckFlowListener) {
        NewSessionController.getInstance().secureCheck(mCheckType, 0, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                updateUI((NewFDSEntity) data);
                if (isOpen()) {
                    fdsCheckFlowListener.show();
                } else {
                    fdsCheckFlowListener.next();
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // Failure dismisses the shared progress dialog before telling the listener, so a
                // spinner shown by the caller does not stay up.
                SimpleProgressDialog.dismiss();
                fdsCheckFlowListener.onFailed();
            }
        });
    }

    public String getCheckType() {
        return mCheckType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isOpen() {
        return isNeedCheck;
    }

    public String getCaptchaCode() {
        // Surrounding whitespace is trimmed, so an input of only spaces gives an empty string.
        return secure_check_ET.getText().toString().trim();
    }


    @Override
    public void onSuccess(Object data) {
        doResult((NewFDSEntity) data);
    }

    @Override
    public void onFailed(AjaxStatus status) {
        // A failed refresh still calls doResult, which dismisses the progress dialog and clears
        // the sid and the input.
        Toast.makeText(mContext, "验证码获取失败，请重新再试！", Toast.LENGTH_SHORT).show();
        doResult(null);
    }

    protected void doResult(NewFDSEntity newFDSEntity) {
        SimpleProgressDialog.dismiss();
        updateUI(newFDSEntity);
    }

    @Override
    public void onClick(View v) {
        // The progress dialog shown here is dismissed in doResult when either refresh callback
        // arrives.
        SimpleProgressDialog.show(mContext);
        refresh();
    }

    /**
     * The flow takes show when a captcha is needed, next when none is, and onFailed when the sid
     * request fails.
     */
    public interface FDSCheckFlowListener {
        void show();

        void onFailed();

        void next();
    }
}
