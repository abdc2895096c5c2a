/*
 * Error categories that HttpUtil.handleError assigns to a failed Volley request, one per Volley
 * error class.
 */
package com.synerel.vipbase.http;

public enum ErrorType {
    AuthFailError,    // 用于表示身份验证失败
    NetworkError,     // 用于表示服务器错误或网络错误
    NoConnectionError,
    ParseError,       // 响应的数据转换时发生错误
    ServerError,      // 服务器返回错误
    TimeOutError,
}
