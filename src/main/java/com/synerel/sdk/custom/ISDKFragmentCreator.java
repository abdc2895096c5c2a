/*
 * Contract for a host-supplied factory that returns a support-library Fragment for a requested
 * screen kind.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

public interface ISDKFragmentCreator {

    /**
     * The comma after the last constant is legal Java and adds no extra constant.
     */
    enum SDKFragmentType {
        SDK_AddAddressFragment,
        SDK_AddressAdminFragment,
        SDK_AddressSelectFragment,
        SDK_CartFragment,
        SDK_NewCheckoutMainFragment,
        SDK_ReturnGoodsListFragment,
        SDK_UpdateAddressFragment,
        SDK_PayTypeSelectFragment,
        SDK_OrderAllFragment,
        SDK_OrderUnPaidFragment,
        SDK_OrderUnReceiveFragment,
        SDK_OrderDetailFragment,
        SDK_OrderUnPaidDetailFragment,
        SDK_OrderUnReceiveDetailFragment,
        SDK_PMS_CouponListFragment,
        SDK_PMS_UsableCouponFragment,
        SDK_PMS_GiftCardFragment,
        SDK_PMS_UsableGiftCardFragment,
    }


    /**
     * Returns a support-library Fragment, so it must be hosted through a support FragmentManager.
     */
    public Fragment creatorFragment(SDKFragmentType fragmentType);

}
