/*
 * Shows a paged list of coin transaction records, fetching pages of PAGE_SIZE rows from
 * VipCoinController and appending them to mDatas behind a CoinDetailAdapter. initData attaches the
 * adapter and requests page 0 behind a progress dialog. When the last row scrolls into view,
 * onScroll calls startLoadMore, and onLoadMore advances pageNo and fetches the next page unless a
 * load is already running. detailCallback clears the list on page 0, appends each result, stops
 * paging once a page comes back short, and picks between the empty view and the list. A failed
 * load moves pageNo back so that page is requested again.
 */
package com.synerel.hd.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.vipcoin.controller.VipCoinController;
import com.synerel.hd.vipcoin.model.VipCoinListItem;
import com.synerel.hd.vipcoin.model.VipCoinListResult;
import com.synerel.hd.vipcoin.ui.CoinDetailAdapter;
import com.synerel.hd.vipcoin.ui.LoadMoreOnlyListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CoinRecordListActivity extends BaseActivity implements LoadMoreOnlyListView.OnLoadingListener, AbsListView.OnScrollListener{
	
	private static final String TAG = CoinRecordListActivity.class.getSimpleName();
	private LoadMoreOnlyListView mListView = null;
	/**数据都加载完毕*/
	private boolean load_toEnd = false;
    /**列表数据*/
	private List<VipCoinListItem> mDatas = new ArrayList<VipCoinListItem>();
	/**列表适配器*/
	private CoinDetailAdapter mAdapter = null;
	/**页码 - 从0开始*/
	private int pageNo = 0;
	/**分页大小*/
	private static final int PAGE_SIZE = 50;
	/**是否正在加载*/
	private boolean isLoading = false;
	private View mEmptyView;
	private TextView mEmptyTxtTV = null;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_coin_record_list_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar();
		
		mListView = (LoadMoreOnlyListView) findViewById(R.id.coin_detail_lv);
        // Kept hidden until the first response decides between the list and the empty view.
        mListView.setVisibility(View.INVISIBLE);
		mListView.setOnLoadingListener(this);
		mListView.setOnScrollListener(this);
		
		mEmptyView = findViewById(R.id.emptyView_root);
        mEmptyTxtTV = (TextView) findViewById(R.id.empty_txt);
        mEmptyTxtTV.setText("暂无唯品币交易明细");
	}

	private void initTitleBar(){
	    VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
		mTitleBar.setTitleText("交易明细");
		mTitleBar.setBagVisible(false);
		
		ImageView back = (ImageView) mTitleBar.findViewById(R.id.img_back);
		back.setImageResource(R.drawable.icon_close);
		
		mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	
	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		//列表数据适配器
        mAdapter = new CoinDetailAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);
        
        //请求列表数据
        this.requestData();
	}
    
	/**
	 * 加载列表数据
	 */
	public void requestData(){
		// Both callback paths dismiss this dialog, on success and on failure.
		SimpleProgressDialog.show(this);
        loadDetailList();
    }
	
	/**
	 * @category 加载唯品币明细列表
	 */
	private void loadDetailList(){
	    Logs.d(TAG, "loadDetailList: " + pageNo);
		// Set before the request so that onLoadMore ignores scroll-triggered loads until a
		// callback clears the flag.
		isLoading = true;
        VipCoinController.getInstance().getCoinDetalList(pageNo, PAGE_SIZE, detailCallback);
	}
	
	/**唯品币明细接口回调*/
	VipAPICallback detailCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object obj) {
            super.onSuccess(obj);
            dismissSimpleProcessDialog();      
            isLoading = false;
            mListView.stopLoadMore();
            // A null result only stops the spinner and clears the loading flag; rows, paging flags
            // and view visibility stay as they were.
            VipCoinListResult bean = (VipCoinListResult)obj;
            Logs.d(TAG, "明细：" + (bean == null ? "null" : bean.data == null ? "0" : bean.data.size() + ""));
            //获取唯品币明细
            if(bean != null){
                // Page 0 replaces any existing rows; every later page is appended.
                if(pageNo == 0){
                    mDatas.clear();
                }
                
                Logs.d(TAG, "第" + pageNo + "页回来");
                // A null bean.data adds no rows and is treated as the last page.
                if(bean.data != null)
                    mDatas.addAll(bean.data);
                mAdapter.notifyDataSetChanged();
                //没有更多了
                if(bean.data == null || bean.data.size() < PAGE_SIZE){
                    Logs.d(TAG, "到底关闭下拉属性");
                    mListView.setPullLoadEnable(false);
                    load_toEnd = true;
                }else{
                    Logs.d(TAG, "还没到底打开下拉属性");
                    load_toEnd = false;
                    mListView.setPullLoadEnable(true);
                }
                
                //根据数据，确定是显示空页面还是列表
                if(mDatas != null && mDatas.isEmpty()){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                }else{
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
            
        }
        
        @Override
        public void onFailed(AjaxStatus arg0) {
            super.onFailed(arg0);
            dismissSimpleProcessDialog();    
            isLoading = false;
            mListView.stopLoadMore();
            // Undoes the increment made in onLoadMore so the next scroll asks for the failed page
            // again; page 0 stays at 0.
            if(pageNo > 0)
                pageNo--;
            
            Logs.d(TAG, "唯品币明细 fail");
            if(mDatas != null && mDatas.isEmpty()){
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.INVISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
    
    };
    
    /**关闭对话框*/
    private void dismissSimpleProcessDialog() {
        // Posting to the list view queues the dismissal to run on the UI thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.dismiss();
            }
        });
    }
	
    
    @Override
    public void onLoadMore(AbsListView view) {
        // Prevents overlapping requests: pageNo only advances when no load is running, and a
        // failed load moves it back.
        if(!isLoading){
            Logs.d(TAG,"onLoadMore");
            pageNo++;
            loadDetailList();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Triggers when the last row is visible and more pages remain; the totalItemCount > 0
        // check keeps an empty list from starting loads.
        if (!load_toEnd && (firstVisibleItem + visibleItemCount == totalItemCount)&& totalItemCount > 0) // 滑动到底部
            mListView.startLoadMore();
    }

    @Override
    public void finish() {
        super.finish();
        // Both finish overloads end up here, so every exit plays the fade-out animation.
        this.overridePendingTransition(0, R.anim.fade_out_right);
    }
    
    /**
     * Has the public void (View) signature that a layout click handler needs, and delegates to the
     * overridden finish().
     */
    public void finish(View v){
        finish();
    }
}
