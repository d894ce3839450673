/*
 * Binds the four Buttons of the activity_loading_demo layout to fields. inflate builds the tree
 * and hands it to bind, which finds btn_hide_loading, btn_show_loading, btn_show_loading_timeout
 * and btn_update_message in that order and returns the holder only when all are present. A missing
 * one is reported by resource name through a NullPointerException, and the root must be a
 * LinearLayout.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityLoadingDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnHideLoading;

  @NonNull
  public final Button btnShowLoading;

  @NonNull
  public final Button btnShowLoadingTimeout;

  @NonNull
  public final Button btnUpdateMessage;

  /**
   * Private so that instances come only from bind, after every view has been checked as non-null.
   */
  private ActivityLoadingDemoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnHideLoading, @NonNull Button btnShowLoading,
      @NonNull Button btnShowLoadingTimeout, @NonNull Button btnUpdateMessage) {
    this.rootView = rootView;
    this.btnHideLoading = btnHideLoading;
    this.btnShowLoading = btnShowLoading;
    this.btnShowLoadingTimeout = btnShowLoadingTimeout;
    this.btnUpdateMessage = btnUpdateMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is inflated detached and then added by hand, which keeps it the layout's own top view.
    // Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_loading_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingDemoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If an earlier button is missing, the later lookups never run, and id holds the failing ID
    // when break leaves the block.
    missingId: {
      id = R.id.btn_hide_loading;
      Button btnHideLoading = ViewBindings.findChildViewById(rootView, id);
      if (btnHideLoading == null) {
        break missingId;
      }

      id = R.id.btn_show_loading;
      Button btnShowLoading = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLoading == null) {
        break missingId;
      }

      id = R.id.btn_show_loading_timeout;
      Button btnShowLoadingTimeout = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLoadingTimeout == null) {
        break missingId;
      }

      id = R.id.btn_update_message;
      Button btnUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateMessage == null) {
        break missingId;
      }

      return new ActivityLoadingDemoBinding((LinearLayout) rootView, btnHideLoading,
          btnShowLoading, btnShowLoadingTimeout, btnUpdateMessage);
    }
    // The thrown message is the fixed prefix followed by the full resource name, so a missing
    // btn_update_message shows its id/btn_update_message name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
