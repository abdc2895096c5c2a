/*
 * Implements IRepresenter by opening the add-address page through AddrController when shown. The
 * constructor stores the context and fragment manager before calling initView. initView and
 * dismiss have empty bodies, so dismissing changes nothing here.
 */
package com.synerel.hd.addrcenter.controller;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class Representer implements IRepresenter {
    
    View mRoot;
    Context mContext;
    FragmentManager mFragmentManager;
    DialogFragment mWindow;
    
    public Representer(Context context, FragmentManager fragmentManager){
        mContext = context;
        mFragmentManager = fragmentManager;
        initView();
    }
    
    private void initView(){
        
    }

    @Override
    public void show() {
        AddrController.getInstance().launchAddUserAddressPageInner(mContext,
                false, null);
    }

    @Override
    public void dismiss() {
        
    }

}
