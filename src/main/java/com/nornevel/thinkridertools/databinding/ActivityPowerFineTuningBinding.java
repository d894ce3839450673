/*
 * Binds the activity_power_fine_tuning layout: a LinearLayout root with two Buttons, two
 * ImageViews, an AppCompatSeekBar and three TextViews, all required. Either inflate overload
 * builds the tree and passes its root to bind. bind checks the eight ids in order and constructs
 * the binding only when none is missing. The fields are final, so each binding holds exactly the
 * views of one inflated tree; reinflating gives new views and needs a new binding.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityPowerFineTuningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvRange;

  private ActivityPowerFineTuningBinding(@NonNull LinearLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnSave, @NonNull ImageView ivBack, @NonNull ImageView ivEdit,
      @NonNull AppCompatSeekBar seekbar, @NonNull TextView tvDevId, @NonNull TextView tvPercentage,
      @NonNull TextView tvRange) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.seekbar = seekbar;
    this.tvDevId = tvDevId;
    this.tvPercentage = tvPercentage;
    this.tvRange = tvRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPowerFineTuningBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attaching, giving a detached tree
    // that the caller must add somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerFineTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because with attaching on it would return the
    // parent instead of this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_power_fine_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPowerFineTuningBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order. id is overwritten before each search, so after a break it holds
    // the id of the first view not found.
    missingId: {
      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_dev_id;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_range;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is thrown instead of a
      // binding.
      return new ActivityPowerFineTuningBinding((LinearLayout) rootView, btnReset, btnSave, ivBack,
          ivEdit, seekbar, tvDevId, tvPercentage, tvRange);
    }
    // Example: if btn_reset is found but btn_save is not, the break skips the remaining six
    // lookups and the message names btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
