/*
 * Binds one device list row, a LinearLayout holding an image and two text views, to typed fields.
 * The inflate overloads inflate listview_device and pass the result to bind, and bind can also be
 * called directly on a row view that already exists. Lookups run in field order, and all three
 * views must exist or an exception is thrown before any instance is made.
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

public final class ListviewDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImgRssi;

  @NonNull
  public final TextView deviceTextName;

  @NonNull
  public final TextView deviceTextRssi;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ListviewDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceImgRssi,
      @NonNull TextView deviceTextName, @NonNull TextView deviceTextRssi) {
    this.rootView = rootView;
    this.deviceImgRssi = deviceImgRssi;
    this.deviceTextName = deviceTextName;
    this.deviceTextRssi = deviceTextRssi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the root are not applied from a
    // parent, and the row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listview_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a break, id is the id that failed; getResourceName turns it into its resource name for
    // the NullPointerException message.
    missingId: {
      id = R.id.device_img_rssi;
      ImageView deviceImgRssi = ViewBindings.findChildViewById(rootView, id);
      if (deviceImgRssi == null) {
        break missingId;
      }

      id = R.id.device_text_name;
      TextView deviceTextName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTextName == null) {
        break missingId;
      }

      id = R.id.device_text_rssi;
      TextView deviceTextRssi = ViewBindings.findChildViewById(rootView, id);
      if (deviceTextRssi == null) {
        break missingId;
      }

      return new ListviewDeviceBinding((LinearLayout) rootView, deviceImgRssi, deviceTextName,
          deviceTextRssi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
