/*
 * Per-request answer of the device APIs: onSuccess carries the decoded reply, onError the reason
 * (the APIs pass "TimeOut" when no reply arrived in time).
 */
package com.belnolix.oneblekit.Common.API;

public interface OBKAllCmdCallback {

    void onSuccess(Object data);

    void onError(Object error);
}
