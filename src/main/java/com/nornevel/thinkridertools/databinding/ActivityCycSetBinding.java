/*
 * Binds the activity_cyc_set layout to typed fields. inflate turns the layout into a view tree and
 * hands its top view to bind. bind looks up each required child by ID and builds the holder only
 * when all five are found; a missing child stops construction with a NullPointerException that
 * names that ID. The top view must be a LinearLayout, is kept privately and is reached through
 * getRoot.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityCycSetBinding implements ViewBinding {
  /**
   * This is the top of the inflated tree: the same object passed to bind and the one returned by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvCycId;

  @NonNull
  public final TextView tvPairCtrl;

  @NonNull
  public final TextView tvSelect;

  private ActivityCycSetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llEmpty, @NonNull TextView tvCycId, @NonNull TextView tvPairCtrl,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llEmpty = llEmpty;
    this.tvCycId = tvCycId;
    this.tvPairCtrl = tvPairCtrl;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCycSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, no container's layout params are applied to the root,
    // and the caller must place the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCycSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as the layout's own top view,
    // because with true inflate would return parent instead, which bind could not cast. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_cyc_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCycSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tv_cyc_id;
      TextView tvCycId = ViewBindings.findChildViewById(rootView, id);
      if (tvCycId == null) {
        break missingId;
      }

      id = R.id.tv_pair_ctrl;
      TextView tvPairCtrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPairCtrl == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new ActivityCycSetBinding((LinearLayout) rootView, ivBack, llEmpty, tvCycId,
          tvPairCtrl, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
