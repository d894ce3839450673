/*
 * Binds a scan list row, a LinearLayout with one image view and one text view, to typed fields.
 * inflate always ends in bind, which finds both children by id and either builds the binding or
 * throws an exception naming the missing id.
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

public final class ListviewScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listImageChoose;

  @NonNull
  public final TextView listTextName;

  /**
   * Only bind calls this, after both lookups succeed, so neither field is ever null.
   */
  private ListviewScanBinding(@NonNull LinearLayout rootView, @NonNull ImageView listImageChoose,
      @NonNull TextView listTextName) {
    this.rootView = rootView;
    this.listImageChoose = listImageChoose;
    this.listTextName = listTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind works on the row alone; a parent, when given, only shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.listview_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If list_image_choose is missing, the second lookup is skipped and the message names
    // list_image_choose.
    missingId: {
      id = R.id.list_image_choose;
      ImageView listImageChoose = ViewBindings.findChildViewById(rootView, id);
      if (listImageChoose == null) {
        break missingId;
      }

      id = R.id.list_text_name;
      TextView listTextName = ViewBindings.findChildViewById(rootView, id);
      if (listTextName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other view type throws ClassCastException after
      // both children were found.
      return new ListviewScanBinding((LinearLayout) rootView, listImageChoose, listTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
