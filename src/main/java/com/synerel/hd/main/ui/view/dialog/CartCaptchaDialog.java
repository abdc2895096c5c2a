/*
 * Shows a modal captcha prompt that must be answered before an add-to-cart request is sent.
 * Building the dialog fetches a captcha at once, and the response is kept in captchaDataResult.
 * When the user submits, the captcha's uuid and the typed answer are sent with the cart request,
 * together with an MD5 check value. Each failure, whether in the fetch, the submit or a rejected
 * answer, shows a message and fetches a fresh captcha, so each retry uses a new challenge. Only an
 * accepted add-to-cart response closes the dialog and is forwarded to the callback given at
 * construction.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.request.AddCartParam;
import com.synerel.hd.cart.model.request.NewAddCartParam;
import com.synerel.hd.cart.model.response.AddCartResult;
import com.synerel.hd.cart.model.response.CaptchaDataResult;
import com.synerel.hd.cart.model.response.NewAddCartResult;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.config.Configure;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.encoder.Base64;
import com.synerel.sdk.base.utils.Md5Util;

/**
 *添加购物车验证码弹窗
 */
public class CartCaptchaDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText editText;
    private TextView errorText;
    private ImageView captchaImage;
    private ImageView closeImage;
    private ImageButton refreshBtn;
    private Button okBtn;
    /**
     * Latest captcha response, replaced on each fetch and read by submit, which only proceeds when
     * it is non-null with code 1.
     */
    private CaptchaDataResult captchaDataResult;
    /**
     * Request data for the add-to-cart call; submit handles only AddCartParam or NewAddCartParam
     * and does nothing for any other type.
     */
    private MiddleBaseParam param;
    /**
     * Caller's callback, invoked only with an accepted add-to-cart result and never for captcha
     * errors.
     */
    private VipAPICallback callback;
    /**
     * Placed after Configure.MID and the product id to form the text that getVerify hashes.
     */
    public static final String CAPTCHA_CODE = "YOUR_CAPTCHA_SALT";

    public interface CaptchaCallBack {
        void success(CartCaptchaDialog captchaDialog, CaptchaDataResult captchaDataResult, String captcha);

        void cancel(CartCaptchaDialog captchaDialog);
    }

    /**
     * Construction alone starts the first captcha request through init, so the network call begins
     * before show is called.
     */
    public CartCaptchaDialog(Context context, MiddleBaseParam param, VipAPICallback callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.param = param;
        this.callback = callback;
        this.init();
    }

    private void init() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.cart_verification_dialog, null);
        getWindow().setContentView(contentView);
        this.editText = (EditText) this.findViewById(R.id.editText);
        this.captchaImage = (ImageView) this.findViewById(R.id.image);
        this.closeImage = (ImageView) findViewById(R.id.cart_captche_close_imageview);
        this.errorText = (TextView) this.findViewById(R.id.errorText);
        this.refreshBtn = (ImageButton) this.findViewById(R.id.refresh_btn);
        this.okBtn = (Button) this.findViewById(R.id.ok_btn);
        this.closeImage.setOnClickListener(this);
        this.refreshBtn.setOnClickListener(this);
        this.okBtn.setOnClickListener(this);
        // Touches outside the dialog do not dismiss it; the close image dismisses it instead.
        this.setCanceledOnTouchOutside(false);
        requestCaptcha();
    }

    /**
     * A null text hides the message with INVISIBLE, so its space in the layout is kept and the
     * dialog does not change size.
     */
    public void setErrorText(String text) {
        if (null != text) {
            this.errorText.setText(text);
            this.errorText.setVisibility(View.VISIBLE);
        } else {
            this.errorText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null only when the EditText has no Editable; otherwise returns the text, which may
     * be empty.
     */
    private String getInput() {
        String text = null;
        Editable editable = this.editText.getText();
        if (null != editable) {
            text = editable.toString();
        }
        return text;
    }

    /**
     * Turns the base64 picture string into raw bytes and then into a Bitmap; the result can be
     * null, which clears the ImageView.
     */
    protected Bitmap decodeImage(String picString) {
        byte[] bytes = Base64.decode(picString);
        return bytes2Bitmap(bytes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                requestCaptcha();
                break;
            case R.id.ok_btn:
                submit();
                break;
            case R.id.cart_captche_close_imageview:
                dismiss();
                break;
        }
    }

    /**
     * Clears the previous answer so it is not submitted against a new captcha.
     */
    private void reset() {
        this.editText.setText("");
    }

    private Bitmap bytes2Bitmap(byte[] b) {
        // An empty byte array yields null without calling BitmapFactory; decodeByteArray also
        // returns null for bytes it cannot decode.
        return b.length != 0 ? BitmapFactory.decodeByteArray(b, 0, b.length) : null;
    }

    /**
     * Each call clears the input and starts a new request; the response overwrites
     * captchaDataResult even when it is null or carries an error code.
     */
    private void requestCaptcha() {
        reset();
        CartInfoControl.getInstance().requestCartCaptcha(new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                captchaDataResult = (CaptchaDataResult) object;
                // A null response still sets the field to null but leaves the old image on screen,
                // so a later submit fails the captcha check and fetches again.
                if (null != captchaDataResult) {
                    //返回正确的captchaDataResult
                    if (captchaDataResult.code == 1) {
                        captchaImage.setImageBitmap(decodeImage(captchaDataResult.data.getPicString()));
                    } else {
                        //返回错误信息
                        setErrorText(context.getString(R.string.cart_verifi_get_fail));
                    }
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                setErrorText(context.getString(R.string.cart_verifi_get_fail));
            }
        });
    }

    /**
     * Checks run in order: empty input, then a usable captcha, then the request branch chosen by
     * the runtime type of param.
     */
    private void submit() {
        if (getInput() == null || getInput().length() == 0) {
            setErrorText(context.getString(R.string.cart_verifi_empty));
            return;
        }

        // Without a successful captcha there is no uuid to send, so the answer is rejected and a
        // new captcha is fetched.
        if (captchaDataResult == null || captchaDataResult.code != 1) {
            setErrorText(context.getString(R.string.cart_verifi_add_fail));
            requestCaptcha();
            return;
        }
        if (param instanceof AddCartParam) {
            AddCartParam addCartParam = (AddCartParam) param;
            // The captcha uuid, the typed answer and the MD5 of the product id are sent together;
            // the server's result code decides what happens next.
            CartInfoControl.getInstance().requestAddCart(null, addCartParam.brand_id, addCartParam.product_id, addCartParam.size_id, addCartParam.size_num, captchaDataResult.data.getUuid(), getInput(),
                    getVerify(addCartParam.product_id), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object object) {
                            super.onSuccess(object);

                            AddCartResult addCartResult = (AddCartResult) object;
                            // A null result does nothing, so the dialog stays open with the same
                            // captcha.
                            if (addCartResult != null) {
                                // Codes 5006 and 5003 show the verification-failed message, and
                                // 5004 and 5005 show the check-failed message; both fetch a new
                                // captcha and keep the dialog open. Any other code closes the
                                // dialog, shows a progress dialog and passes the raw result to the
                                // caller's callback.
                                if (addCartResult.code == 5006 || addCartResult.code == 5003) {
                                    setErrorText(context.getString(R.string.cart_verifi_fail));
                                    requestCaptcha();
                                } else if (addCartResult.code == 5004 || addCartResult.code == 5005) {
                                    setErrorText(context.getString(R.string.cart_verifi_check_fail));
                                    requestCaptcha();
                                } else {
                                    dismiss();
                                    SimpleProgressDialog.show(context);
                                    callback.onSuccess(object);
                                }
                            }
                        }

                        @Override
                        public void onFailed(AjaxStatus status) {
                            super.onFailed(status);
                            setErrorText(context.getString(R.string.cart_verifi_add_fail));
                            requestCaptcha();
                        }
                    });
        } else if (param instanceof NewAddCartParam) {
            NewAddCartParam newAddCartParam = (NewAddCartParam) param;
            // Follows the same flow as the AddCartParam branch, but sends no brand id and treats
            // only code 14207 as a rejected answer.
            CartInfoControl.getInstance().requestNewAddCart(null, newAddCartParam.product_id, newAddCartParam.size_id, newAddCartParam.size_num, captchaDataResult.data.getUuid(), getInput(),
                    getVerify(newAddCartParam.product_id), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object object) {
                            super.onSuccess(object);
                            NewAddCartResult addCartResult = (NewAddCartResult) object;
                            if (addCartResult != null) {
                                if (addCartResult.code == 14207) {
                                    setErrorText(context.getString(R.string.cart_verifi_check_fail));
                                    requestCaptcha();
                                } else {
                                    dismiss();
                                    SimpleProgressDialog.show(context);
                                    callback.onSuccess(object);
                                }
                            }
                        }

                        @Override
                        public void onFailed(AjaxStatus status) {
                            super.onFailed(status);
                            setErrorText(context.getString(R.string.cart_verifi_add_fail));
                            requestCaptcha();
                        }
                    });
        }
    }

    /**
     * For product id p, the hashed text is Configure.MID + p + CAPTCHA_CODE, turned into bytes
     * with the platform default charset and passed to Md5Util.makeMd5Sum.
     */
    private String getVerify(String product_id) {
        String verify = Configure.MID + product_id + CAPTCHA_CODE;
        return Md5Util.makeMd5Sum(verify.getBytes());
    }
}
