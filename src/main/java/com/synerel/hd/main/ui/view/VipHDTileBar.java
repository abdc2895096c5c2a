/*
 * A title bar that inflates its own layout, shows or hides each icon from boolean styleable
 * attributes read once in the constructor, and lets callers attach click listeners and set title
 * or province text. The shopping bag badge and countdown are driven by updateBag, which reads the
 * session and cart controllers. updateBag runs during construction, from setBagVisible, and from a
 * local broadcast receiver. That receiver is registered on attach only when isBagVisible is true
 * and is released on detach, so isBagVisible is the shared state that gates both the badge refresh
 * and the registration.
 */
package com.synerel.hd.main.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.NumberUtils;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.base.LocalBroadcasts;

public class VipHDTileBar extends RelativeLayout {

    private Context mContext;

    private ImageView leftMenu;
    private ImageView imgBack;
    private ImageView imgTitle;
    private ImageView imgMine;
    private View cartLayout;
    private ImageView imgBag;
    private TextView wareText;
    private TextView txtTitle;
    private ImageView imgFav;
    private ImageView imgSearch;
    private TextView bagNum;
    private TimeTickerView bagTimeText;

    /**
     * mAttributeSet and mTypedArray are only used inside initView; the typed array is recycled
     * there and must not be read afterwards.
     */
    private AttributeSet mAttributeSet;
    private TypedArray mTypedArray;
    private View wareLayout;
    
    private BagStatusReceiver bagStatusReceiver;
    
