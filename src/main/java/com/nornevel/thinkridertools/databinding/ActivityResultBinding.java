/*
 * Binds the views of the activity_result layout to final fields under a FrameLayout root,
 * including a CircelChart from the app's Chart package. Either inflate overload inflates the
 * layout and passes its root to bind. bind finds the five child views in a fixed order and builds
 * the instance only if all are present. Any missing view ends bind with an exception naming it, so
 * a returned binding always has every field set.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.R;

/**
 * ActivityResultBinding 类是 activity_result 布局的视图绑定类。
 */
public final class ActivityResultBinding implements ViewBinding {

    /**
     * 根布局文件。
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Button 视图，即返回按钮。
     */
    @NonNull
    public final Button resultButtonBack;

    /**
     * ImageView 视图，展示结果图像。
     */
    @NonNull
    public final ImageView resultImageResult;

    /**
     * CircelChart 视图，展示进度圆圈。
     */
    @NonNull
    public final CircelChart resultProgressCircel;

    /**
     * TextView 视图，用于显示返回信息。
     */
    @NonNull
    public final TextView resultTextBack;

    /**
     * TextView 视图，用于显示结果信息。
     */
    @NonNull
    public final TextView resultTextResult;

    /**
     * 构造函数，初始化 ActivityResultBinding 对象。
     */
    private ActivityResultBinding(@NonNull FrameLayout rootView, @NonNull Button resultButtonBack,
                                  @NonNull ImageView resultImageResult, @NonNull CircelChart resultProgressCircel,
                                  @NonNull TextView resultTextBack, @NonNull TextView resultTextResult) {
        // Reached only from bind after every lookup has succeeded, so no argument here is ever
        // null.
        this.rootView = rootView;
        this.resultButtonBack = resultButtonBack;
        this.resultImageResult = resultImageResult;
        this.resultProgressCircel = resultProgressCircel;
        this.resultTextBack = resultTextBack;
        this.resultTextResult = resultTextResult;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * 根据 LayoutInflater 生成 ActivityResultBinding 对象。
     */
    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Unlike the one-argument overload, this method and bind carry no NonNull mark, yet neither
     * can return null: bind either returns a new instance or throws.
     */
    public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root; parent is given only so layout
        // parameters are created for it. A true attachToParent therefore needs a non-null parent
        // for the addView call.
        View root = inflater.inflate(R.layout.activity_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将给定的根视图绑定到ActivityResultBinding对象。
     */
    public static ActivityResultBinding bind(@NonNull View rootView)
    {
        // 当前查找的视图id
        int id;
        missingId:
        {
            // 获取结果按钮的视图
            id = R.id.result_button_back;
            Button resultButtonBack = ViewBindings.findChildViewById(rootView, id);
            if (resultButtonBack == null)
            {
                break missingId;
            }

            // 获取结果图像的视图
            id = R.id.result_image_result;
            ImageView resultImageResult = ViewBindings.findChildViewById(rootView, id);
            if (resultImageResult == null)
            {
                break missingId;
            }

            // 获取结果进度圆圈的视图
            id = R.id.result_progress_circel;
            // The CircelChart is matched by id like the platform widgets. If the view under this
            // id is not a CircelChart, the assignment throws ClassCastException instead of
            // breaking out.
            CircelChart resultProgressCircel = ViewBindings.findChildViewById(rootView, id);
            if (resultProgressCircel == null)
            {
                break missingId;
            }
            // 获取结果文本返回的视图
            id = R.id.result_text_back;
            TextView resultTextBack = ViewBindings.findChildViewById(rootView, id);
            if (resultTextBack == null)
            {
                break missingId;
            }
            // 获取结果文本的视图
            id = R.id.result_text_result;
            TextView resultTextResult = ViewBindings.findChildViewById(rootView, id);
            if (resultTextResult == null)
            {
                break missingId;
            }
            // 初始化 ActivityResultBinding 对象
            return new ActivityResultBinding((FrameLayout) rootView, resultButtonBack, resultImageResult, resultProgressCircel, resultTextBack, resultTextResult);
        }
        // 缺少所需视图的错误
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
