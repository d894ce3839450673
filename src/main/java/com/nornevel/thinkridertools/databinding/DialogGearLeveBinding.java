/*
 * Wraps the view tree of R.layout.dialog_gear_leve: cancel and confirm buttons plus three
 * ImageView and LinearLayout pairs with height, low and medium ids. The inflate overloads end in
 * bind, which checks eight ids in a fixed order under the LinearLayout root and hands them to the
 * private constructor, so no field is ever null on a built instance. The first id not found stops
 * the lookup and raises a NullPointerException with that resource name.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class DialogGearLeveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * ivHeight, ivLow and ivMedium are bound by ids separate from llHeight, llLow and llMedium, so
   * bind succeeds only if each image and each layout exists on its own.
   */
  @NonNull
  public final ImageView ivHeight;

  @NonNull
  public final ImageView ivLow;

  @NonNull
  public final ImageView ivMedium;

  @NonNull
  public final LinearLayout llHeight;

  @NonNull
  public final LinearLayout llLow;

  @NonNull
  public final LinearLayout llMedium;

  /**
   * Stores the nine references unchecked; bind is the only caller and has already ruled out nulls.
   */
  private DialogGearLeveBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull ImageView ivHeight, @NonNull ImageView ivLow,
      @NonNull ImageView ivMedium, @NonNull LinearLayout llHeight, @NonNull LinearLayout llLow,
      @NonNull LinearLayout llMedium) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivHeight = ivHeight;
    this.ivLow = ivLow;
    this.ivMedium = ivMedium;
    this.llHeight = llHeight;
    this.llLow = llLow;
    this.llMedium = llMedium;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from its argument, not one of the ll fields.
    return rootView;
  }

  @NonNull
  public static DialogGearLeveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGearLeveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching happens through addView below,
    // which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gear_leve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because binding follows the attach, a bind failure leaves the new view in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogGearLeveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Buttons are checked before images, and images before layouts; with iv_low and ll_low both
      // missing, the message names iv_low.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_height;
      ImageView ivHeight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeight == null) {
        break missingId;
      }

      id = R.id.iv_low;
      ImageView ivLow = ViewBindings.findChildViewById(rootView, id);
      if (ivLow == null) {
        break missingId;
      }

      id = R.id.iv_medium;
      ImageView ivMedium = ViewBindings.findChildViewById(rootView, id);
      if (ivMedium == null) {
        break missingId;
      }

      id = R.id.ll_height;
      LinearLayout llHeight = ViewBindings.findChildViewById(rootView, id);
      if (llHeight == null) {
        break missingId;
      }

      id = R.id.ll_low;
      LinearLayout llLow = ViewBindings.findChildViewById(rootView, id);
      if (llLow == null) {
        break missingId;
      }

      id = R.id.ll_medium;
      LinearLayout llMedium = ViewBindings.findChildViewById(rootView, id);
      if (llMedium == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all eight lookups succeed, so a root of another type
      // throws ClassCastException instead.
      return new DialogGearLeveBinding((LinearLayout) rootView, btnCancel, btnConfirm, ivHeight,
          ivLow, ivMedium, llHeight, llLow, llMedium);
    }
    // id keeps the value of the failed lookup, which getResourceName expands into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
