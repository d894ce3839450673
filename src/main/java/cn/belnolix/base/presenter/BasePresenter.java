/*
 * Ties a presenter to its view through a weak reference and a dynamic proxy. init wraps the view
 * in an IView proxy and calls the view's init through it. The proxy's handler forwards a call only
 * while onJudgeInvokeOrNot finds the view still reachable. reset calls the view's reset the same
 * way, then swaps in a handler that has no target.
 */
package cn.belnolix.base.presenter;

import android.content.Context;
import android.util.Log;

import cn.belnolix.base.proxy.MyInvocationHandler;
import cn.belnolix.base.view.IView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BasePresenter<V extends IView> implements MyInvocationHandler.OnJudgeInvokeOrNotListener<IView>{

    private static final String TAG = BasePresenter.class.getSimpleName();

    protected boolean debug = true;

    protected WeakReference<V> iViewWeakReference;

    /**
     * Proxy that implements only IView, so calls on it go through myInvocationHandler rather than
     * straight to the view.
     */
    protected IView targetIView;

    protected MyInvocationHandler myInvocationHandler;

    public void init(V view) {
        iViewWeakReference = new WeakReference<>(view);
        myInvocationHandler = new MyInvocationHandler<>((IView) iViewWeakReference.get());
        myInvocationHandler.setOnJudgeInvokeOrNotListener(this);
        if(view != null){
            targetIView = (IView)Proxy.newProxyInstance(view.getClass().getClassLoader(), new Class[]{IView.class},
                    myInvocationHandler);
            targetIView.init();
        }
    }

    protected V getView() {
        return iViewWeakReference != null ? iViewWeakReference.get() : null;
    }

    protected boolean isInit(){
        return getView() != null;
    }

    protected Context getContext(){
        V v = getView();
        return v != null ? v.getContext() : null;
    }

    public void reset(){
        // The view's reset goes through the old handler first, while it still targets the view;
        // the new handler has no target and returns null for every later call.
        if(targetIView != null){
            targetIView.reset();
            myInvocationHandler = new MyInvocationHandler<>((IView) null);
            myInvocationHandler.setOnJudgeInvokeOrNotListener(this);
            targetIView = (IView)Proxy.newProxyInstance(IView.class.getClassLoader(), new Class[]{IView.class},
                    myInvocationHandler);
        }
        if(iViewWeakReference != null){
            iViewWeakReference.clear();
            iViewWeakReference = null;
        }

    }

    /**
     * The handler asks this before each call it forwards: a call goes ahead only while getView
     * still returns the view, so after reset nothing is forwarded.
     */
    @Override
    public boolean onJudgeInvokeOrNot(IView iView, Method method, Object[] args) {
        boolean ret = isInit();
        if(debug){
            Log.i(TAG, "onJudgeInvokeOrNot ret:" + ret + " method:" + method);
        }
        return ret;
    }
}
