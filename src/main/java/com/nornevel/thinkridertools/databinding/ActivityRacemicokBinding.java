/*
 * Binds the views of the activity_racemicok layout to typed final fields, so callers reach them
 * without repeated lookups. Callers either use an inflate method, which inflates the layout and
 * hands the root to bind, or call bind directly on a root that is already inflated. bind looks up
 * five child views in a fixed order. It either builds the instance through the private constructor
 * or throws on the first view it cannot find. Once built, the instance holds no mutable state, and
 * getRoot returns the same LinearLayout every time.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

/**
 * ActivityRacemicokBinding 类表示视图绑定，实现了 ViewBinding 接口。
 */
public final class ActivityRacemicokBinding implements ViewBinding {

    /**
     * rootView 是根布局的布局视图。
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * racemicokTextResult 是一个 TextView 视图，用于显示结果。
     */
    @NonNull
    public final TextView racemicokTextResult;

    /**
     * racemicokTextStatus 是一个 TextView 视图，用于显示状态信息。
     */
    @NonNull
    public final TextView racemicokTextStatus;

    /**
     * racemicokTextTem 是一个 TextView 视图。
     */
    @NonNull
    public final TextView racemicokTextTem;

    /**
     * racemicokTextTime 是一个 TextView 视图，用于显示时间信息。
     */
    @NonNull
    public final TextView racemicokTextTime;

    /**
     * resultButtonBack 是一个 Button 视图，即返回按钮。
     */
    @NonNull
    public final Button resultButtonBack;

    /**
     * 构造函数，初始化 ActivityRacemicokBinding 实例。
     */
    private ActivityRacemicokBinding(@NonNull LinearLayout rootView, @NonNull TextView racemicokTextResult,
                                     @NonNull TextView racemicokTextStatus, @NonNull TextView racemicokTextTem,
                                     @NonNull TextView racemicokTextTime, @NonNull Button resultButtonBack) {
        // Only bind calls this constructor, and only after every lookup has returned non-null,
        // which is why each field can be marked NonNull; bind also casts the root to LinearLayout
        // first, so a root of another class throws ClassCastException.
        this.rootView = rootView;
        this.racemicokTextResult = racemicokTextResult;
        this.racemicokTextStatus = racemicokTextStatus;
        this.racemicokTextTem = racemicokTextTem;
        this.racemicokTextTime = racemicokTextTime;
        this.resultButtonBack = resultButtonBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 根据 LayoutInflater 图层创建 ActivityRacemicokBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @return ActivityRacemicokBinding 实例
     */
    @NonNull
    public static ActivityRacemicokBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the inflated root gets no layout parameters
        // from a container and stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    /**
     * 根据 LayoutInflater 图层和可选的根节点创建 ActivityRacemicokBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent 可选的根节点
     * @param attachToParent 是否将根节点附加到父节点
     * @return ActivityRacemicokBinding 实例
     */
    @NonNull
    public static ActivityRacemicokBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The parent is passed to inflate only so the root's layout parameters can be built from
        // it. Attaching is always false here and is done by the addView below instead. When
        // attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.activity_racemicok, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 根据根节点绑定 ActivityRacemicokBinding 实例。
     *
     * @param rootView 根节点视图
     * @return ActivityRacemicokBinding 实例
     */
    @NonNull
    public static ActivityRacemicokBinding bind(@NonNull View rootView) {
        // 定义一个整数变量id，用于存放当前查找（可能缺失）的视图id。
        int id;

        missingId: {
            // 通过findChildViewById查找id为R.id.racemicok_text_result的子视图。
            id = R.id.racemicok_text_result; // 这个id用于标识找不到的视图。
            // If a view is found under this id but is of another class, the cast throws
            // ClassCastException instead of reaching the break.
            TextView racemicokTextResult = ((TextView) ViewBindings.findChildViewById(rootView, id)); // 尝试找到id对应的视图。
            if (racemicokTextResult == null) { // 如果视图为空，则跳过后续操作。
                break missingId; // 使用break语句跳过后续代码。
            }

            // 通过findChildViewById查找id为R.id.racemicok_text_status的子视图。
            id = R.id.racemicok_text_status;
            TextView racemicokTextStatus = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (racemicokTextStatus == null) {
                break missingId;
            }

            // 通过findChildViewById查找id为R.id.racemicok_text_tem的子视图。
            id = R.id.racemicok_text_tem;
            TextView racemicokTextTem = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (racemicokTextTem == null) {
                break missingId; // 如果找不到这个视图，就使用break跳过后续代码。
            }

            // 通过findChildViewById查找id为R.id.racemicok_text_time的子视图。
            id = R.id.racemicok_text_time;
            TextView racemicokTextTime = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (racemicokTextTime == null) { // 如果视图为空，则使用break语句。
                break missingId;
            }

            // 通过findChildViewById查找id为R.id.result_button_back的子视图。
            id = R.id.result_button_back;
            Button resultButtonBack = ((Button) ViewBindings.findChildViewById(rootView, id)); // 尝试找到对应的Button视图。
            if (resultButtonBack == null) {
                break missingId;
            }

            // 如果所有视图都找到了，则创建ActivityRacemicokBinding对象并返回。
            return new ActivityRacemicokBinding((LinearLayout) rootView, racemicokTextResult, racemicokTextStatus,
                    racemicokTextTem, racemicokTextTime, resultButtonBack);
        }

        // 如果方法执行到这里，表示某个视图找不到了 - 使用rootView来获取该视图的名称并抛出异常。
        String missingId = rootView.getResources().getResourceName(id);
        // id still holds the value from the last assignment, so the message names the first
        // missing view in lookup order. For example, if only racemicok_text_status is absent, the
        // result lookup succeeds, id becomes R.id.racemicok_text_status, and getResourceName turns
        // it into a package:id/racemicok_text_status style name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
