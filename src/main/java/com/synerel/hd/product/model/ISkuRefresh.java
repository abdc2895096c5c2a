/*
 * Callback telling the implementer whether SKU data should be refreshed.
 */
package com.synerel.hd.product.model;

public interface ISkuRefresh {
    void skuRefresh(boolean isRefresh);
}
