/*
 * A process-wide controller for the address module that keeps the region hierarchy (province,
 * city, district, street), postcodes and the user's saved addresses in memory, fetches them on
 * request, and reports every result as a local broadcast. Screens first call a query method, wait
 * for the matching AddrConstants broadcast, then read the data back through the getters. Region
 * lists are cached per parent id taken from the server's response. One address at a time is held
 * as the "operated" address, and the add, select and delete flows share it. Adding or updating an
 * address triggers a refresh of the whole list.
 */
package com.synerel.hd.addrcenter.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.manager.AddrManager;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.model.entity.PostCode;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.model.request.AddUserAdressParam;
import com.synerel.hd.addrcenter.model.request.AddrBaseParam;
import com.synerel.hd.addrcenter.model.request.CityDistrictParam;
import com.synerel.hd.addrcenter.model.request.CrossWareHouseParam;
import com.synerel.hd.addrcenter.model.request.DelUserAddressParam;
import com.synerel.hd.addrcenter.model.request.DistrictStreetParam;
import com.synerel.hd.addrcenter.model.request.PostCodeParam;
import com.synerel.hd.addrcenter.model.request.ProvinceCityParam;
import com.synerel.hd.addrcenter.model.request.StreetInfoParam;
import com.synerel.hd.addrcenter.model.request.UpdateUserAddressParam;
import com.synerel.hd.addrcenter.model.request.UserAddressParam;
import com.synerel.hd.addrcenter.model.response.CrossWarehouseResult;
import com.synerel.hd.addrcenter.model.response.OperaUserAddressResult;
import com.synerel.hd.addrcenter.ui.AddrAutoRegActivity;
import com.synerel.hd.addrcenter.ui.AddrSelectActivity;
import com.synerel.hd.addrcenter.ui.AddrUpdateActivity;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrController {

	/**
	 * Created eagerly when the class loads and returned by getInstance, so all callers share the
	 * same caches and the same operated address.
	 */
	private static AddrController mInstance = new AddrController();
	
	private ArrayList<P_C_D_S_Info.Item> mProvinceList;
	/**
	 * Keyed by the full province id from the query response, not by the argument passed to
	 * queryCity.
	 */
	private HashMap<String, ArrayList<P_C_D_S_Info.Item>> mCityCache = new HashMap<String, ArrayList<P_C_D_S_Info.Item>>();
	private HashMap<String, ArrayList<P_C_D_S_Info.Item>> mDistrictCache = new HashMap<String, ArrayList<P_C_D_S_Info.Item>>();
	private HashMap<String, ArrayList<P_C_D_S_Info.Item>> mStreetCache = new HashMap<String, ArrayList<P_C_D_S_Info.Item>>();
	private HashMap<String, PostCode> mPostCodeCache = new HashMap<String, PostCode>();
	//查询得到的街道附加信息
	private P_C_D_S_Info mStreetInfo;
	/**
	 * Null until the first list query returns; after any successful callback it is a list, empty
	 * if parsing failed.
	 */
	private ArrayList<UserAddress> mUserAddressList;
	//存放正在操作的address，修改或者删除。可能是非mUserAddressList中的
	private UserAddress mOperaUserAddress;
	
	private AddrController() {
		
	}
	
	public static AddrController getInstance() {
		return mInstance;
	}
	
	/**
	 * 获取省列表
	 */
	public ArrayList<P_C_D_S_Info.Item> getProvinceList() {
		return mProvinceList;
	}
	
	public ArrayList<P_C_D_S_Info.Item> getCityList(String province) {
		return mCityCache.get(province);
	}
	
	public ArrayList<P_C_D_S_Info.Item> getDistrictList(String city) {
		return mDistrictCache.get(city);
	}
	
	public ArrayList<P_C_D_S_Info.Item> getStreetList(String district) {
		return mStreetCache.get(district);
	}
	
	public PostCode getPostCode(String district) {
		return mPostCodeCache.get(district);
	}
	public void savePostcode(String district, PostCode code){
		// Overwrites any postcode cached for the district, so queryPostcode will then return early
		// for it.
		mPostCodeCache.put(district, code);
	}
	
	public P_C_D_S_Info getStreetInfo() {
		return mStreetInfo;
	}
	
	public ArrayList<UserAddress> getUserAddressList() {
		return mUserAddressList;
	}
	
	public UserAddress getOperaUserAddress() {
		return mOperaUserAddress;
	}
	
	public void setOperaUserAddress(UserAddress add){
		mOperaUserAddress = add;
		// Street info is cleared with every switch, so a value fetched for an earlier address
		// never stays paired with the new one.
		mStreetInfo = null;
	}
	
	/**
	 * Lookup order: the address whose id matches the saved default id is returned at once;
	 * otherwise the last address with is_common == 1; otherwise the first entry. Example: saved id
	 * "3", list [A(id "1", common 0), B(id "2", common 1)] gives no id match, so B is returned.
	 */
	public UserAddress getDefaultUserAddress() {
		if (mUserAddressList == null || mUserAddressList.size() == 0) {
			return null;
		}
		String addressId = getAddressId();
		UserAddress commonAddress = null;
		for(UserAddress item : mUserAddressList){
			if (item.address_id.equals(addressId)) {
				return item;
			}
			if (item.is_common == 1) {
				commonAddress = item;
			}
		}
		
		if (commonAddress != null) {
			return commonAddress;
		}
		
		return mUserAddressList.get(0);
	}

	/**
	 * Reads the id that saveAddressId stores under the same "default_address_id" key.
	 */
	String getAddressId() {
		String addressId = PreferencesUtils
				.getStringByKey("default_address_id");
		return addressId;
	}
	
	public void saveAddressId(String id) {
		PreferencesUtils.saveString("default_address_id", id);
	}
		
	/**
	 * 获取真实的地址对象，如果失败，返回null
	 */
	public UserAddress getRealUserAddress(UserAddress needMatch) {
		// indexOf compares with equals, so the returned object is the element held in the list,
		// which may be a different instance from needMatch; null when the list is null or holds no
		// equal element.
		UserAddress target = null;
		if (mUserAddressList != null && mUserAddressList.indexOf(needMatch) != -1){
			int index = mUserAddressList.indexOf(needMatch);
			target = mUserAddressList.get(index);
		}
		
		return target;		
	}
	
	public UserAddress getUserAddressById(String id) {
		if (mUserAddressList == null || mUserAddressList.size() == 0) {
			return null;
		}
		for(UserAddress item : mUserAddressList) {
			if (item.address_id.equals(id)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 清空地址列表
	 */
	public void clearUserAddressList() {
		// The list is cleared before the field is nulled, so any caller still holding the list
		// from getUserAddressList also sees it empty.
		if (mUserAddressList != null) {
			mUserAddressList.clear();
			mUserAddressList = null;
		}
	}
	
	/**
	 * Resets every region and postcode cache together with the operated address and street info,
	 * so later lookups return null until they are queried again.
	 */
	public void clearProvinceCity() {
		if (mProvinceList != null) {
			mProvinceList.clear();
			mProvinceList = null;
		}
		mCityCache.clear();
		mDistrictCache.clear();
		mStreetCache.clear();
		mPostCodeCache.clear();
		mOperaUserAddress = null;
		mStreetInfo = null;
	}
	
	public void launchAddrAutoRegPage(Context context) {
		// Clears the operated address, and with it the street info, before the auto-register page
		// opens.
		setOperaUserAddress(null);
		Intent intent = new Intent(context, AddrAutoRegActivity.class);
		context.startActivity(intent);
	}
	
	public void launchAddUserAddressPage(Context context,final String pageFrom) {
		// Always takes the themed path of the inner method.
		launchAddUserAddressPageInner(context, true, pageFrom);
	}
	public void launchAddUserAddressPageInner(Context context, boolean fromOpera,final String pageFrom) {
		Intent intent = new Intent(context, AddrUpdateActivity.class);
		// Only the themed launch adds the translucent theme extra; the page_from value is passed
		// either way.
		if (fromOpera) {
			intent.putExtra("theme",R.style.MyTranslucentTheme_);
		}
		intent.putExtra("page_from",pageFrom);
		context.startActivity(intent);
	}
	
	/**
	 * Resets the operated address so the page opens blank for a new address, and passes from = FROM_OUT.
	 */
	public void launchAddUserAddressPageEx(Context context) {
		// Clearing the address here also drops any cached street info.
		setOperaUserAddress(null);
		Intent intent = new Intent(context, AddrUpdateActivity.class);
		intent.putExtra("from", AddrUpdateActivity.FROM_OUT);
		context.startActivity(intent);
	}
	
	public void launchUserAddressSelectPage(Context context) {
		// Seeds the operated address with the default one only when none is set, so an address
		// already chosen by the caller is kept.
		if (getOperaUserAddress() == null) {
			setOperaUserAddress(getDefaultUserAddress());
		}
		Intent intent = new Intent(context, AddrSelectActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Unlike the plain variant, it leaves the operated address as it is and tells the page not to
	 * show a default.
	 */
	public void launchUserAddressSelectPageEx(Context context, String orderModifyNoticeShow, final String pageFrom) {
		Intent intent = new Intent(context, AddrSelectActivity.class);
		intent.putExtra("order_modify_notice_show", orderModifyNoticeShow);
		intent.putExtra("page_from",pageFrom);
		intent.putExtra("NEED_DEFAULT_SHOW", false);
		context.startActivity(intent);
	}
	
	public void queryUserAddressList() {
		queryUserAddressListInner(false);
	}
	
	public void queryUserAddressListEx() {
		queryUserAddressListInner(true);
	}
	
	/**
	 * fromOpera picks which broadcast pair announces the result and, on success, resets the
	 * operated address to the default of the newly loaded list.
	 */
	void queryUserAddressListInner(final boolean fromOpera) {
		
		Intent intent;
		if (fromOpera) {
			intent = new Intent(AddrConstants.OPERA_ADDRESS_REFRESH_SUCCESS);
		}
		else {
			intent = new Intent(AddrConstants.USER_ADDRESS_SUCCESS);
		}
		final Intent successCallbackIntent = intent;
		
		if (fromOpera) {
			intent = new Intent(AddrConstants.OPERA_ADDRESS_REFRESH_FAILED);
		}
		else {
			intent = new Intent(AddrConstants.USER_ADDRESS_FAILED);
		}
		final Intent failCallbackIntent = intent;
		
		UserAddressParam param = new UserAddressParam();
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		// The list is requested as a raw String and parsed here with Gson, not by the request
		// layer.
		AddrManager.request(url, param, String.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				String rawData = (String) object;
				Gson gson = new Gson();
				try{
					mUserAddressList = gson.fromJson(rawData,
							new TypeToken<ArrayList<UserAddress>>() {
							}.getType());

					// Gson yields null for a null or empty body; an empty list is stored instead
					// so callers can tell "loaded, no addresses" from "not loaded".
					if (mUserAddressList == null) {
						mUserAddressList = new ArrayList<UserAddress>();
					}					
				}
				catch(Exception e){
					Logs.e(AddrController.class.getSimpleName(), e.toString()+"");
					e.printStackTrace();
					// On a parse error the list becomes empty and the success broadcast below is
					// still sent.
					mUserAddressList = new ArrayList<UserAddress>();
				}
				
				if (fromOpera) {
					setOperaUserAddress(getDefaultUserAddress());
				}
				LocalBroadcasts.sendLocalBroadcast(successCallbackIntent);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				LocalBroadcasts.sendLocalBroadcast(failCallbackIntent);
			}
		});	
	}
	
	private void queryProvinceCity(String province) {
		// A null or empty province selects the province-list query; any other value asks for that
		// province's cities.
		final boolean isProvinceQuery = TextUtils.isEmpty(province);
		
		 ProvinceCityParam param = new ProvinceCityParam();
		 if (!isProvinceQuery) {
			 param.province = province;
		 }
		 query(param, new VipAPICallback() {
			 
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				P_C_D_S_Info info = (P_C_D_S_Info) object;
				if (isProvinceQuery) {
					mProvinceList = info.list;
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.ADDRESS_PROVINCE_SUCCESS);
				}
				else {
					// The cache key comes from the response's own province id, so getCityList must
					// be called with that id form.
					String provinceId = info.info.full_province_id;
					mCityCache.put(provinceId, info.list);
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.ADDRESS_CITY_SUCCESS);
				}
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if (isProvinceQuery) {
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.ADDRESS_PROVINCE_FAILED);
				}
				else {
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.ADDRESS_CITY_FAILED);
				}
			}
		});
	}
	
	/**
	 * Every region query goes through here with P_C_D_S_Info as the result class, which is why the
	 * callbacks cast their object to it.
	 */
	private void query(AddrBaseParam param, VipAPICallback callback) {
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		AddrManager.request(url, param, P_C_D_S_Info.class, callback);		
	}
	
	public void queryProvince() {
		queryProvinceCity(null);
	}
	
	public void queryCity(String province) {
		queryProvinceCity(province);
	}
	
	public void queryDistrict(String city) {
		CityDistrictParam param = new CityDistrictParam();
		param.city = city;
		query(param, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				P_C_D_S_Info info = (P_C_D_S_Info) object;
				// Cached under the city id from the response, then announced; a failed request
				// sends no broadcast.
				String cityId = info.info.full_city_id;
				mDistrictCache.put(cityId, info.list);
				LocalBroadcasts.sendLocalBroadcast(AddrConstants.ADDRESS_DISTRICT_SUCCESS);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
			}
		});
	}
	
	public void queryStreet(String district) {
		DistrictStreetParam param = new DistrictStreetParam();
		param.district = district;
		query(param, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				P_C_D_S_Info info = (P_C_D_S_Info) object;
				String districtId = info.info.full_district_id;
				// A district without streets gets a one-item list holding a blank item, so
				// getStreetList returns a non-empty list for it instead of null.
				if (info.list == null || info.list.size() == 0) {
					// 没有街道时放入一个空条目
					info.list = new ArrayList<P_C_D_S_Info.Item>();
					P_C_D_S_Info.Item item = new P_C_D_S_Info.Item();
					info.list.add(item);
					mStreetCache.put(districtId, info.list);
				}
				else {
					mStreetCache.put(districtId, info.list);
				}
				LocalBroadcasts.sendLocalBroadcast(AddrConstants.ADDRESS_STREET_SUCCESS);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
			}
		});
	}
	
	public void queryPostcode(final String district) {
		// An entry already cached, even a blank one, ends the call without a request or a
		// broadcast, so callers should check getPostCode first.
		PostCode code = getPostCode(district);
		if (code != null) {
			return;
		}
		
		PostCodeParam param = new PostCodeParam();
		param.area_id = district;
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		AddrManager.request(url, param, String.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				String rawData = (String) object;
				Gson gson = new Gson();
				ArrayList<PostCode> codes = gson.fromJson(rawData,
						new TypeToken<ArrayList<PostCode>>() {
						}.getType());
				
				PostCode result;
				// Only the first postcode returned is kept; when none comes back a blank PostCode
				// is cached so the district is not fetched again.
				if (codes != null && codes.size() > 0) {
					result = codes.get(0);
				}
				else {
					result = new PostCode();
				}
				mPostCodeCache.put(district, result);	
				LocalBroadcasts.sendLocalBroadcast(AddrConstants.POST_CODE_SUCCESS);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				//查询失败不需要处理
			}
		});
	}
	
	/**
	 * Street info is cleared before the request, so getStreetInfo returns null while it is pending
	 * and stays null if it fails. The caller's callback, if any, runs before the
	 * STREET_INFO_SUCCESS broadcast.
	 */
	public void queryStreetInfo(String street, final VipAPICallback callback) {
		mStreetInfo = null;
		StreetInfoParam param = new StreetInfoParam();
		param.street = street;
		query(param, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				
				mStreetInfo = (P_C_D_S_Info) object;
				
				if (callback != null) {
					callback.onSuccess(object);
				}
				LocalBroadcasts.sendLocalBroadcast(AddrConstants.STREET_INFO_SUCCESS);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if (callback != null) {
					callback.onFailed(status);
				}
			}
		});		
	}
	/**
	 * Same as queryStreetInfo, but only the caller's callback learns of success; no broadcast is
	 * sent.
	 */
	public void queryStreetInfoNoBroadcast(String street, final VipAPICallback callback) {
		mStreetInfo = null;
		StreetInfoParam param = new StreetInfoParam();
		param.street = street;
		query(param, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				
				mStreetInfo = (P_C_D_S_Info) object;
				
				if (callback != null) {
					callback.onSuccess(object);
				}
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if (callback != null) {
					callback.onFailed(status);
				}
			}
		});		
	}
	
	/**
	 * An empty address_id means a new address: it is sent to the API prefix and the reply is taken
	 * as a raw String. Otherwise an update goes to the REST prefix and is parsed into
	 * OperaUserAddressResult. Both successful paths refresh the list, and fromRefresh chooses
	 * which broadcasts that refresh sends.
	 */
	public void updateUserAddress(final UserAddress userAddress, final boolean fromRefresh) {
		//地址id是空表示添加
		final boolean add = TextUtils.isEmpty(userAddress.address_id);
		AddUserAdressParam param;
		String url;
		Class cls;
		if (add) {
			param = new AddUserAdressParam(userAddress);
			url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
			cls = String.class;
		}
		else {
			// UpdateUserAddressParam can sit in the AddUserAdressParam variable because it is a
			// subtype of it.
			param = new UpdateUserAddressParam(userAddress);
			url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
			cls = OperaUserAddressResult.class;
		}
				
		AddrManager.request(url, param, cls, new VipAPICallback() {
			
			@SuppressWarnings("unused")
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				
				if (add) {
					String Address_id = "";
					String rawData = (String) object;
					try {
						JSONObject js = new JSONObject(rawData);						
						// "Address_id" is checked before "address_id"; the one found is written
						// back into the caller's UserAddress so the success broadcast and later
						// code see the new id.
						if (js.has("Address_id")) {
							 Address_id = js.getString("Address_id");
							 userAddress.address_id = Address_id;
						}						
						else if (js.has("address_id")) {
							Address_id = js.getString("address_id");
	   						userAddress.address_id = Address_id;
						}	
						
						else {
							// A reply with neither key counts as failure and carries the raw reply
							// as the message; returning here skips the clearing of the operated
							// address at the end.
							Intent intent = new Intent(AddrConstants.USER_ADDRESS_ADD_FAILED);
							intent.putExtra("message", rawData);
							LocalBroadcasts.sendLocalBroadcast(intent);
							return;
						}
					   
					} catch (JSONException e) {
						MyLog.error(AddrController.class, "error", e);
						Intent intent = new Intent(AddrConstants.USER_ADDRESS_ADD_FAILED);
						intent.putExtra("message", rawData);
						LocalBroadcasts.sendLocalBroadcast(intent);
						return;
					}
					Intent intent = new Intent(AddrConstants.USER_ADDRESS_ADD_SUCCESS);
					intent.putExtra("address_id", userAddress.address_id);
					LocalBroadcasts.sendLocalBroadcast(intent);					
					queryUserAddressListInner(fromRefresh);
				}
				else {
					OperaUserAddressResult rst = (OperaUserAddressResult) object;
					// A code of 1 means the update succeeded; any other code sends the server's
					// message with the failure broadcast.
					if (rst.getCode() == 1) {
						Intent intent = new Intent(AddrConstants.USER_ADDRESS_UPDATE_SUCCESS);
						intent.putExtra("address_id", userAddress.address_id);
						LocalBroadcasts.sendLocalBroadcast(intent);
						queryUserAddressListInner(fromRefresh);
					}
					else {
						Intent intent = new Intent(AddrConstants.USER_ADDRESS_UPDATE_FAILED);
						intent.putExtra("message", rst.getMsg());
						LocalBroadcasts.sendLocalBroadcast(intent);
					}
				}
				// Reached by every successful update outcome and by an add only when an id was
				// read.
				mOperaUserAddress = null;
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if (add) {
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.USER_ADDRESS_ADD_FAILED);
				}
				else {
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.USER_ADDRESS_UPDATE_FAILED);
				}
			}
		});
	}
	
	public void delUserAddress() {
		// Needs an operated address, usually set through setOperaUserAddress; without one it
		// throws before any request is made.
		if (mOperaUserAddress == null) {
			throw new IllegalArgumentException("no operated user address");
		}
		
		DelUserAddressParam param = new DelUserAddressParam();
		param.address_id = mOperaUserAddress.address_id;
		String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
		AddrManager.request(url, param, OperaUserAddressResult.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				OperaUserAddressResult rst = (OperaUserAddressResult) object;
				if (rst.getCode() == 1) {
					// On success the address is removed from the local list without fetching it
					// again. Both result branches clear the operated address, but a request
					// failure leaves it set.
					mUserAddressList.remove(mOperaUserAddress);
					mOperaUserAddress = null;
					LocalBroadcasts.sendLocalBroadcast(AddrConstants.USER_ADDRESS_DEL_SUCCESS);
				}
				else {
					mOperaUserAddress = null;
					Intent intent = new Intent(AddrConstants.USER_ADDRESS_DEL_FAILED);
					intent.putExtra("message", rst.getMsg());
					LocalBroadcasts.sendLocalBroadcast(intent);
				}
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				LocalBroadcasts.sendLocalBroadcast(AddrConstants.USER_ADDRESS_DEL_FAILED);
			}
		});
	}
	
	public void checkCrossWarehouse(String warehouse, String area_id,
			VipAPICallback callback) {
		CrossWareHouseParam param = new CrossWareHouseParam();
		param.warehouse = warehouse;
		param.area_id = area_id;

		// The caller's callback is passed straight to the request, so no state here changes and no
		// broadcast is sent; the path is fixed and sent under the REST prefix.
		AddrManager.request(
				HostRouterManager.getInstance().getRestUrlPrefix("/warehouse/figure_cross_warehouse/v1"), param,
				CrossWarehouseResult.class, callback);
	}
	
	
}
