/*
 * Gives typed access to two Buttons and an ImageView in the activity_kvalue layout. inflate
 * produces the view tree and relies on bind, which requires all three children to exist and throws
 * a NullPointerException naming the first one it cannot find.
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

public final class ActivityKvalueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button kvalueButtonDevice;

  @NonNull
  public final Button kvalueButtonDown;

  @NonNull
  public final ImageView kvalueLoading;

  private ActivityKvalueBinding(@NonNull LinearLayout rootView,
      @NonNull Button kvalueButtonDevice, @NonNull Button kvalueButtonDown,
      @NonNull ImageView kvalueLoading) {
    this.rootView = rootView;
    this.kvalueButtonDevice = kvalueButtonDevice;
    this.kvalueButtonDown = kvalueButtonDown;
    this.kvalueLoading = kvalueLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKvalueBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller is
    // responsible for placing getRoot() in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKvalueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the layout's top view, not parent, before the
    // optional addView.
    View root = inflater.inflate(R.layout.activity_kvalue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKvalueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go device button, down button, then loading image. For example, if only
    // kvalue_loading is absent, the first two succeed, id ends as R.id.kvalue_loading, and the
    // break sends control to the throw.
    missingId: {
      id = R.id.kvalue_button_device;
      Button kvalueButtonDevice = ViewBindings.findChildViewById(rootView, id);
      if (kvalueButtonDevice == null) {
        break missingId;
      }

      id = R.id.kvalue_button_down;
      Button kvalueButtonDown = ViewBindings.findChildViewById(rootView, id);
      if (kvalueButtonDown == null) {
        break missingId;
      }

      id = R.id.kvalue_loading;
      ImageView kvalueLoading = ViewBindings.findChildViewById(rootView, id);
      if (kvalueLoading == null) {
        break missingId;
      }

      return new ActivityKvalueBinding((LinearLayout) rootView, kvalueButtonDevice,
          kvalueButtonDown, kvalueLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
