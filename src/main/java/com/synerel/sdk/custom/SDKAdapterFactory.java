/*
 * Static holder for two independent adapter creators, one for pay screens and one for cart
 * screens. Each getter returns null until its matching setter has been called.
 */
package com.synerel.sdk.custom;

public class SDKAdapterFactory {

    private static ISDKAdapterCreator payCustomAdapterCreator;

    private static ISDKAdapterCreator cartCustomAdapterCreator;

    public static ISDKAdapterCreator getPayCustomAdapterCreator() {
        return payCustomAdapterCreator;
    }

    public static void setPayCustomAdapterCreator(ISDKAdapterCreator payCustomAdapterCreator) {
        // A null argument is stored as given, which clears the pay creator.
        SDKAdapterFactory.payCustomAdapterCreator = payCustomAdapterCreator;
    }

    public static void setCartCustomAdapterCreator(ISDKAdapterCreator cartCustomAdapterCreator) {
        SDKAdapterFactory.cartCustomAdapterCreator = cartCustomAdapterCreator;
    }

    public static ISDKAdapterCreator getCartCustomAdapterCreator() {
        return cartCustomAdapterCreator;
    }
}
