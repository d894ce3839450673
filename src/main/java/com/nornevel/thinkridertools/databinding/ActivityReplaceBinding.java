/*
 * Binds the views of the activity_replace layout (two buttons, an ImageView and a TextView) to
 * final fields under a LinearLayout root. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each view in declaration order and either builds the instance or
 * throws for the first view it cannot find.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityReplaceBinding implements ViewBinding {
  /**
   * 视图根节点。
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 设备按钮。
   */
  @NonNull
  public final Button replaceButtonDevice;

  /**
   * 上传按钮。
   */
  @NonNull
  public final Button replaceButtonUp;

  /**
   * 加载图片。
   */
  @NonNull
  public final ImageView replaceLoading;

  /**
   * 数据文本视图。
   */
  @NonNull
  public final TextView replaceTextData;

  private ActivityReplaceBinding(@NonNull LinearLayout rootView,
      @NonNull Button replaceButtonDevice, @NonNull Button replaceButtonUp,
      @NonNull ImageView replaceLoading, @NonNull TextView replaceTextData) {
    this.rootView = rootView;
    this.replaceButtonDevice = replaceButtonDevice;
    this.replaceButtonUp = replaceButtonUp;
    this.replaceLoading = replaceLoading;
    this.replaceTextData = replaceTextData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only supplies layout parameters,
    // and the explicit addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_replace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplaceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id; a missing view breaks out and is reported by that id.
int id;
missingId: {
  id = R.id.replace_button_device;
  // findChildViewById is generic, so the assignment fixes the result type. A view of another class
  // under this id throws ClassCastException instead of reaching the null check.
  Button replaceButtonDevice = ViewBindings.findChildViewById(rootView, id);
  if (replaceButtonDevice == null) {
    break missingId;
  }

  id = R.id.replace_button_up;
  Button replaceButtonUp = ViewBindings.findChildViewById(rootView, id);
  if (replaceButtonUp == null) {
    break missingId;
  }

  id = R.id.replace_loading;
  ImageView replaceLoading = ViewBindings.findChildViewById(rootView, id);
  if (replaceLoading == null) {
    break missingId;
  }

  id = R.id.replace_text_data;
  TextView replaceTextData = ViewBindings.findChildViewById(rootView, id);
  if (replaceTextData == null) {
    break missingId;
  }

  // The cast assumes the layout's root is a LinearLayout; a root of any other class throws
  // ClassCastException here even after all four lookups succeed.
  return new ActivityReplaceBinding((LinearLayout) rootView, replaceButtonDevice,
      replaceButtonUp, replaceLoading, replaceTextData);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
