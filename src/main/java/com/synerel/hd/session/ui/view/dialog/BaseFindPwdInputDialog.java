/*
 * Base for steps that ask for an account. It supplies the first-input layout, binds the user-name
 * field, a lazily filled container and the action button, and routes that button's click to
 * justDo.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.hd.R;

public abstract class BaseFindPwdInputDialog extends BaseFindPwdDialog{
    protected EditText mUserName;
    /**
     * Subclasses inflate captcha or tip views into this container on demand.
     */
    protected ViewGroup mLazyContainer;
    protected Button mJustDo;

    public BaseFindPwdInputDialog(Context context){
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.findpwd_first_input;
    }

    @Override
    protected void initView() {
        mUserName = (EditText) findViewById(R.id.username);
        mLazyContainer = (ViewGroup) findViewById(R.id.lazy_container);
        mJustDo = (Button) findViewById(R.id.dosession_btn);
        mJustDo.setOnClickListener(this);
    }

    /**
     * Subclasses that override onClick must fall back to this method, or the action button stops
     * reaching justDo.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.dosession_btn:
                justDo();
                break;
        }
    }
    protected abstract void justDo();
}
