/*
 * Binds the activity_power layout, whose FrameLayout root holds a LinearLayout, an ImageView and
 * eight TextViews, all required. inflate builds the tree and passes its root to bind. bind looks
 * up each required child in a fixed order and either builds a binding with all of them or throws,
 * naming the first one that is absent. Unlike the other bindings here, the container field is not
 * looked up by id: it is the root view itself, so container and getRoot() return the same object.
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

import com.nornevel.thinkridertools.R;

public final class ActivityPowerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout base;

  @NonNull
  public final TextView chainPowerTitle;

  /**
   * This is the same object as rootView; it is set from the root rather than found by a child
   * lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvActivation;

  @NonNull
  public final TextView tvAutoCalibration;

  @NonNull
  public final TextView tvCalibration;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvFineTuning;

  @NonNull
  public final TextView tvTrainMode;

  @NonNull
  public final TextView tvUpgrade;

  private ActivityPowerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout base,
      @NonNull TextView chainPowerTitle, @NonNull FrameLayout container, @NonNull ImageView ivBack,
      @NonNull TextView tvActivation, @NonNull TextView tvAutoCalibration,
      @NonNull TextView tvCalibration, @NonNull TextView tvDevId, @NonNull TextView tvFineTuning,
      @NonNull TextView tvTrainMode, @NonNull TextView tvUpgrade) {
    this.rootView = rootView;
    this.base = base;
    this.chainPowerTitle = chainPowerTitle;
    this.container = container;
    this.ivBack = ivBack;
    this.tvActivation = tvActivation;
    this.tvAutoCalibration = tvAutoCalibration;
    this.tvCalibration = tvCalibration;
    this.tvDevId = tvDevId;
    this.tvFineTuning = tvFineTuning;
    this.tvTrainMode = tvTrainMode;
    this.tvUpgrade = tvUpgrade;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, which bind
    // expects. The parent is consulted only for layout parameters.
    View root = inflater.inflate(R.layout.activity_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPowerBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the throw below, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.base;
      LinearLayout base = ViewBindings.findChildViewById(rootView, id);
      if (base == null) {
        break missingId;
      }

      id = R.id.chain_power_title;
      TextView chainPowerTitle = ViewBindings.findChildViewById(rootView, id);
      if (chainPowerTitle == null) {
        break missingId;
      }

      // The container is the root view itself
      FrameLayout container = (FrameLayout) rootView;

      // The root cast just above runs before the remaining lookups. So a root that is not a
      // FrameLayout throws ClassCastException there, unless base or chain_power_title was already
      // found missing.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_activation;
      TextView tvActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvActivation == null) {
        break missingId;
      }

      id = R.id.tv_auto_calibration;
      TextView tvAutoCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCalibration == null) {
        break missingId;
      }

      id = R.id.tv_calibration;
      TextView tvCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibration == null) {
        break missingId;
      }

      id = R.id.tv_dev_id;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      id = R.id.tv_fine_tuning;
      TextView tvFineTuning = ViewBindings.findChildViewById(rootView, id);
      if (tvFineTuning == null) {
        break missingId;
      }

      id = R.id.tv_train_mode;
      TextView tvTrainMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainMode == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      // container is passed twice, as rootView and as the container field, which is why both refer
      // to one view.
      return new ActivityPowerBinding(container, base, chainPowerTitle, container,
          ivBack, tvActivation, tvAutoCalibration, tvCalibration, tvDevId, tvFineTuning, tvTrainMode,
          tvUpgrade);
    }
    // Example: if tv_upgrade is absent and everything else is present, every earlier check passes,
    // id ends as R.id.tv_upgrade, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
