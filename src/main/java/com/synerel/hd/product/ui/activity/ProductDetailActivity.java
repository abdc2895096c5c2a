/*
 * Shows one product's details in a full-height window: it asks ProductController for the product,
 * and on success puts a cosmetic or a normal detail fragment into the left panel. The product id
 * lives in the ProductController singleton, so requestDetailProduct takes only a callback, and
 * saveData/restoreData copy the id, brand id, preheat flag and mFirst through the saved-state
 * bundle. mFirst stays true until a load succeeds. It decides whether a recreated activity
 * requests again and whether onResume records page statistics. A failure with status -101 shows an
 * inline retry view, and any other failure closes the screen.
 */
package com.synerel.hd.product.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.DeviceUtil;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.model.response.ProductDetailResult;
import com.synerel.hd.product.ui.fragment.DetailCosmeticFragment;
import com.synerel.hd.product.ui.fragment.DetailNormalFragment;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

public class ProductDetailActivity extends BaseActivity {

    public static final String PROPERTY = "property";
    public static final String ORIGIN = "origin";
    public static final String SKU_ID = "sku_id";
    //toolbar
    private VipHDTileBar mTitleBar;
    /**
     * Set from the brand's preHeat flag when a load succeeds; when true, statics records a second
     * preheat page enter.
     */
    private boolean mPreHeat;
    @Override
    protected int provideLayoutResId() {
        return R.layout.product_detail;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restores the saved state first, so mProductId is back in ProductController before
        // initData can issue a request.
        restoreData(savedInstanceState);
        setWindowParams();
        initTitleBar();
    }

    /**
     * Splits the screen width by the two integer weights, for example right 2, left 3 on 1000 px
     * gives right 400 and left 600; the left side takes whatever integer division leaves over.
     */
    private void setPanelParams() {
        View right = findViewById(R.id.pdetail_right_panel);
        View left = findViewById(R.id.root);
        int rw = getResources().getInteger(R.integer.detail_weight_right);
        int lw = getResources().getInteger(R.integer.detail_weight_left);
        int screenWidth = DeviceUtil.getScreenWidth();
        int width = rw * screenWidth / (rw + lw);
        right.getLayoutParams().width = width;
        width = screenWidth - width;
        left.getLayoutParams().width = width;
    }

