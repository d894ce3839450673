/*
 * Parses the JSON response with Gson into the subclass's type argument, then hands the raw and
 * parsed data to the four-argument onSuccess. A JsonParseException is routed to onFailed instead.
 */
package cn.belnolix.base.net.common.impl;

import cn.belnolix.base.net.common.interfaces.ICallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallback<Result> implements ICallback {

    @Override
    public void onSuccess(Long id, String source, String data) {
        Class resultClass = analysisClassInfo(this);
        Result result;
        try {
            result = (Result) new Gson().fromJson(data, resultClass);
        } catch (JsonParseException e) {
            onFailed(id, source, e);
            return;
        }
        onSuccess(id, source, data, result);
    }

    private Class<?> analysisClassInfo(Object object) {
        // Works only when the runtime class directly extends HttpCallback with a plain class: new
        // HttpCallback<User>(){} yields User.class, and otherwise a cast here throws.
        Type genType = object.getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        return (Class<?>) params[0];
    }

    public abstract void onSuccess(Long id, String source, String data, Result result);

    @Override
    public abstract void onFailed(Long id, String source, Exception e);

}
