/*
 * Lists a cosmetic product's detail image as blocks supplied by an IDetailImageManager. Until the
 * manager calls ready(), the list has a single progress-bar row. After that it has one
 * AutoResizeImageView row per block, each filled by the manager, or given a placeholder image
 * while loading should be delayed.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.product.manager.CosmeticDetailImageManager;
import com.synerel.hd.product.model.IDetailImageManager;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

/**
 * 化妆品listview 适配器
 * 
 */
public class DetailCosmeticAdapter extends BaseAdapter
        implements IDetailImageManager.Callback {
    private static final boolean DEBUG = false;
    private static final int ITEM_TYPE_LOAD = 0;
    private static final int ITEM_TYPE_NORMAL = 1;

    /**
     * Must be set before the list asks for its count; while it is null, getCount returns 0.
     */
    IDetailImageManager mImageManger;

    /**
     * Flipped only by ready(). Both getCount and getItemViewType read it, so every row switches
     * from the loading type to the image type at the same moment.
     */
    boolean mReady = false;

    public DetailCosmeticAdapter() {
    }

    public void setImageManger(IDetailImageManager manger) {
        this.mImageManger = manger;
    }

	@Override
	public int getCount() {
	    // For example, before ready the count is 1; once ready, a manager with 5 blocks gives 5
	    // rows.
	    return mImageManger == null ? 0 : (mReady ? mImageManger.getBlockCount() : 1);
	}

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mReady ? ITEM_TYPE_NORMAL : ITEM_TYPE_LOAD;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled progress bars from being handed to image rows, and image
        // views from being handed to the loading row.
        return 2;
    }

    @Override
	public View getView(final int position, View view, ViewGroup parent) {
        View retView = null;
        int nType = getItemViewType(position);

        switch (nType) {
            case ITEM_TYPE_LOAD: {
                if (view == null) {
                    ProgressBar progressBar = new ProgressBar(parent.getContext());
                    progressBar.setPadding(0, 40, 0, 40);
                    view = progressBar;
                }
                retView = view;
                break;
            }

			case ITEM_TYPE_NORMAL: {
                if (view == null) {
                    view = new AutoResizeImageView(parent.getContext());
                }
                AutoResizeImageView imageView = (AutoResizeImageView)view;
				// When ImageUtilWrapper asks for a delay, the row gets the default brand image
				// instead of a load.
				if (!ImageUtilWrapper.shouldDelay(VipHDApplication.getAppContext(), position, view, parent)) {
                    // The static request width is set to the list's measured width before each
                    // load, so the manager can size bitmaps to the list.
                    CosmeticDetailImageManager.sReqWidth = parent.getMeasuredWidth();
                    mImageManger.loadBitmap(position, imageView);
				} else {
                    imageView.setImageResource(R.drawable.brand_image_default);
				}
                retView = view;
                break;
			}

            default:
                retView = new View(parent.getContext());
                break;
        }

		return retView;
	}

    /**
     * Posts a load of block 0, with no target view, onto the parent's message queue so it runs
     * after the current pass.
     */
    private void startRender(ViewGroup parent) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                mImageManger.loadBitmap(0, null);
            }
        });
    }

    @Override
    public void ready() {
        mReady = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves mReady false, so the single progress row stays on screen.
     */
    @Override
    public void fail() {

    }

    private final static class ViewHolder {
        public ProgressBar progressBar;
        public ImageView imageView;
	}

}
