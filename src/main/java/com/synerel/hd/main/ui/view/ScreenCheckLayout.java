/*
 * Builds, entirely in code, a hidden banner with an icon on the left, a two-line message, a
 * download button and a close image on the right. These are placed by RelativeLayout rules that
 * refer to ids from generateViewIdExp. The banner starts GONE, and showLayout and dismissLayout
 * switch it; the close image hides it, and the download button forwards clicks to the
 * DownLoadListener when one is set. The setters change the icon, text, close image and button
 * background after construction.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class ScreenCheckLayout extends RelativeLayout {

    /**
     * Static, so ids stay distinct across every banner this class builds.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private ImageView iconImage;
    private TextView contentText;
    private Button downBtn;
    private ImageView closeImage;

    private DownLoadListener downLoadListener;

    private static final String defaultColor = "#B2000000";

    private int margin;
    private int iconSize;

    public ScreenCheckLayout(Context context) {
        super(context);
        init(context);
    }

    public ScreenCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        iconImage = new ImageView(context);
        // Ids are assigned before any layout rules are written, because RIGHT_OF and LEFT_OF name
        // their anchors by id.
        int iconImageId = generateViewIdExp();
        iconImage.setId(iconImageId);

        closeImage = new ImageView(context);
        int closeImageId = generateViewIdExp();
        closeImage.setId(closeImageId);

        contentText = new TextView(context);
        int contentTextId = generateViewIdExp();
        contentText.setId(contentTextId);

        downBtn = new Button(context);
        int downBtnId = generateViewIdExp();
        downBtn.setId(downBtnId);

        // 10 dp and 50 dp converted to pixels for the current density; at density 2.0 they are 20
        // px and 100 px.
        margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics());
        iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,getResources().getDisplayMetrics());

        setBackgroundColor(Color.WHITE); //默认为白色
        RelativeLayout.LayoutParams iconImageParams = new RelativeLayout.LayoutParams(
                iconSize, iconSize);
        iconImageParams.setMargins(margin * 2, margin, margin, margin);
        addView(iconImage, iconImageParams);

        contentText.setMaxLines(2);//设置显示两行内容
        contentText.setTextSize(16);//默认为16sp
        contentText.setTextColor(Color.WHITE);//白色
        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(margin, margin, margin, margin);
        textParams.addRule(RelativeLayout.RIGHT_OF, iconImageId); //位于iconImageView的右边
        // downBtn is added only later, but RelativeLayout resolves anchors by id at layout time,
        // so the add order does not matter.
        textParams.addRule(RelativeLayout.LEFT_OF, downBtnId);    //位于downBtn的左边
        addView(contentText, textParams);

        LayoutParams closeImageParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downBtn.setPadding(margin,0,margin,margin);
        closeImageParams.setMargins(0, margin, margin, 0);
        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//位于父容器的右边
        addView(closeImage, closeImageParams);

        downBtn.setText("下载");

        LayoutParams downBtnParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downBtnParams.setMargins(margin, margin, margin * 4, margin);
        // The button sits left of the close image with a wide right margin, and the text fills the
        // space between the icon and the button.
        downBtnParams.addRule(RelativeLayout.LEFT_OF, closeImageId); //位于closeImage的左边
        addView(downBtn, downBtnParams);

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLayout();//关闭
            }
        });

        downBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != downLoadListener){
                    downLoadListener.onDownLoad();
                }
            }
        });

        // Replaces the white background set earlier, so the banner ends up with this parsed ARGB
        // colour.
        setBackgroundColor(Color.parseColor(defaultColor)); //默认背景色
        // Stays hidden until showLayout is called.
        setVisibility(View.GONE);
    }

    /**
     * Listener for clicks on the download button.
     */
    public interface DownLoadListener {

        /**
         * Called when the download button is clicked.
         */
        void onDownLoad();
    }

    /**
     * 展现布局
     */
    public void showLayout(){
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏布局
     */
    public void dismissLayout(){
        setVisibility(View.GONE);
    }

    /**
     * 设置ICON
     * @param id
     */
    public void setIcon(int id){
        iconImage.setImageResource(id);
    }

    /**
     * 设置提示文案
     * @param text
     */
    public void setContentText(String text){
        contentText.setText(text);
    }

    /**
     * 设置关闭图
     * @param id
     */
    public void setCloseImage(int id){
        closeImage.setImageResource(id);
    }

    /**
     * 设置下载按钮背景图
     * @param id
     */
    public void setBtnBg(int id){
        downBtn.setBackgroundResource(id);
        // Padding is applied again after the background, because a new background drawable can
        // bring its own padding and replace the earlier values.
        downBtn.setPadding(margin * 2,margin,margin * 2,margin);
    }

    /**
     * 设置下载按钮监听
     * @param downLoadListener
     */
    public void setDownLoadListener(DownLoadListener downLoadListener){
        this.downLoadListener = downLoadListener;
    }

    /**
     * @return 返回一个之前没有使用过的id值
     */
    private int generateViewIdExp() {
        // Lock-free increment: the value is returned only if no other thread moved the counter
        // between get and compareAndSet. Otherwise the loop retries, so two callers never receive
        // the same id.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // For example, once 0x00FFFFFF has been handed out, the next id returned is 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
