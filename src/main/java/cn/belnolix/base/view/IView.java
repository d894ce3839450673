/*
 * Callbacks a presenter drives on its screen: init and reset, loading progress, success or failure
 * of a request, and access to its Context.
 */
package cn.belnolix.base.view;

import android.content.Context;

public interface IView<ResultParam, ResponseData, LoadExtra> {

    public Context getContext();

    public void init();

    public void reset();

    public void onLoading(long total, long count, LoadExtra extra);

    public void onLoaded();

    public void onSuccess(ResultParam resultParam, ResponseData responseData);

    public void onFailed(ResultParam resultParam, Exception e);
}
