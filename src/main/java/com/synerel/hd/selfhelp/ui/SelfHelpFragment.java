/*
 * Self-service screen with five fixed entries and a list of question categories. Each entry opens
 * a web page in CustomServiceH5Activity and logs a statistics page event. The categories are
 * fetched from SelfHelpControl and shown in the list below. initView finds the views and attaches
 * this fragment as their click handler, and initData then builds the adapter over the shared
 * mDatas list and requests data. The category request and the page event repeat each time the
 * fragment turns visible again.
 */
package com.synerel.hd.selfhelp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.mycoupon.ui.FxdListView;
import com.synerel.hd.selfhelp.control.SelfHelpControl;
import com.synerel.hd.selfhelp.model.ACSResult;
import com.synerel.hd.selfhelp.model.Question;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助服务
 */
public class SelfHelpFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = SelfHelpFragment.class.getSimpleName();
    /**
     * Targets of the five self-service entries; onClick opens each one with a matching title
     * string resource.
     */
    public static final String URL_DELIVER = "http://m.shop.example/acs-ccps.html";  //催促配送
    public static final String URL_REFUND = "http://m.shop.example/acs-cctk.html";   //催促退款
    public static final String URL_INVOICE = "http://m.shop.example/acs-bjfp.html";  //补寄发票
    public static final String URL_LOGISTICS = "http://m.shop.example/user-order-list-unreceive.html";   //物流查询
    public static final String URL_RETURN = "http://m.shop.example/user-order-list-return.html"; //自助退货
    private View mLogisticsBtn = null;  //物流查询
    private View mDeliverBtn = null;    //催促配送
    private View mRefundBtn = null;     //催促退款
    private View mInvoiceBtn = null;    //补寄发票
    private View mReturnBtn = null;     //自助退货
    private FxdListView mListView = null;
    private QuestionCateAdapter mAdapter = null;
    /**
     * Handed to QuestionCateAdapter in initData; requestData refills this same list in place and
     * then notifies the adapter instead of building a new one.
     */
    private List<Question> mDatas = new ArrayList<Question>();

    /**
     * Builds the fragment with an empty arguments bundle, since it takes no parameters.
     */
    public static SelfHelpFragment newInstance() {
        Bundle bundle = new Bundle();
        SelfHelpFragment messageFragment = new SelfHelpFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_selfhelp_layout;
    }

    @Override
    protected void initView(View view) {
        mListView = (FxdListView)view.findViewById(R.id.cate_lv);
        mLogisticsBtn = view.findViewById(R.id.logistics_layout);
        mDeliverBtn = view.findViewById(R.id.delivery_layout);
        mRefundBtn = view.findViewById(R.id.refund_layout);
        mInvoiceBtn = view.findViewById(R.id.invoice_layout);
        mReturnBtn = view.findViewById(R.id.return_layout);
        // All five entries share this fragment as their listener, and onClick tells them apart by
        // view id.
        mLogisticsBtn.setOnClickListener(this);
        mDeliverBtn.setOnClickListener(this);
        mRefundBtn.setOnClickListener(this);
        mInvoiceBtn.setOnClickListener(this);
        mReturnBtn.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Needs initView to have run first because it uses mListView. The adapter starts over
        // mDatas, which stays empty until the request below answers.
        mAdapter = new QuestionCateAdapter(getActivity(),mDatas);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the page event while hidden; onHiddenChanged covers the switch from hidden to
        // visible.
        if(!isHidden()){
            statics();
        }
    }

    private void statics(){
        // Records entry into the service page under this fixed page name.
        CpPage cpPage = new CpPage("page_te_vipservice");
        CpPage.enter(cpPage);
    }

    private void requestData(){
        // Requests categories with the fixed arguments "1" and "0". On code 200 the list contents
        // are replaced wholesale, so repeat requests never duplicate rows. Any other code, and any
        // failure, leaves the current rows as they are.
        SelfHelpControl.getInstance().getProblemCategory("1", "0", new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                ACSResult result = (ACSResult) responseObj;
                if(result.code == 200){
                    mDatas.clear();
                    mDatas.addAll(result.result);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch back to visible reloads the categories and re-sends the page event;
        // hiding does nothing extra.
        if(!hidden){
            requestData();
            statics();
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            // Every case follows one pattern: open the page, then log a page_te_selfservice event
            // whose JSON property title_name carries that entry's label.
            case R.id.logistics_layout:{    //物流查询
                gotoH5(URL_LOGISTICS,getResources().getString(R.string.service_logistics));
                CpPage cpPage = new CpPage("page_te_selfservice");
                CpPage.property(cpPage, "{\"title_name\":\"物流查询\"}");
                CpPage.enter(cpPage);
                break;
            }
            case R.id.delivery_layout:{     //催促配送
                gotoH5(URL_DELIVER,getResources().getString(R.string.service_delivery));
                CpPage cpPage = new CpPage("page_te_selfservice");
                CpPage.property(cpPage, "{\"title_name\":\"催促配送\"}");
                CpPage.enter(cpPage);
                break;
            }
            case R.id.refund_layout:{       //催促退款
                gotoH5(URL_REFUND,getResources().getString(R.string.service_refund));
                CpPage cpPage = new CpPage("page_te_selfservice");
                CpPage.property(cpPage, "{\"title_name\":\"催促退款\"}");
                CpPage.enter(cpPage);
                break;
            }
            case R.id.invoice_layout:{      //补寄发票
                gotoH5(URL_INVOICE,getResources().getString(R.string.service_invoice));

                CpPage cpPage = new CpPage("page_te_selfservice");
                CpPage.property(cpPage, "{\"title_name\":\"补寄发票\"}");
                CpPage.enter(cpPage);

                break;
            }
            case R.id.return_layout:{   //自助退货
                gotoH5(URL_RETURN,getResources().getString(R.string.service_return));
                CpPage cpPage = new CpPage("page_te_selfservice");
                CpPage.property(cpPage, "{\"title_name\":\"自助退货\"}");
                CpPage.enter(cpPage);

                break;
            }
            default: break;
        }
    }

    /**
     * Launches through the fragment's own startActivity, with the URL and title passed as extras.
     */
    private void gotoH5(String url,String title){
        Intent intent = new Intent(getActivity(), CustomServiceH5Activity.class);
        intent.putExtra(CustomServiceH5Activity.URL, url);
        intent.putExtra(CustomServiceH5Activity.TITLE, title);
        startActivity(intent);
    }
}
