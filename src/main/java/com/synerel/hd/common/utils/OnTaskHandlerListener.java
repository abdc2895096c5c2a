package com.synerel.hd.common.utils;

/**
 * 异步任务回调接口
 * 
 */
public interface OnTaskHandlerListener
{
    /**
     * 连接服务器
     * 
     * @param id
     * @param params
     */
    Object onConnection(int id, Object... params) throws Exception;

    /**
     * 处理数据
     * 
     * @param id
     * @param params
     */
    void onProcessData(int id, Object data, Object... params) throws Exception;

    /**
     * 取消任务
     * 
     * @param id
     */

    void onCancel(int id, Object... params);

    /**
     * 抛出异常
     * 
     * @param e
     */
    void onException(int id, Exception e, Object... params);
}
