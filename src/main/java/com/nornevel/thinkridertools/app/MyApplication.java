/*
 * Application object that holds a static instance, set in init when onCreate runs. It installs the
 * crash handler, optionally installs LeakCanary, and gives the HTTP manager a Retrofit processor
 * pointed at the server base URL. It also keeps a list of live activities so exit can finish all
 * of them.
 */
package com.nornevel.thinkridertools.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.belnolix.base.net.HttpManager;
import cn.belnolix.base.net.retrofit.RetrofitProcessor;
import cn.belnolix.base.utils.CrashHandler;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    private List<Activity> activityList = new LinkedList<Activity>();
    private static MyApplication instance;
    private RefWatcher refWatcher;

    private boolean debugMM = false;

    public boolean isDebugMM() {
        return debugMM;
    }

    // 单例模式中获取唯一的MyApplication实例
    public static MyApplication getInstance() {
        // Returns null if called before onCreate has run init.
        synchronized (MyApplication.class) {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    protected void init(){
        instance = this;
        // init crash manager
        CrashHandler bc = CrashHandler.getInstance();
        bc.init(this, "Puls8Demo");

        // debugMM is false from its initializer, so this branch is skipped. When it does run
        // inside the LeakCanary analyzer process, the early return also skips the HTTP setup
        // below.
        if(debugMM) {
            if(LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            refWatcher = LeakCanary.install(this);
        }

        RetrofitProcessor retrofitProcessor = new RetrofitProcessor(AppConfig.SER_API_BASE_URL);
        retrofitProcessor.setDebug(true);
        HttpManager.getInstance().init(retrofitProcessor);
    }

    /**
     * The cast assumes the application context is this class; refWatcher stays null unless the
     * LeakCanary branch ran.
     */
    public static RefWatcher getRefWatcher(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
    /**
     * Finishes each tracked activity in insertion order, then empties the list so it no longer
     * holds them.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }


}
