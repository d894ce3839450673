package cn.belnolix.base.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MyInvocationHandler<T> implements InvocationHandler {

    private boolean debug = false;

    private T t;
    public MyInvocationHandler() {
    }

    public MyInvocationHandler(T val) {
        this.t = val;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private OnJudgeInvokeOrNotListener onJudgeInvokeOrNotListener;

    public void setOnJudgeInvokeOrNotListener(
            OnJudgeInvokeOrNotListener<T> onJudgeInvokeOrNotListener) {
        this.onJudgeInvokeOrNotListener = onJudgeInvokeOrNotListener;
    }

    public interface OnJudgeInvokeOrNotListener<TAG>{
        public boolean onJudgeInvokeOrNot(TAG t, Method method, Object[] args);
    }

    /**
     * @param proxy the proxy instance that the method was invoked on
     *
     * @param method the {@code Method} instance corresponding to
     * the interface method invoked on the proxy instance.  The declaring
     * class of the {@code Method} object will be the interface that
     * the method was declared in, which may be a superinterface of the
     * proxy interface that the proxy class inherits the method through.
     *
     * @param args an array of objects containing the values of the
     * arguments passed in the method invocation on the proxy instance,
     * or {@code null} if interface method takes no arguments.
     * Arguments of primitive types are wrapped in instances of the
     * appropriate primitive wrapper class, such as
     * {@code java.lang.Integer} or {@code java.lang.Boolean}.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(debug){
            System.out.println("MyInvocationHandler invoke start method:" + method + " args:" + args);
        }
        if(args != null && debug){
            for(Object obj : args){
                System.out.println("MyInvocationHandler invoke arg:" + obj);
            }
        }
        // With no target, every call returns null, including for methods with a primitive return
        // type.
        if(t != null){
            // With no listener set, every call is forwarded; otherwise the listener may veto it.
            if(onJudgeInvokeOrNotListener == null || onJudgeInvokeOrNotListener.onJudgeInvokeOrNot(t, method, args)){
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException, not
                // as the original type.
                return method.invoke(this.t, args);
            }
        }
        return null;
    }
}
