/*
 * Receives the outcome of one request: a parsed map or a failure message.
 */
package com.nornevel.thinkridertools.thirdlibrary.httprequest;

import java.util.Map;

/**
 * 回调 基类
 */
public interface RequestCallBack {
    public void requestSucceed(Map<String, Object> responseMap);
    public void requestFailed(String reason);
}
