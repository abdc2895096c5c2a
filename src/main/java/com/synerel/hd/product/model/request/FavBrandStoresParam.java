/*
 * Declares nothing of its own, so an instance carries only what MiddleBaseParam supplies.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FavBrandStoresParam extends MiddleBaseParam{
}
