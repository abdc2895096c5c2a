/*
 * Presents several image URLs as one flat list of blocks, with each URL served by its own
 * CosmeticDetailImageManager created on demand. calcBlocks maps each flat position to a packed int
 * holding the URL index in the high 16 bits and the block index within that image in the low 16
 * bits. A URL whose manager is missing or not yet ready counts as one block. When any child
 * reports ready, the mapping is rebuilt and the event is forwarded to the outer callback.
 */
package com.synerel.hd.product.manager;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.product.model.IDetailImageManager;

import java.util.ArrayList;

public class MultiDetailImageManager implements IDetailImageManager, IDetailImageManager.Callback {
    Context mContext;
    ArrayList<String> mUrls;
    ArrayMap<String, IDetailImageManager> mImageManagers;
    SparseIntArray mIndexMapping;

    int mBlocks;
    Callback mCallback;

    //XXX vertical integer, url index:(16~31), block index:(0~16)

    public MultiDetailImageManager(Context context,
                                      ArrayList<String> urls, Callback calback) {
        mContext = context;
        mCallback = calback;
        mUrls = urls;
        mImageManagers = new ArrayMap<String, IDetailImageManager>(urls.size());
        mIndexMapping = new SparseIntArray();
        calcBlocks();

        // Only the first URL's manager is created up front, with a delayed start.
        initImageManager(0);
    }

    void initImageManager(int index) {
        String url = mUrls.get(index);
        IDetailImageManager im = mImageManagers.get(url);
        if(im == null) {
            im = new CosmeticDetailImageManager(mContext, url, this, true);
            mImageManagers.put(url, im);
        }
    }

    String getProperUrl(String url) {
        url = ImageUrlFactory.notify(url, 2);
        // Keeps only the text before the first '@'.
        url = url.split("@")[0];
        return url;
    }

    /**
     * Example: URL 0 ready with 3 blocks and URL 1 not yet created gives positions 0 to 2 mapped
     * to 0, 1 and 2, position 3 mapped to 1 << 16 = 65536, and 4 blocks in all.
     */
    void calcBlocks() {
        int offset = 0;
        for(int i = 0; i < mUrls.size(); ++i) {
            IDetailImageManager im = mImageManagers.get(mUrls.get(i));
            int blocks = 1;
            if(im != null) {
                blocks = Math.max(blocks, im.getBlockCount());
            }

            for(int j = 0; j < blocks; ++j) {
                int index = (i << 16);
                index |= j;

                mIndexMapping.put(offset, index);
                ++offset;
            }
        }

        mBlocks = mIndexMapping.size();
    }

    int getUrlIndex(int blockIndex) {
        int urlIndex = mIndexMapping.get(blockIndex);
        // The high 16 bits hold the URL index.
        urlIndex = (urlIndex >> 16);
        return urlIndex;
    }

    int getBlockIndex(int blockIndex) {
        int blockId = mIndexMapping.get(blockIndex);
        // The low 16 bits hold the block index within that URL's image.
        blockId = (blockId & 0xffff);
        return blockId;
    }

    @Override
    public int getBlockCount() {
        return mBlocks;
    }

    @Override
    public void loadBitmap(int block, ImageView iv) {
        int urlIndex = getUrlIndex(block);
        String url = mUrls.get(urlIndex);
        IDetailImageManager im = mImageManagers.get(url);
        if(im == null) {
            im = new CosmeticDetailImageManager(mContext, url, this);
            mImageManagers.put(url, im);
        } else {
            im.loadBitmap(getBlockIndex(block), iv);
        }
    }

    @Override
    public void retry() {

    }

    @Override
    public void release() {
        for(String url : mUrls) {
            IDetailImageManager im = mImageManagers.get(url);
            if(im != null) {
                im.release();
            }
        }

        mImageManagers.clear();
    }

    @Override
    public void ready() {
        calcBlocks();
        mCallback.ready();
    }

    @Override
    public void fail() {
        mCallback.fail();
    }
}