    public VipHDTileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttributeSet = attrs;
        initView();
    }    

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.vip_hd_title_bar, this);
        leftMenu = (ImageView) findViewById(R.id.vipheader_leftmenu_btn_image);
        wareLayout = findViewById(R.id.vipheader_ware_layout);

        cartLayout = findViewById(R.id.vipheader_right_cart_but);
        wareText = (TextView) findViewById(R.id.vipheader_ware_text);
        imgMine = (ImageView) findViewById(R.id.vipheader_right_mine_btn);
        imgBag = (ImageView) findViewById(R.id.vipheader_right_bag_btn);
        bagNum = (TextView) findViewById(R.id.tv_bag_num);
        imgTitle = (ImageView) findViewById(R.id.vipheader_titleimage);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        bagTimeText = (TimeTickerView) findViewById(R.id.txt_bag_timer);
        imgFav = (ImageView) findViewById(R.id.vipheader_my_fav_btn);
        imgSearch = (ImageView) findViewById(R.id.vipheader_search_btn);

        // Every layout method below reads its flag from this array, so all of them must run before
        // the recycle call at the end.
        mTypedArray = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.PadTitleBarStyle);
        layoutLeftMenu(mTypedArray);
        layoutLeftBack(mTypedArray);
        layoutTxtTitle(mTypedArray);
        layoutImgTitle(mTypedArray);
        layoutWare(mTypedArray);
        layoutRightImgMine(mTypedArray);
        layoutRightImgBag(mTypedArray);
        layoutRightImgFav(mTypedArray);// favImg
        layoutRightImgSearch(mTypedArray);
        mTypedArray.recycle();

    }

    /**
     * Each layout method reads one boolean by its position in the PadTitleBarStyle array, mapping
     * true to VISIBLE and false to GONE. When an attribute is absent, positions 0, 3, 4, 5 and 6
     * default to shown, and 1, 2, 7 and 8 default to hidden.
     */
    private void layoutRightImgSearch(TypedArray a) {
        boolean b = a.getBoolean(8, false);
        if (b) {// 显示搜索图标
            imgSearch.setVisibility(View.VISIBLE);
        } else {
            imgSearch.setVisibility(View.GONE);
        }

    }

    private void layoutRightImgFav(TypedArray a) {
        boolean b = a.getBoolean(7, false);
        if (b) {
            imgFav.setVisibility(View.VISIBLE);
        } else {
            imgFav.setVisibility(View.GONE);
        }

    }

    private void layoutLeftMenu(TypedArray a) {
        boolean b = a.getBoolean(0, true);
        if (b) {
            leftMenu.setVisibility(View.VISIBLE);
        } else {
            leftMenu.setVisibility(View.GONE);
        }

    }

    private void layoutLeftBack(TypedArray a) {
        boolean b = a.getBoolean(1, false);
        if (b) {
            imgBack.setVisibility(View.VISIBLE);
        } else {
            imgBack.setVisibility(View.GONE);
        }

    }

    private void layoutTxtTitle(TypedArray a) {
        boolean b = a.getBoolean(2, false);
        if (b) {
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
    }

    private void layoutImgTitle(TypedArray a) {
        boolean b = a.getBoolean(3, true);
        if (b) {
            imgTitle.setVisibility(View.VISIBLE);
        } else {
            imgTitle.setVisibility(View.GONE);
        }
    }

    private void layoutWare(TypedArray a) {
        boolean b = a.getBoolean(4, true);
        if (b) {
            wareLayout.setVisibility(View.VISIBLE);
        } else {
            wareLayout.setVisibility(View.GONE);
        }
    }

    private void layoutRightImgMine(TypedArray a) {

        boolean b = a.getBoolean(5, true);
        if (b) {
            imgMine.setVisibility(View.VISIBLE);
        } else {
            imgMine.setVisibility(View.GONE);
        }

    }

    private void layoutRightImgBag(TypedArray a) {
        boolean b = a.getBoolean(6, true);
        // The flag is stored before updateBag runs so that updateBag and onAttachedToWindow see
        // the configured value; the badge is filled in during construction, before the bag layout
        // is shown.
        isBagVisible = b;
        if (isBagVisible) {
            updateBag();
            cartLayout.setVisibility(View.VISIBLE);
        } else {
            cartLayout.setVisibility(View.GONE);
        }
    }

    public void setSearchClickListener(OnClickListener listener) {
        imgSearch.setOnClickListener(listener);
    }

    public void setFavClickListener(OnClickListener listener) {
        imgFav.setOnClickListener(listener);
    }

    public void setLeftMenuClickListener(OnClickListener listener) {
        leftMenu.setOnClickListener(listener);
    }

    public void setLeftBackClickListener(OnClickListener listener) {
        imgBack.setOnClickListener(listener);
    }

    public void setTitleText(String str) {
        txtTitle.setText(str);
    }

    public TextView getTxtTile() {
        return txtTitle;
    }

    public void setWareClickListener(OnClickListener listener) {
        wareLayout.setOnClickListener(listener);
        // The ware layout and the title image share one listener, so a tap on either does the same
        // thing.
        imgTitle.setOnClickListener(listener);
    }

    public void setMineClickListener(OnClickListener listener) {
        imgMine.setOnClickListener(listener);
    }

    public void setBagClickListener(OnClickListener listener) {
        imgBag.setOnClickListener(listener);
        // The countdown text is wired to the same listener as the bag icon, so tapping the timer
        // opens the bag too.
        bagTimeText.setOnClickListener(listener);
    }
    
    /**
     * The field initializer runs before the constructor body, so the flag is true when initView
     * starts; layoutRightImgBag then overwrites it from the attribute.
     */
    private boolean isBagVisible = true;

    public void setBagVisible(boolean b) {
    	// This changes only the bag icon, badge and timer, not cartLayout, and it neither
    	// registers nor unregisters the broadcast receiver.
    	isBagVisible = b;
        if (b){
            imgBag.setVisibility(View.VISIBLE);
            // 显示剩余时间
            updateBag();
        }else{
            imgBag.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so neighbouring
            // views do not shift.
            bagNum.setVisibility(View.INVISIBLE);
            bagTimeText.setVisibility(View.GONE);
            bagTimeText.stop();
        }
    }

    public void setLeftMenuVisibility(int visibility) {
        leftMenu.setVisibility(visibility);
    }

    public void setWareText(String proviceName) {
        wareText.setText(proviceName);
    }

    private void setBuyCount(int count) {
        // Counts below 1 hide the badge. One-digit counts use 14dip and longer ones use 11dip, so
        // 7 shows at 14dip and 12 shows at 11dip, letting two digits fit the badge.
        if (count < 1){
            bagNum.setVisibility(View.INVISIBLE);
        }
        else{
            bagNum.setVisibility(View.VISIBLE);
            String num = String.valueOf(count);
            if (count < 10){
                bagNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            else{
                bagNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
            bagNum.setText(num);
        }
    }

    public void updateBag() {
        // Only a logged-in or temporary user gets a badge. Anyone else has the badge and timer
        // hidden and the timer stopped, whatever isBagVisible says.
        if (NewSessionController.getInstance().isLogin() || NewSessionController.getInstance().isTempUser()) {
            // For a session user with the bag hidden, nothing is changed here.
            if (isBagVisible) {
                // The remaining time is in milliseconds and is truncated to whole seconds for the
                // timer; for example, 90500 becomes 90.
                long reaminTime = CartInfoControl.getInstance().getRemainingTimeInner() / 1000;
                int goodNum = 0;
                if (CartInfoControl.getInstance().getCartInfo() != null) {
                    // With no cart info the count stays 0, which sends control to the hiding
                    // branch below.
                    goodNum = NumberUtils.stringToInteger(CartInfoControl.getInstance().getCartInfo().sku_count);
                }
                // Both a positive time and a positive item count are needed. If either is zero,
                // the badge is hidden and the countdown is stopped rather than left running.
                if (reaminTime > 0 && goodNum > 0) {
                    setBuyCount(goodNum);
                    bagTimeText.setVisibility(View.VISIBLE);
                    bagTimeText.start(reaminTime);// 购物袋倒计时
                } else {
                    bagNum.setVisibility(View.INVISIBLE);
                    bagTimeText.setVisibility(View.GONE);
                    bagTimeText.stop();
                }
            }
        } else {
            bagNum.setVisibility(View.INVISIBLE);
            bagTimeText.setVisibility(View.GONE);
            bagTimeText.stop();
        }
    }
    
    private void registerBagStatusReceivers(){
        // An existing receiver object is reused. Both actions are routed to it, so either
        // broadcast triggers a badge refresh.
        if (bagStatusReceiver == null) {
            bagStatusReceiver = new BagStatusReceiver();
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("receiver_get_update_time"); //购物袋时间更新广播  
        myIntentFilter.addAction("receiver_clear_cart"); //购物车内容更新广播
        LocalBroadcasts.registerLocalReceiver(bagStatusReceiver, myIntentFilter);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration depends on the flag at attach time; a later setBagVisible(true) does not
        // register the receiver.
        if (isBagVisible){
            //激活购物车广播
            registerBagStatusReceivers();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A receiver is held only while registered from onAttachedToWindow(), so only a receiver
        // registered there is unregistered.
        if (bagStatusReceiver != null) {
            //注销广播接受器
            LocalBroadcasts.unregisterLocalReceiver(bagStatusReceiver);
            bagStatusReceiver = null;
        }
    }
    
    private class BagStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast of either registered action recomputes the badge and restarts or
            // stops the countdown from current cart state.
            updateBag();
        }

    }

}
