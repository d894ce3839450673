/*
 * Binds the activity_new_main layout: three Buttons and two TextViews are found by ID under the
 * inflated root and stored in final fields. inflate delegates to bind, which builds the holder
 * only if all five exist and otherwise throws a NullPointerException with the missing ID's
 * resource name.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityNewMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCtrl;

  @NonNull
  public final Button btnCyc;

  @NonNull
  public final Button btnPower;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvVersion;

  private ActivityNewMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnCtrl,
      @NonNull Button btnCyc, @NonNull Button btnPower, @NonNull TextView tvService,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnCtrl = btnCtrl;
    this.btnCyc = btnCyc;
    this.btnPower = btnPower;
    this.tvService = tvService;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with a null parent and false, which leaves
    // root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes root the layout's own top view instead of parent. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_new_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID currently being looked up, so after a break it names the first view
    // not found, for example tv_service when the three buttons exist but that TextView does not.
    missingId: {
      id = R.id.btn_ctrl;
      Button btnCtrl = ViewBindings.findChildViewById(rootView, id);
      if (btnCtrl == null) {
        break missingId;
      }

      id = R.id.btn_cyc;
      Button btnCyc = ViewBindings.findChildViewById(rootView, id);
      if (btnCyc == null) {
        break missingId;
      }

      id = R.id.btn_power;
      Button btnPower = ViewBindings.findChildViewById(rootView, id);
      if (btnPower == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after all five lookups pass, so a wrong root type
      // surfaces here as a ClassCastException.
      return new ActivityNewMainBinding((LinearLayout) rootView, btnCtrl, btnCyc, btnPower,
          tvService, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
