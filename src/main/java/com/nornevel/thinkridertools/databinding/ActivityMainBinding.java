/*
 * Maps the seven Buttons of the activity_main layout to public fields. inflate creates the tree
 * and passes its top view to bind. bind resolves the buttons one after another and either returns
 * a holder with every reference set or throws a NullPointerException naming the first absent ID.
 * The top view must be a LinearLayout and is returned by getRoot.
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

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same object that bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mainButtonActivate;

  @NonNull
  public final Button mainButtonCheck;

  @NonNull
  public final Button mainButtonErg;

  @NonNull
  public final Button mainButtonOta;

  @NonNull
  public final Button mainButtonRacemic;

  @NonNull
  public final Button mainButtonSetting;

  @NonNull
  public final Button mainButtonWifi;

  /**
   * Only bind calls this constructor, so every field is non-null once an instance exists.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button mainButtonActivate,
      @NonNull Button mainButtonCheck, @NonNull Button mainButtonErg, @NonNull Button mainButtonOta,
      @NonNull Button mainButtonRacemic, @NonNull Button mainButtonSetting,
      @NonNull Button mainButtonWifi) {
    this.rootView = rootView;
    this.mainButtonActivate = mainButtonActivate;
    this.mainButtonCheck = mainButtonCheck;
    this.mainButtonErg = mainButtonErg;
    this.mainButtonOta = mainButtonOta;
    this.mainButtonRacemic = mainButtonRacemic;
    this.mainButtonSetting = mainButtonSetting;
    this.mainButtonWifi = mainButtonWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout's root layout params are not applied against any container
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's top view, which bind needs. Attaching, when
    // asked for, happens in the next step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in declaration order, from activate through wifi. With mainButtonOta
    // absent, the first three succeed, id becomes R.id.main_button_ota, and the break skips the
    // remaining three.
    missingId: {
      id = R.id.main_button_activate;
      Button mainButtonActivate = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonActivate == null) {
        break missingId;
      }

      id = R.id.main_button_check;
      Button mainButtonCheck = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonCheck == null) {
        break missingId;
      }

      id = R.id.main_button_erg;
      Button mainButtonErg = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonErg == null) {
        break missingId;
      }

      id = R.id.main_button_ota;
      Button mainButtonOta = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonOta == null) {
        break missingId;
      }

      id = R.id.main_button_racemic;
      Button mainButtonRacemic = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonRacemic == null) {
        break missingId;
      }

      id = R.id.main_button_setting;
      Button mainButtonSetting = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonSetting == null) {
        break missingId;
      }

      id = R.id.main_button_wifi;
      Button mainButtonWifi = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonWifi == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, mainButtonActivate, mainButtonCheck,
          mainButtonErg, mainButtonOta, mainButtonRacemic, mainButtonSetting, mainButtonWifi);
    }
    // The name is resolved only on failure, so the success path does no resource-name lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
