/*
 * Shows a loading screen that hands off to MainActivity. initData queues a START message for one
 * second later; its handler opens MainActivity and finishes this screen. It also posts a runnable
 * at half a second that records the app start and the loading page view. Separately, each onStart
 * refreshes the union login when a session is already logged in, and the callback stores the
 * returned entity through NewUserEntityKeeper.
 */
package com.synerel.hd.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.cp.CpAppStart;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

public class LoadingActivity extends BaseActivity {
	/**
	 * 开始
	 */
	private final int START = 51;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_loading;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		//消息队列
		mHandler.sendEmptyMessageDelayed(START, 1000);
		// The 500 ms task runs before the 1000 ms START message, so the start and page statistics
		// are sent while this screen is still showing.
		mHandler.postDelayed(task, 500);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		initUnionLogin();
	}

	//跳转到主页面
	private synchronized void Start() {
		Intent intent = new Intent();
		intent.setClass(LoadingActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Created on the main thread, so both delayed posts from initData are handled there; only
	 * START is acted on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				Start();
				break;
			default:
				break;
			}
		};
	};

	final Runnable task = new Runnable() {
		@Override
		public void run() {
			CpAppStart.enter(LoadingActivity.this);
			
			CpPage page = new CpPage("page_te_loading");
			CpPage.enter(page);
		}
	};
	

    /**
     * 联合登录行为:
     * 1. 判断session是否已经登录过,未登录过的话不进行联合登录
     * 2. 登录过,调用联合登录成功之后,存储的用户mup,更新最新的联合登录token
     */
    public void initUnionLogin() {
        if (NewSessionController.getInstance().isLogin()) {
            NewSessionController.getInstance().unionLogin(new MyVipAPICallback());
        }
    }

    /**
     * Static nested class, so the pending login callback keeps no reference to this activity; a
     * failure leaves the stored entity unchanged.
     */
    private static class MyVipAPICallback extends VipAPICallback {
        @Override
        public void onSuccess(Object object) {
            NewUnionLoginEntity unionInfo = (NewUnionLoginEntity) object;
            NewUserEntityKeeper.writeUnionLoginEntity(unionInfo);
            NewUserEntityKeeper.readAccessToken().newUnionLoginEntity = unionInfo;
        }

        @Override
        public void onFailed(AjaxStatus ajaxStatus) {
            // no-op.
        }
    }
}
