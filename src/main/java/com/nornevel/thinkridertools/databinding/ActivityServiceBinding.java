/*
 * Binds the views of the activity_service layout (two buttons, a LinearLayout, a RelativeLayout
 * and a WebView) to final fields under a LinearLayout root. The inflate overloads inflate the
 * layout and pass the root to bind, and bind can also be called on a root inflated elsewhere. bind
 * looks up the five views in a fixed order and returns a binding only when all are found;
 * otherwise it throws, naming the first missing view. The instance has no mutable state after
 * construction.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

/**
 * ActivityServiceBinding 类绑定了activity_service.xml文件中带id的UI元素。
 * @see R.layout.activity_service
 */
public final class ActivityServiceBinding implements ViewBinding {

    /*
     * rootView 是绑定的根布局，这个布局是整个Activity的根布局。
     */
    @NonNull
    private final LinearLayout rootView;

    /*
     * mainButtonAgree 是同意按钮。
     * @see R.id.main_button_agree
     */
    @NonNull
    public final Button mainButtonAgree;

    /*
     * mainButtonRefuse 是拒绝按钮。
     * @see R.id.main_button_refuse
     */
    @NonNull
    public final Button mainButtonRefuse;

    /*
     * mainLinearAgree 是一个线性布局。
     * @see R.id.main_linear_agree
     */
    @NonNull
    public final LinearLayout mainLinearAgree;

    /*
     * mainRelativeAgree 是一个相对布局。
     * @see R.id.main_relative_agree
     */
    @NonNull
    public final RelativeLayout mainRelativeAgree;

    /*
     * mainWebviewAgree 是WebView组件。
     * @see R.id.main_webview_agree
     */
    @NonNull
    public final WebView mainWebviewAgree;

    /*
     * 构造函数，初始化绑定模块。
     */
    private ActivityServiceBinding(@NonNull LinearLayout rootView, @NonNull Button mainButtonAgree,
                                    @NonNull Button mainButtonRefuse, @NonNull LinearLayout mainLinearAgree,
                                    @NonNull RelativeLayout mainRelativeAgree, @NonNull WebView mainWebviewAgree) {
        // All six references come from bind and are non-null by this point; getRoot hands back
        // this same rootView.
        this.rootView = rootView;
        this.mainButtonAgree = mainButtonAgree;
        this.mainButtonRefuse = mainButtonRefuse;
        this.mainLinearAgree = mainLinearAgree;
        this.mainRelativeAgree = mainRelativeAgree;
        this.mainWebviewAgree = mainWebviewAgree;
    }

    /*
     * 返回绑定的布局。
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /*
     * 获取绑定的实例。
     */
    @NonNull
    public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout parameters from a container and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /*
     * 使用LayoutInflater的根ViewGroup来绑定模块的根布局。
     */
    @NonNull
    public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. When attachToParent is true, the explicit
        // call below adds the root to parent, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /*
     * 根据传入的rootView绑定模块。
     */
    @NonNull
    public static ActivityServiceBinding bind(@NonNull View rootView) {
        // 变量id保存当前查找的视图id
        int id;

        // 定义了一个名为missingId的标签
        missingId: {
            // 获取mainButtonAgree的id
            id = R.id.main_button_agree;
            // 使用ViewBindings.findChildViewById方法获取mainButtonAgree的视图
            // 如果视图为null，跳出标签块
            Button mainButtonAgree = ViewBindings.findChildViewById(rootView, id);
            // A view under this id that is not a Button throws ClassCastException at the
            // assignment above instead of reaching this null check.
            if (mainButtonAgree == null) {
                break missingId;
            }

            // 获取mainButtonRefuse的id
            id = R.id.main_button_refuse;
            // 使用ViewBindings.findChildViewById方法获取mainButtonRefuse的视图
            // 如果视图为null，跳出标签块
            Button mainButtonRefuse = ViewBindings.findChildViewById(rootView, id);
            if (mainButtonRefuse == null) {
                break missingId;
            }

            // 获取mainLinearAgree的id
            id = R.id.main_linear_agree;
            // 使用ViewBindings.findChildViewById方法获取mainLinearAgree的视图
            // 如果视图为null，跳出标签块
            LinearLayout mainLinearAgree = ViewBindings.findChildViewById(rootView, id);
            if (mainLinearAgree == null) {
                break missingId;
            }

            // 获取mainRelativeAgree的id
            id = R.id.main_relative_agree;
            // 使用ViewBindings.findChildViewById方法获取mainRelativeAgree的视图
            // 如果视图为null，跳出标签块
            RelativeLayout mainRelativeAgree = ViewBindings.findChildViewById(rootView, id);
            if (mainRelativeAgree == null) {
                break missingId;
            }

            // 获取mainWebviewAgree的id
            id = R.id.main_webview_agree;
            // 使用ViewBindings.findChildViewById方法获取mainWebviewAgree的视图
            // 如果视图为null，跳出标签块
            WebView mainWebviewAgree = ViewBindings.findChildViewById(rootView, id);
            // The WebView is the last lookup, so it is checked only after the four views before it
            // were all found.
            if (mainWebviewAgree == null) {
                break missingId;
            }

            // 创建一个ActivityServiceBinding对象，并将获取到的所有View绑定到该对象中
            return new ActivityServiceBinding((LinearLayout) rootView, mainButtonAgree, mainButtonRefuse,
                    mainLinearAgree, mainRelativeAgree, mainWebviewAgree);
        }

        // 如果视图缺失，抛出一个NullPointerException异常
        String missingId = rootView.getResources().getResourceName(id);
        // id holds the value of the lookup that broke out, and the lookups after it never run. For
        // example, if main_linear_agree is missing, both buttons are found, id becomes
        // R.id.main_linear_agree, and the message ends with its package:id/main_linear_agree
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
