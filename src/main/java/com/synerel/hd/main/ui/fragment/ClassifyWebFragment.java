/*
 * Embeds a TopicView in a frame layout and passes this fragment's pause, resume and destroy events
 * on to it. The view is built in initView with pull-to-refresh off, and it loads its data only
 * when getViewStatus() returns true.
 */
package com.synerel.hd.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.hd.R;
import com.synerel.hd.common.dynamicresource.DynamicConfigPresenter;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class ClassifyWebFragment extends BaseFragment {
    private TopicView topicView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.new_classify_web_layout;
    }

    @Override
    protected void initView(View v) {
        // topicView is assigned only here, so it stays null until initView has run.
        topicView = new TopicView(getActivity(), 110, DynamicConfigPresenter.getInstance().getH5MigrateGlobal(), "", "");
        topicView.setPullRefreshEnabled(false);
        if(topicView.getViewStatus()){
            topicView.loadData();
        }
        FrameLayout layout= (FrameLayout) v.findViewById(R.id.classify_web_content);
        layout.addView(topicView.getView());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
    }
    public TopicView getTopicView(){
        return topicView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks in these lifecycle methods guard against callbacks that arrive before
        // initView has created topicView.
        if(topicView!=null){
            topicView.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(topicView!=null){
            topicView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(topicView!=null){
            topicView.onResume();
        }
    }
}
