/*
 * Turns a list of banners into swipeable image pages and routes a tap on a page by the banner's
 * gomethod. instantiateItem inflates one AutoResizeImageView per position, loads the full image
 * path, adds the view to the container and returns the view itself as the page key.
 * isViewFromObject and destroyItem rely on that key. Each tap first fires a tracking event, then
 * opens a web page in NewSpecialActivity, a product page, an external viewer, or a product list.
 */
package com.synerel.hd.operation.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.operation.model.Banner;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.ui.view.AutoResizeImageView;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    ArrayList<Banner> banners;
    LayoutInflater inflater;
    Context mContext;
    String view_type = null;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list change what getCount
     * reports. A null list makes getCount throw.
     */
    public BannerPagerAdapter(ArrayList<Banner> banners, Context context) {
        super();
        this.banners = banners;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Swaps the list without refreshing the pager. The pager shows the new list only after
     * notifyDataSetChanged, which getItemPosition turns into a rebuild of every page.
     */
    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position stays below getCount, because the pager asks only for positions in that range.
        final Banner banner = banners.get(position);
        final AutoResizeImageView imageView =
                (AutoResizeImageView) inflater.inflate(R.layout.banner_image, container, false);
        imageView.setFactor(0.26373628f);
        imageView.eraseBackground(true);
        ImageUtilWrapper.loadImage(imageView, banner.getImgFullPath(), null);
        // The view is attached here because PagerAdapter expects instantiateItem to add the page
        // to the container itself.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the page is created is the one sent with the click.
                // A banner whose target cannot be opened is logged instead of crashing the tap.
                try {
                    click(banner, position);
                } catch (Exception e) {
                    MyLog.error(BannerPagerAdapter.class, "error", e);
                }
            }
        });
        // Returning the view as the page key is what lets isViewFromObject compare by identity and
        // destroyItem cast the key back to a View.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every key makes notifyDataSetChanged drop and re-create all
        // pages, so a list swapped in by setBanners shows up.
        return POSITION_NONE;
    }

    public void click(final Banner banner, final int position) {

        // The label joins bannerid, gomethod, url and position with underscores, then appends (1)
        // as text after the position. For banner 12, gomethod 1, url u and position 2, the label
        // is "12_1_u_21".
        CpEvent.trig(
                "active_te_advclick"/* 频道广告各类型广告点击 */, banner.getBannerid() + "_" + banner.getGomethod() + "_"
                + banner.getUrl() + "_" + position + (1));
        switch (banner.getGomethod()) {
            case 1://跳转url
            case 2://跳转url
                //处理不同的广告
                try {
                    if (!Utils.isNull(banner.getUrl())) {
                        String url = banner.getUrl();
                        url = Utils.dealUrlAddUserName(mContext, url);
                        Intent intent = new Intent();
                        // NewSpecialActivity reads title for its title bar and finds no showcart
                        // key, so it hides the bag button. It then passes the whole bundle on to
                        // SpecialFragment.
                        intent.setClass(mContext, NewSpecialActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", "活动信息");
                        bundle.putInt("act_id", banner.getBannerid());
                        bundle.putString("campaign_img", banner.getImgFullPath());
                        bundle.putString("zone_id", Integer.toString(banner.getZone_id()));
                        bundle.putString("is_preload", "0");

                        bundle.putBoolean("from_adv", true);
                        // 代表从顶部大广告
                        bundle.putInt("from", 2);
                        // The tracking label uses the 0-based position, while this key gets it
                        // 1-based, so the first page is sent as 1.
                        bundle.putInt("position", position + 1);
                        bundle.putInt("adv_id", banner.getBannerid());
                        // The bundle must travel under DATA_KEY, because NewSpecialActivity
                        // fetches it with getBundleExtra(DATA_KEY) and uses it without a null
                        // check.
                        intent.putExtra(NewSpecialActivity.DATA_KEY, bundle);
                        this.mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    MyLog.error(BannerPagerAdapter.class, "error", e);
                }
                break;
            case 4://打开指定商品ID页面
                // A null url makes trim throw here, and with no local catch the exception reaches
                // the one in the click listener. For position 0 and banner 12, the source label is
                // " 2_0_12".
                ProductController.getInstance().launchProductDetailPage(mContext, banner.getUrl().trim(), "-99", " 2_" +
                        position + "_" + banner.getBannerid());
                break;
            case 5: //跳转外链
            {
                try {
                    if (!Utils.isNull(banner.getUrl())) {
                        String url = banner.getUrl();
                        Uri uri = Uri.parse(url);
                        // If no installed app can handle the uri, startActivity throws, and the
                        // catch below logs it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    MyLog.error(BannerPagerAdapter.class, "error", e);
                }
            }
            break;
            // url must hold an integer. Text such as "abc" makes parseInt throw, and only the
            // click listener's catch handles that.
            case 7://品牌列表
            {
                // 品牌列表页面

                ProductController.getInstance().launchProductListPage(mContext,
                        Integer.parseInt(banner.getUrl().trim()), null, " 2_" +
                position + "_" + banner.getBannerid());
            }
            break;

            // Makes the same call as case 7, but a bad or null url is caught and logged here
            // instead.
            case 9:
                // 商品列表页面
                try {
                    ProductController.getInstance().launchProductListPage(mContext,
                            Integer.parseInt(banner.getUrl().trim()), null, " 2_" +
                            position + "_" + banner.getBannerid());
                } catch (Exception e) {
                    MyLog.error(BannerPagerAdapter.class, "error", e);
                    e.printStackTrace();
                }
                break;
            // Other values, such as 3 or 6, do nothing beyond the tracking event fired above.
            default:
                break;
        }
    }

    private void cpAdvSource(Banner banner, Object tag) {
    }
}
