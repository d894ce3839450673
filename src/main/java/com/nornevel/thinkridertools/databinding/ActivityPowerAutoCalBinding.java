/*
 * Binds the activity_power_auto_cal layout: a LinearLayout root holding a SwitchCompat, an
 * ImageView and a TextView, all required. The inflate overloads build the tree and hand its root
 * to bind. bind finds the three views below that root and throws if any is missing, so a binding
 * it returns never holds a null field.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityPowerAutoCalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat btnSwitch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvDevId;

  private ActivityPowerAutoCalBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat btnSwitch, @NonNull ImageView ivBack, @NonNull TextView tvDevId) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.ivBack = ivBack;
    this.tvDevId = tvDevId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPowerAutoCalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerAutoCalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching off, the inflater returns this layout's own root, which bind needs; attaching
    // happens afterwards if asked.
    View root = inflater.inflate(R.layout.activity_power_auto_cal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPowerAutoCalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_switch, iv_back, tv_dev_id. id keeps the last id tried, so after a break it
    // names the first missing view.
    missingId: {
      id = R.id.btn_switch;
      SwitchCompat btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_dev_id;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a LinearLayout.
      return new ActivityPowerAutoCalBinding((LinearLayout) rootView, btnSwitch, ivBack, tvDevId);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
