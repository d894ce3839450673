/*
 * Holds typed references into the activity_dfu layout, whose top view is a FrameLayout. inflate
 * produces the tree and delegates to bind. bind finds eight required children in a fixed order,
 * including a CircelChart, and constructs the holder only when every one is present. The first
 * absent child ends the search and is reported by resource name in a NullPointerException.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.R;

public final class ActivityDfuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dfuAlertString;

  /**
   * Declared as CircelChart, so the view with ID dfu_progress_circel in the layout must be that
   * class or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CircelChart dfuProgressCircel;

  @NonNull
  public final TextView dfuProgressText;

  @NonNull
  public final FrameLayout dfuProgressView;

  @NonNull
  public final ImageView dfuResultImageView;

  @NonNull
  public final TextView dfuResultText;

  @NonNull
  public final LinearLayout dfuResultView;

  @NonNull
  public final TextView textDfuMode;

  private ActivityDfuBinding(@NonNull FrameLayout rootView, @NonNull TextView dfuAlertString,
      @NonNull CircelChart dfuProgressCircel, @NonNull TextView dfuProgressText,
      @NonNull FrameLayout dfuProgressView, @NonNull ImageView dfuResultImageView,
      @NonNull TextView dfuResultText, @NonNull LinearLayout dfuResultView,
      @NonNull TextView textDfuMode) {
    this.rootView = rootView;
    this.dfuAlertString = dfuAlertString;
    this.dfuProgressCircel = dfuProgressCircel;
    this.dfuProgressText = dfuProgressText;
    this.dfuProgressView = dfuProgressView;
    this.dfuResultImageView = dfuResultImageView;
    this.dfuResultText = dfuResultText;
    this.dfuResultView = dfuResultView;
    this.textDfuMode = textDfuMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDfuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and the
    // caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDfuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached so that root is the layout's own FrameLayout, since
    // inflating with true would return parent. Passing attachToParent true with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_dfu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDfuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, while id
    // keeps the ID being looked up. Lookups run in the order listed, so only the first missing
    // view is named: with both dfu_progress_text and dfu_result_text absent, only
    // dfu_progress_text is reported.
    missingId: {
      id = R.id.dfu_alert_string;
      TextView dfuAlertString = ViewBindings.findChildViewById(rootView, id);
      if (dfuAlertString == null) {
        break missingId;
      }

      id = R.id.dfu_progress_circel;
      CircelChart dfuProgressCircel = ViewBindings.findChildViewById(rootView, id);
      if (dfuProgressCircel == null) {
        break missingId;
      }

      id = R.id.dfu_progress_text;
      TextView dfuProgressText = ViewBindings.findChildViewById(rootView, id);
      if (dfuProgressText == null) {
        break missingId;
      }

      id = R.id.dfu_progress_view;
      FrameLayout dfuProgressView = ViewBindings.findChildViewById(rootView, id);
      if (dfuProgressView == null) {
        break missingId;
      }

      id = R.id.dfu_result_imageView;
      ImageView dfuResultImageView = ViewBindings.findChildViewById(rootView, id);
      if (dfuResultImageView == null) {
        break missingId;
      }

      id = R.id.dfu_result_text;
      TextView dfuResultText = ViewBindings.findChildViewById(rootView, id);
      if (dfuResultText == null) {
        break missingId;
      }

      id = R.id.dfu_result_view;
      LinearLayout dfuResultView = ViewBindings.findChildViewById(rootView, id);
      if (dfuResultView == null) {
        break missingId;
      }

      id = R.id.text_dfu_mode;
      TextView textDfuMode = ViewBindings.findChildViewById(rootView, id);
      if (textDfuMode == null) {
        break missingId;
      }

      return new ActivityDfuBinding((FrameLayout) rootView, dfuAlertString, dfuProgressCircel,
          dfuProgressText, dfuProgressView, dfuResultImageView, dfuResultText, dfuResultView,
          textDfuMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
