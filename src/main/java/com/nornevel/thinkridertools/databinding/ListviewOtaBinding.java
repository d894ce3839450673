/*
 * Binds one OTA list row, rooted at a FrameLayout, to a button, a name text view and two image
 * views. Every instance comes from bind, whether it is reached through an inflate overload or
 * called on an existing view. bind builds an instance only if all four children are found. The
 * root cast and the four lookups are the only checks made; what the views show is left to the
 * caller.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ListviewOtaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button listOtaButton;

  @NonNull
  public final TextView listOtaName;

  @NonNull
  public final ImageView listOtaOk;

  @NonNull
  public final ImageView listOtaRssi;

  /**
   * Receives views that bind has already found and keeps them in final fields, so the binding
   * always points at the same views.
   */
  private ListviewOtaBinding(@NonNull FrameLayout rootView, @NonNull Button listOtaButton,
      @NonNull TextView listOtaName, @NonNull ImageView listOtaOk,
      @NonNull ImageView listOtaRssi) {
    this.rootView = rootView;
    this.listOtaButton = listOtaButton;
    this.listOtaName = listOtaName;
    this.listOtaOk = listOtaOk;
    this.listOtaRssi = listOtaRssi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listview_ota, parent, false);
    // Attaching is a separate step because the inflater is always told not to attach; with
    // attachToParent true, a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewOtaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in the order list_ota_button, list_ota_name, list_ota_ok, list_ota_rssi. The
    // first missing view breaks out with id still set to it, and later views are not looked up.
    missingId: {
      id = R.id.list_ota_button;
      Button listOtaButton = ViewBindings.findChildViewById(rootView, id);
      if (listOtaButton == null) {
        break missingId;
      }

      id = R.id.list_ota_name;
      TextView listOtaName = ViewBindings.findChildViewById(rootView, id);
      if (listOtaName == null) {
        break missingId;
      }

      id = R.id.list_ota_ok;
      ImageView listOtaOk = ViewBindings.findChildViewById(rootView, id);
      if (listOtaOk == null) {
        break missingId;
      }

      id = R.id.list_ota_rssi;
      ImageView listOtaRssi = ViewBindings.findChildViewById(rootView, id);
      if (listOtaRssi == null) {
        break missingId;
      }

      return new ListviewOtaBinding((FrameLayout) rootView, listOtaButton, listOtaName, listOtaOk,
          listOtaRssi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
