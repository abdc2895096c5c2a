/*
 * Frames every find-password step: onCreate installs a shared frame layout, inflates the subclass
 * layout from getLayoutResId into the frame root, wires the close icon, then calls initView.
 * Subclasses can therefore look up their own views only in initView or later. The constructor's
 * context is kept so that flowOver and assistLogin can notify it. Each does so only when that
 * context implements IFlowOverCallback or IAssistLoginCallback, and does nothing otherwise.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.hd.R;
import com.synerel.hd.session.controller.IAssistLoginCallback;
import com.synerel.hd.session.controller.IFlowOverCallback;
import com.synerel.hd.wallet.ui.BaseInputDialog;

public abstract class BaseFindPwdDialog extends BaseInputDialog implements View.OnClickListener{
    /**
     * Set only through attachFragment and null until then.
     */
    protected DialogFragment mOwnerFragment;
    protected Context mOwnerContext;

    public BaseFindPwdDialog(Context context){
        super(context,R.style.dialog_input);
        mOwnerContext = context;
    }


    public void attachFragment(DialogFragment fragment){
        mOwnerFragment = fragment;
    }


    public Fragment getAttachFragment(){
        return mOwnerFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_find_pwd_layout);
        ViewGroup group = (ViewGroup)this.findViewById(R.id.find_pwd_root);
        View view = this.getLayoutInflater().inflate(getLayoutResId(), group, false);
        // Index 0 places the subclass content ahead of the views already in the frame root, such
        // as the close icon found just below.
        group.addView(view,0);
        View closeButton =  group.findViewById(R.id.close_dialog_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        initView();
    }
    protected abstract int getLayoutResId();

    protected abstract void initView();


    protected void flowOver(){
        if(mOwnerContext instanceof IFlowOverCallback){
            ((IFlowOverCallback)mOwnerContext).onFlowOver();
        }
    }

    protected void assistLogin(){
        if(mOwnerContext instanceof IAssistLoginCallback){
            ((IAssistLoginCallback)mOwnerContext).onAssistLogin();
        }
    }
    /**
     * Closing by the icon dismisses first and then reports the end of the flow to the owner
     * context.
     */
    protected void onClose(){
        dismiss();
        flowOver();
    }
}
