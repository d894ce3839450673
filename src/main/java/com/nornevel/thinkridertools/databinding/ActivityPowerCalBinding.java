/*
 * Binds the activity_power_cal layout, a LinearLayout root with a Button, an ImageView and a
 * TextView, all required. inflate builds the tree and hands its root to bind. bind finds each view
 * below that root and returns a binding only when all three are found; otherwise it throws, naming
 * the missing id.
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

public final class ActivityPowerCalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShowDialog;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvDevId;

  private ActivityPowerCalBinding(@NonNull LinearLayout rootView, @NonNull Button btnShowDialog,
      @NonNull ImageView ivBack, @NonNull TextView tvDevId) {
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
  public static ActivityPowerCalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerCalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_power_cal, parent, false);
    // A null parent with attachToParent true fails at this call with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPowerCalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is btnShowDialog, iv_back, tv_dev_id. A miss breaks out with id set to the
      // one that failed.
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

      // Throws ClassCastException if the root is not a LinearLayout, after all three lookups have
      // succeeded.
      return new ActivityPowerCalBinding((LinearLayout) rootView, btnShowDialog, ivBack, tvDevId);
    }
    // Turns the failing numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
