/*
 * Binds the activity_power_train_mode layout, a LinearLayout root with a Button, an ImageView and
 * a TextView, each required. inflate builds the tree and passes its root to bind. bind looks up
 * the three views in order and either returns a fully populated binding or throws, naming the
 * first missing id.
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

public final class ActivityPowerTrainModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShowDialog;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvDevId;

  private ActivityPowerTrainModeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnShowDialog, @NonNull ImageView ivBack, @NonNull TextView tvDevId) {
    this.rootView = rootView;
    this.btnShowDialog = btnShowDialog;
    this.ivBack = ivBack;
    this.tvDevId = tvDevId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPowerTrainModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is returned unattached and its root's layout parameters are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerTrainModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_power_train_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPowerTrainModeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the labelled block with id set to the id just tried. The return
    // inside is reached only when all three views are non-null.
    missingId: {
      id = R.id.btnShowDialog;
      Button btnShowDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnShowDialog == null) {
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

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ActivityPowerTrainModeBinding((LinearLayout) rootView, btnShowDialog, ivBack,
          tvDevId);
    }
    // The exception message names the missing view by its resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
