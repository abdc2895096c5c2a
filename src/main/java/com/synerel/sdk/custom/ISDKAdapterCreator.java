/*
 * Contract for a host-supplied factory that builds list adapters by kind. SDKAdapterFactory stores
 * such creators separately for pay and cart screens.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public interface ISDKAdapterCreator {

    /**
     * Each constant names one adapter kind that a creator can be asked to build.
     */
    public static enum SDKAdapterType {
        SDK_ADAPTER_TYPE_AREA,
        SDK_ADAPTER_TYPE_CART_GOODS_LIST,
        SDK_ADAPTER_TYPE_ADDRESS_LIST,
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,
        SDK_ADAPTER_TYPE_CUSTOM_PROGRESS_ADAPTER,
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,
        SDK_ADAPTER_TYPE_RETURN_GOODS_LIST,
        SDK_ADAPTER_TYPE_TRANSPORT_DAY,
        SDK_ADAPTER_TYPE_BANK_LIST,
        SDK_ADAPTER_TYPE_WALLET_DETAIL,
        SDK_ADAPTER_TYPE_COUPON,
        SDK_ADAPTER_TYPE_USABLE_COUPON,
        SDK_ADAPTER_TYPE_SHARE_LIST
    }

    /**
     * T is inferred at the call site without a check here, so assigning the result to the wrong
     * adapter type fails with a ClassCastException at that assignment.
     */
    public <T> T createAdapter(Context context, SDKAdapterType adapterType);
}
