/*
 * Response whose data wraps a list of HouseResult inside the inner class HouseList.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.common.base.BaseResponse;

import java.util.ArrayList;

public class HouseListResponse extends BaseResponse {

    public HouseList data;

    public class HouseList{
        public ArrayList<HouseResult> list;

    }
}
