/*
 * Sends GET and POST requests through a single Volley RequestQueue and reports the results to a
 * ResponseListener. Each success callback passes the raw body along with a parsed object. That
 * object is the body itself when the target class is named String, and a Gson conversion
 * otherwise. Each Volley error is mapped by handleError into a VolleyStatus that carries an
 * ErrorType. Parameters can come as a map, or as an object that ParamUtil turns into a query
 * string for GET or form fields for POST. The queue is created by init, which the constructor
 * calls, and every request goes through it.
 */
package com.synerel.vipbase.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.synerel.vipbase.model.ResponseListener;
import com.synerel.vipbase.utils.ParamUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    private final static String TAG = HttpUtil.class.getSimpleName();
    private static HttpUtil instance = null;
    private RequestQueue mQueue;
    private Context context = null;

    public HttpUtil(Context context){
        mQueue = null;
        this.context = context;
        init();
    }

    /**
     * Creates the shared instance from the first context passed; later calls return that same
     * instance and ignore their context. The constructor is public, so separate instances, each
     * with its own queue, can also be made.
     */
    public static HttpUtil getInstance(Context context){
        if(instance == null){
            instance = new HttpUtil(context);
        }

        return instance;
    }

    public void init(){
        // Calling init again replaces the queue used by all later requests.
        mQueue = Volley.newRequestQueue(context);
    }


    public <T> void doGet(String url, Object obj, Map<String, String>headerMap, final Class<T> clz, final ResponseListener listener){
        // A null obj leaves the URL unchanged; otherwise ParamUtil's string is appended by
        // pieceGetUrl.
        String path = pieceGetUrl(url, obj);
        doGet(path, headerMap, clz, listener);
    }



    public <T> void doGet(String url, final Map<String, String> headerMap, final Class<T> clz, final ResponseListener listener) {
        try{
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Object resObj = null;
                            try{
                                // The check compares simple names, so any class named String gets
                                // the raw body. Every other class is parsed from the body by Gson.
                                if(clz.getSimpleName().equals(String.class.getSimpleName())){
                                    resObj = response;
                                } else {
                                    resObj = new Gson().fromJson(response, clz);
                                }
                            } catch (Exception e){
                                // A parse failure leaves resObj null, and the listener is still
                                // told of success with the raw body.
                                e.printStackTrace();
                            }
                            // Exceptions thrown by the listener are caught and printed, so they do
                            // not propagate back into Volley's response delivery.
                            try{
                                if(listener != null){
                                    listener.onSuccess(response, resObj);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(listener != null){
                        // The error is converted to a VolleyStatus; with no listener set, it is
                        // dropped.
                        listener.onFailed(handleError(error));
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley's default headers are merged into a non-empty headerMap, with the
                    // defaults winning on equal keys. That same map is returned, so the caller's
                    // map is modified. A null or empty map yields only the defaults.
                    if(headerMap != null && !headerMap.isEmpty()){
                        headerMap.putAll(super.getHeaders());
                        return headerMap;
                    }

                    return super.getHeaders();
                }
            };

            // If building or queuing throws, the exception is printed and the listener is never
            // called.
            addToRequestQueue(stringRequest);
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The subclasses are tested in the order below, and the first match sets the type. A
     * VolleyError that matches none of them gets no type, though its message and exception are
     * still recorded.
     */
    public VolleyStatus handleError(VolleyError error) {
        VolleyStatus volleyError = new VolleyStatus();
        volleyError.setException(error);
        volleyError.setMessage(error.getMessage());

        if(error instanceof AuthFailureError){
            volleyError.setErrorType(ErrorType.AuthFailError);
        } else if(error instanceof  NetworkError) {
            volleyError.setErrorType(ErrorType.NetworkError);
        } else if(error instanceof  NoConnectionError) {
            volleyError.setErrorType(ErrorType.NoConnectionError);
        } else if(error instanceof  ParseError) {
            volleyError.setErrorType(ErrorType.ParseError);
        } else if(error instanceof  ServerError) {
            volleyError.setErrorType(ErrorType.ServerError);
        } else if(error instanceof  TimeoutError) {
            volleyError.setErrorType(ErrorType.TimeOutError);
        }

        return volleyError;
    }

    /**
     * Forwards a result to the listener only when one is set.
     */
    private void postResult(final ResponseListener listener, final String response, Object obj)throws ClassCastException{
        if(listener != null){
            listener.onSuccess(response, obj);
        }
    }



    public <T> void doPost(String url, Object object, Map<String, String> headerMap, final Class<T> clz, final ResponseListener listener) {
        Map<String, String> reqMap = new HashMap<>();
        // object must not be null, because its class is read here; ParamUtil fills the initially
        // empty map from it.
        reqMap = ParamUtil.getParamMap(object, object.getClass(), reqMap);

        doPost(url, reqMap, headerMap, clz, listener);
    }



    public <T> void doPost(String url, final Map<String, String> reqMap, final Map<String, String> headerMap, final Class<T> clz, final ResponseListener listener) {
        try{
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Object resObj = null;
                            try{
                                if(clz.getSimpleName().equals(String.class.getSimpleName())){
                                    resObj = response;
                                } else {
                                    resObj = new Gson().fromJson(response, clz);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                if (listener != null){
                                    listener.onSuccess(response, resObj);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(listener != null){
                        listener.onFailed(handleError(error));
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes this map as the POST body.
                    return reqMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Unlike doGet, a non-null headerMap, even an empty one, is returned as is and
                    // replaces Volley's defaults instead of being merged with them.
                    if(headerMap == null){
                        return super.getHeaders();
                    }

                    return headerMap;
                }
            };

            addToRequestQueue(stringRequest);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public String pieceGetUrl(String url, Object obj){
        // ParamUtil's string is appended directly to url, with nothing inserted between them.
        if(obj != null){
            String paramStr = ParamUtil.getParamStr(obj, obj.getClass());

            return url + paramStr;
        }

        return url;
    }



    void addToRequestQueue(Request request) {
        // Volley runs the request on its own threads and delivers the listener callbacks through
        // its response delivery.
        mQueue.add(request);
    }

}