    private void setWindowParams() {
        // Changes the attributes object in place so the window fills the screen and sits against
        // the right edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the close uses the fade-out-right animation instead of the
        // default one.
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    private void initTitleBar() {
        mTitleBar = (VipHDTileBar) findViewById(R.id.pdetail_title_bar);
        ImageView left = (ImageView) mTitleBar.findViewById(R.id.img_back);
        // Swaps the back arrow for a close icon and blanks the title; the back button and the bag
        // button are wired below.
        left.setImageResource(R.drawable.icon_close);
        TextView title = (TextView) mTitleBar.findViewById(R.id.txt_title);
        title.setMaxEms(10);
        mTitleBar.setTitleText("");
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setBagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartInfoControl.getInstance().enterCartMainActivity(ProductDetailActivity.this, "17");
            }
        });

        //right panel
        findViewById(R.id.pdetail_right_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveData(outState);
    }

    void saveData(Bundle outState) {
        // Before any load has succeeded mProductId can still be empty, so the controller's id is
        // saved instead; this lets a recreated activity request the same product.
        if (TextUtils.isEmpty(mProductId)) {
            mProductId = ProductController.getInstance().getProductId();
        }
        outState.putString("product_id", mProductId);
        outState.putInt("brand_id", mBrandId);
        outState.putBoolean("pre_heat", mPreHeat);
        outState.putBoolean("first", mFirst);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only reached when a bundle exists, so it is always true here.
            mRecreated = savedInstanceState != null;
            mProductId = savedInstanceState.getString("product_id");
            mBrandId = savedInstanceState.getInt("brand_id");
            mPreHeat = savedInstanceState.getBoolean("pre_heat", false);
            mFirst = savedInstanceState.getBoolean("first", true);
            // Puts the id back into the singleton, because request() reads the id only from there.
            ProductController.getInstance().setProductId(mProductId);
            // Clearing removes every entry, including any written by super.onSaveInstanceState, so
            // later readers of this bundle see it empty.
            savedInstanceState.clear();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first successful load records statistics from onSuccess, so onResume adds them only
        // once data has arrived.
        if (!mFirst) {
            statics();
        }
    }
    private boolean mDestroyed;
    @Override
    protected void onDestroy() {
        // Set before super so that isFinishing already reports true while teardown runs.
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        // Also true after onDestroy, which makes a callback that arrives late skip all UI work.
        return super.isFinishing() || mDestroyed;
    }

    void statics() {
        String pid = mProductId;
        int bid = mBrandId;
        // Missing values become -99; for example brand 5 and an empty product id give the default
        // property "5_-99_-99".
        if (TextUtils.isEmpty(mProductId)) {
            pid = "-99";
        }
        if (bid <= 0) {
            bid = -99;
        }
        CpPage mCpPage = new CpPage("page_commodity_detail");
        String property = getIntent().getStringExtra(PROPERTY);
        // A property passed in the intent extras takes priority over the one built from ids.
        if (TextUtils.isEmpty(property)) {
            property = bid + "_" + pid + "_-99";
        }
        String origin = getIntent().getStringExtra(ORIGIN);
        CpPage.setOrigin(origin, mCpPage);
        CpPage.property(mCpPage, property);
        CpPage.enter(mCpPage);
        if (mPreHeat) {
            mCpPage = new CpPage("page_te_detail_preheat");
            CpPage.property(mCpPage, property);
            CpPage.enter(mCpPage);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requests on a fresh start, or after recreation when no load had succeeded; otherwise the
        // fragment manager brings back the fragment already shown.
        if (!mRecreated || mFirst) {
            // A zero delay defers the request to a later main-thread message, after setup has
            // returned; this relies on mTitleBar having been set by initTitleBar.
            mTitleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    request();
                }
            }, 0);
        }
    }

    final VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            if (!isFinishing()) {
                // The product and the brand must both be present, because loadRightPanel and
                // isMakeUp read fields of each.
                ProductDetailResult.Result result = (ProductDetailResult.Result) data;
                //数据不完整
                if (result == null || result.product == null || result.brand == null) {
                    ToastUtil.show("dirty data, try later please");
                    finish();
                } else {
                    loadRightPanel(result);
                    statics();
                    showNetError(false);
                }
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            // Only this status code leaves the screen open with a retry view; any other failure
            // shows a toast and closes.
            if (status != null && status.getCode() == -101) {
                showNetError(true);
            } else {
                ToastUtil.show("获取数据失败，请稍候再试");
                finish();
            }
        }
    };
    private void request() {
        //data
        SimpleProgressDialog.show(ProductDetailActivity.this);
        // The result comes back through callback, which dismisses the progress dialog in both
        // branches.
        ProductController.getInstance().requestDetailProduct(callback);
    }

    void showNetError(boolean show) {
        // Returns early when the view is already in the requested state, so repeated calls never
        // add a second retry view.
        if (show && mNetErrorView != null || !show && mNetErrorView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) findViewById(R.id.pdetail_left_panel);
        // Inflated against the left panel for its layout params but added by hand; the retry
        // button runs request() again.
        if (show && mNetErrorView == null) {
            mNetErrorView = getLayoutInflater().inflate(R.layout.new_load_fail, parent, false);
            mNetErrorView.findViewById(R.id.fresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request();
                }
            });
            parent.addView(mNetErrorView);
        }
        if (!show && mNetErrorView != null) {
            parent.removeView(mNetErrorView);
            mNetErrorView = null;
        }
    }
    /**
     * Non-null exactly while the retry view is attached to the left panel.
     */
    View mNetErrorView;

    private void loadSku(boolean success) {
    }

    //used when activity recreated.
    boolean mFirst = true;
    /**
     * Saved with the state and used by statics, where zero or negative becomes -99.
     */
    int mBrandId;
    String mProductId;
    /**
     * Decides which of the two fragment types is placed in the left panel.
     */
    private boolean mIsMakeUp;

    /**
     * Set by restoreData whenever the activity starts from a saved state.
     */
    boolean mRecreated;
    void loadLeftPanel() {

    }
    void loadRightPanel(ProductDetailResult.Result r) {
        DetailProduct dp = r.product;
        // mFirst turns false here, so a later recreation skips the request and onResume begins
        // recording statistics.
        mPreHeat = r.brand.preHeat == 1;
        mProductId = dp.productId;
        mBrandId = dp.brandId;
        mFirst = false;
        mIsMakeUp = isMakeUp(r);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is placed in the left-panel container and tagged with its class's simple
        // name.
        if (mIsMakeUp) {
            ft.replace(R.id.pdetail_left_panel, DetailCosmeticFragment.self(r), DetailCosmeticFragment.class.getSimpleName());
        } else {
            ft.replace(R.id.pdetail_left_panel, DetailNormalFragment.self(r), DetailNormalFragment.class.getSimpleName());
        }
        // Allows the commit even when the callback arrives after state was saved; in that case the
        // replacement can be lost.
        ft.commitAllowingStateLoss();
    }

    void resizeTitleBar() {
    }

    boolean isMakeUp(ProductDetailResult.Result r) {
        // True when the product flag is 1, or when the brand's comma list contains the exact item
        // "10": "3,10" matches, but "3, 10" yields " 10" and does not.
        boolean makeup = r.product.isMakeUp == 1;
        String channel_ids = r.brand.channel_ids;
        if (!makeup && !TextUtils.isEmpty(channel_ids)) {
            String[] ids = channel_ids.split(",");
            for (String s : ids) {
                if ("10".equals(s)) {
                    makeup = true;
                    break;
                }
            }
        }
        return makeup;
    }
}
