/*
 * Connects the activity_erg layout to seven typed fields, among them a Button, two FrameLayouts
 * and two ImageViews. inflate makes the view tree and passes its top view to bind. bind resolves
 * each child by ID in declaration order and returns a new holder only if none is missing;
 * otherwise it throws a NullPointerException carrying the name of the ID that failed. The top view
 * is cast to LinearLayout and exposed only through getRoot.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityErgBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout, so getRoot can return the narrower type while still
   * meeting the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ergButtonDevice;

  @NonNull
  public final FrameLayout ergFrameNofunction;

  @NonNull
  public final FrameLayout ergFrameSwitch;

  @NonNull
  public final ImageView ergImageSwitch;

  @NonNull
  public final ImageView ergLoading;

  @NonNull
  public final TextView ergTextData;

  @NonNull
  public final TextView ergTxtSwitch;

  private ActivityErgBinding(@NonNull LinearLayout rootView, @NonNull Button ergButtonDevice,
      @NonNull FrameLayout ergFrameNofunction, @NonNull FrameLayout ergFrameSwitch,
      @NonNull ImageView ergImageSwitch, @NonNull ImageView ergLoading,
      @NonNull TextView ergTextData, @NonNull TextView ergTxtSwitch) {
    this.rootView = rootView;
    this.ergButtonDevice = ergButtonDevice;
    this.ergFrameNofunction = ergFrameNofunction;
    this.ergFrameSwitch = ergFrameSwitch;
    this.ergImageSwitch = ergImageSwitch;
    this.ergLoading = ergLoading;
    this.ergTextData = ergTextData;
    this.ergTxtSwitch = ergTxtSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated LinearLayout rather than parent. Adding the view by
    // hand afterwards gives the same attachment.
    View root = inflater.inflate(R.layout.activity_erg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves the failing ID there
    // for the code after the block.
    missingId: {
      id = R.id.erg_button_device;
      Button ergButtonDevice = ViewBindings.findChildViewById(rootView, id);
      if (ergButtonDevice == null) {
        break missingId;
      }

      id = R.id.erg_frame_nofunction;
      FrameLayout ergFrameNofunction = ViewBindings.findChildViewById(rootView, id);
      if (ergFrameNofunction == null) {
        break missingId;
      }

      id = R.id.erg_frame_switch;
      FrameLayout ergFrameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ergFrameSwitch == null) {
        break missingId;
      }

      id = R.id.erg_image_switch;
      ImageView ergImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ergImageSwitch == null) {
        break missingId;
      }

      id = R.id.erg_loading;
      ImageView ergLoading = ViewBindings.findChildViewById(rootView, id);
      if (ergLoading == null) {
        break missingId;
      }

      id = R.id.erg_text_data;
      TextView ergTextData = ViewBindings.findChildViewById(rootView, id);
      if (ergTextData == null) {
        break missingId;
      }

      id = R.id.erg_txt_switch;
      TextView ergTxtSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ergTxtSwitch == null) {
        break missingId;
      }

      // This is reached only after all seven lookups return non-null views. The cast to
      // LinearLayout throws a ClassCastException if bind is given a root of any other type.
      return new ActivityErgBinding((LinearLayout) rootView, ergButtonDevice, ergFrameNofunction,
          ergFrameSwitch, ergImageSwitch, ergLoading, ergTextData, ergTxtSwitch);
    }
    // getResourceName turns the numeric ID into its full name in the package:id/entry form, for
    // example ending in id/erg_loading when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
