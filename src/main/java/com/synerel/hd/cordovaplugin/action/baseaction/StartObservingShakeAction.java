/*
 * Turns on shake observing for the visible topic page. doTopicView treats the context as a
 * BaseActivity and picks the visible fragment from its support fragment manager. When that
 * fragment is a SpecialFragment whose TopicView has a ShakeControler, it passes an open switch of
 * true, built by ObservingShakeResult, to reactionByUrl. StopObservingShakeAction follows the same
 * path with false.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.operation.web.ObservingShakeResult;
import com.synerel.hd.operation.web.shake.ShakeControler;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 开启摇一摇
 */
public class StartObservingShakeAction extends BaseCordovaAction {

	/**
	 * Args are never read; success is reported even when no TopicView or ShakeControler is found.
	 */
	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			doStartObservingShakeAction(context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(StartObservingShakeAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private void doStartObservingShakeAction(Context context, JSONArray args) throws Exception {
		doTopicView(context, args);
	}

	private void doTopicView(Context context, JSONArray args) throws Exception {
		TopicView mTopicView = null;
		// A context that is not a BaseActivity throws ClassCastException here, which execAction
		// logs and reports as no success.
		List<Fragment> fragments = ((BaseActivity) context).getSupportFragmentManager().getFragments();
		Fragment mCurrentFragment = null; // 当前可见的fragment
		// Null entries are skipped; if several fragments are visible, the last one in the list is
		// used.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible()) {
				mCurrentFragment = fragment;
			}
		}
		/**
		 * 是新专场中的fragment
		 */
		if (mCurrentFragment instanceof SpecialFragment) {
			mTopicView = ((SpecialFragment) mCurrentFragment).getTopicView();
		}
		// Without a SpecialFragment, TopicView or controller, nothing happens.
		if (mTopicView != null && mTopicView.getShakeControler() != null) {
			// 打开摇一摇的功能
			ObservingShakeResult urlOverrideResult = new ObservingShakeResult().switchOpen(true);
			// The switch value comes from the switchOpen(true) call above rather than from the
			// args.
			mTopicView.getShakeControler().reactionByUrl(urlOverrideResult.getOpenSwitch());
		}
	}

	public interface IShakeAction {
		ShakeControler getShakeControler();
	}
}
