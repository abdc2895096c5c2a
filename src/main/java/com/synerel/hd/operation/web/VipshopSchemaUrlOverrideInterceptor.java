package com.synerel.hd.operation.web;

import android.text.TextUtils;

import com.synerel.hd.common.utils.MyLog;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class VipshopSchemaUrlOverrideInterceptor implements UrlOverrideInterceptor {

    public UrlOverrideResult onInterceptor(String url) {
        try {
            // URI.create throws IllegalArgumentException on malformed input, which is caught below
            // and leads to null. When getAuthority returns null, no branch matches and the method
            // also returns null.
            URI schemeStruct = URI.create(url);
            String content = schemeStruct.getAuthority();
            List<NameValuePair> nameValueList = URLEncodedUtils.parse(schemeStruct, "UTF-8");
            if ("showMenuItem".equals(content)) {
                String key = null;
                String type = null;
                for (NameValuePair nameValuePair : nameValueList) {
                    if ("typeID".equals(nameValuePair.getName())) {
                        key = nameValuePair.getValue();
                    } else if ("typeValue".equals(nameValuePair.getName())) {
                        type = nameValuePair.getValue();
                    }
                }
                // A missing typeID or typeValue is passed on as null.
                return new GotoMenuItemUrlOverrideResult(key, type);
            } 
            else if ("showBrandProducts".equals(content)) {
                // brand_id stays 0 when brandId is absent; a non-numeric brandId throws, and the
                // whole call returns null.
                int brand_id = 0;
                String title = "";
                String from = null;
                String w = null;
                String extra = null;
                for (NameValuePair nameValuePair : nameValueList) {
                    if ("brandId".equals(nameValuePair.getName())) {
                        brand_id = Integer.parseInt(nameValuePair.getValue());
                    } else if ("brandName".equals(nameValuePair.getName())) {
                        title = nameValuePair.getValue();
                    } else if ("from".equals(nameValuePair.getName())) {
                        from = nameValuePair.getValue();
                    } else if ("w".equals(nameValuePair.getName())) {
                        w = nameValuePair.getValue();
                    } else if ("extra".equals(nameValuePair.getName())) {
                        extra = nameValuePair.getValue();
                    }
                }
                // A missing or empty brandName falls back to a fixed default name.
                return new GotoBrandProductsUrlOverrideResult(brand_id, TextUtils.isEmpty(title)?"推荐品牌":title, from, w, extra);
            } 
            else if ("showGoodsDetail".equals(content)) {
                int brand_id = 0;
                int goods_id = 0;
                // tab comes from goodsType and stays 0 when it is absent.
                int tab = 0;
                String title = null;
                String from = null;
                String w = null;
                String extra = null;
                for (NameValuePair nameValuePair : nameValueList) {
                    if ("brandId".equals(nameValuePair.getName())) {
                        brand_id = Integer.parseInt(nameValuePair.getValue());
                    } else if ("goodsId".equals(nameValuePair.getName())) {
                        goods_id = Integer.parseInt(nameValuePair.getValue());
                    } else if ("goodsType".equals(nameValuePair.getName())) {
                        tab = Integer.parseInt(nameValuePair.getValue());
                    } else if ("goodsTitle".equals(nameValuePair.getName())) {
                        title = nameValuePair.getValue();
                    } else if ("from".equals(nameValuePair.getName())) {
                        from = nameValuePair.getValue();
                    } else if ("w".equals(nameValuePair.getName())) {
                        w = nameValuePair.getValue();
                    } else if ("extra".equals(nameValuePair.getName())) {
                        extra = nameValuePair.getValue();
                    }
                }
                return new GotoGoodsDetailUrlOverrideResult(brand_id, goods_id, tab, title, from, w, extra);
            } 
            else if ("shareActivity".equals(content)) {
                int activityId = 0;
                for (NameValuePair nameValuePair : nameValueList) {
                    if ("activityId".equals(nameValuePair.getName())) {
                        activityId = Integer.parseInt(nameValuePair.getValue());
                        // The break keeps the first activityId, unlike the other loops, which keep
                        // the last value.
                        break;
                    }
                }
                return new GotoShareActivityUrlOverrideResult(activityId);
            }
            else if ("showFavourable".equals(content)) {
                return new GotoFavourablesUrlOverrideResult();
            }
            else if ("login".equals(content) || "goToLogin".equals(content)) {
                // Both authorities produce the same result type; setType records which authority
                // matched so the receiver can tell them apart.
                return new GotoLoginUrlOverrideResult().setType(content);
            }
            else if ("startObservingShake".equals(content)) {
            	// The start and stop authorities map to the same result type, with the flag set to
            	// true or false.
            	return new ObservingShakeResult().switchOpen(true);
            }
            else if ("stopObservingShake".equals(content)) {
            	return new ObservingShakeResult().switchOpen(false);
           	}
            else if ("brandCategoryGoodsList".equals(content)) {	//二级分类和三级品类对应的接口
                String parentCategoryId=null;
            	String brandSN=null;
            	String brandName=null;
            	// Three separate ifs are used instead of else-if; because the names differ, each
            	// pair matches at most one of them, so the effect is the same.
            	for (NameValuePair nameValuePair : nameValueList) {
                    if ("parentCategoryId".equals(nameValuePair.getName())) {
                    	parentCategoryId = nameValuePair.getValue();
                    }
                    if ("brandSN".equals(nameValuePair.getName())) {
                    	brandSN = nameValuePair.getValue();
                    }
                    if ("brandName".equals(nameValuePair.getName())) {
                    	brandName = nameValuePair.getValue();
                    }
                }
            	// Any of the three values that is absent is passed as null.
            	return new GotoFliterProductByBrandUrlOverrideResult(parentCategoryId,brandSN,brandName);
            }
            else if ("categoryGoodsList".equals(content)) {	//二级分类对应的接口
                String parentCategoryId=null;
            	String categoryId=null;
            	String categoryName=null;
            	for (NameValuePair nameValuePair : nameValueList) {
                    if ("parentCategoryId".equals(nameValuePair.getName())) {
                    	parentCategoryId = nameValuePair.getValue();
                    }
                    if ("categoryId".equals(nameValuePair.getName())) {
                    	categoryId = nameValuePair.getValue();
                    }
                    if ("categoryName".equals(nameValuePair.getName())) {
                    	categoryName = nameValuePair.getValue();
                    }
                }
            	return new GotoFliterProductByCategoryUrlOverrideResult(parentCategoryId,categoryId,categoryName);
            }
            else if ("brandCategoryGoods".equals(content)) {	//显示对应品类和品牌的商品
            	String parentCategoryId=null;
            	String categoryId=null;
            	String categoryName=null;
            	for (NameValuePair nameValuePair : nameValueList) {
                    if ("parentCategoryId".equals(nameValuePair.getName())) {
                    	parentCategoryId = nameValuePair.getValue();
                    }
                    if ("categoryId".equals(nameValuePair.getName())) {
                    	categoryId = nameValuePair.getValue();
                    }
                    if ("categoryName".equals(nameValuePair.getName())) {
                    	categoryName = nameValuePair.getValue();
                    }
                }
                return new GotoFliterBrandProductUrlOverrideResult(parentCategoryId,categoryId,categoryName);
            }
            else if ("updateCartCount".equals(content)) {	//网页通知客户端刷新购物车
            	// count and rescount default to 0; a non-numeric value for either throws and makes
            	// the call return null.
            	int count = 0;
            	int rescount = 0;
            	for (NameValuePair nameValuePair : nameValueList) {
                    if ("count".equals(nameValuePair.getName())) {
                    	count = Integer.parseInt(nameValuePair.getValue());
                    }
                    if ("rescount".equals(nameValuePair.getName())) {
                    	rescount = Integer.parseInt(nameValuePair.getValue());
                    }
                }
                return new GotoUpdateCartCount(count , rescount);
            }
            else if ("goToBounds".equals(content)) {	//显示红包
            	// No query arguments are read for this action or for userBounds.
            	return new GotoBounds();
            } 
            else if ("userBounds".equals(content)) {	//立即领用红包
            	return new GoToUserBounds();
            }else if ("submitOrder".equals(content)) {//提交订单
            	// All four values are kept as raw strings with no number parsing, so this branch
            	// cannot throw NumberFormatException; absent values stay null.
            	String userToken = null, favourableId = null,
						favourableMoney = null, coupon = null;
            	for (NameValuePair nameValuePair : nameValueList) {
                    if ("userToken".equals(nameValuePair.getName())) {
                    	userToken = nameValuePair.getValue();
                    }else if("favourableId".equals(nameValuePair.getName())){
                    	favourableId = nameValuePair.getValue();
                    }else if("favourableMoney".equals(nameValuePair.getName())){
                    	favourableMoney = nameValuePair.getValue();
                    }else if("coupon".equals(nameValuePair.getName())){
                    	coupon = nameValuePair.getValue();
                    }
            	}
            	return new GotoSubmitOrder(userToken, favourableId, favourableMoney, coupon);
            }
        } catch (Exception e) {
        	// After logging and printing the stack trace, control falls through to return null.
        	MyLog.error(VipshopSchemaUrlOverrideInterceptor.class, "error", e);e.printStackTrace(); 
        }
        // Callers get null both for an unknown authority and for a failure, so the two cases look
        // the same to them.
        return null;
    }

}
