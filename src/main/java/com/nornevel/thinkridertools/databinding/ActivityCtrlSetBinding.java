/*
 * Binds the activity_ctrl_set layout to typed fields for ControlSetActivity. inflate turns the
 * layout into a view tree and hands its top view to bind. bind looks up each required child by ID
 * and builds the holder only when all twenty are found; a missing child stops construction with a
 * NullPointerException that names that ID. The top view must be a LinearLayout, is kept privately
 * and is reached through getRoot.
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

/**
 * Holds one reference for each required child of the activity_ctrl_set tree, found once in bind,
 * so callers read fields instead of calling findViewById; all fields are final, so the object
 * never changes after bind returns it.
 */
public final class ActivityCtrlSetBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the view it is given to that class, and getRoot
   * returns it with the same type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null: bind only reaches the constructor after each lookup has
   * returned a view, so reading these fields never needs a null check.
   */
  @NonNull
  public final Button btnConnectingUnbind;

  @NonNull
  public final Button btnPair;

  @NonNull
  public final Button btnResetGear;

  @NonNull
  public final Button btnUnbind;

  @NonNull
  public final TextView cycSafeText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  /**
   * Like the root, the LinearLayout children are typed by the class bind expects; if the layout
   * gave one of these IDs another view class, the assignment in bind would fail with a
   * ClassCastException instead of storing null.
   */
  @NonNull
  public final LinearLayout llConnecting;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llHasDev;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final LinearLayout llUnpair;

  @NonNull
  public final TextView tvControlAlert;

  @NonNull
  public final TextView tvControlName;

  @NonNull
  public final TextView tvControlScaning;

  @NonNull
  public final TextView tvCtrlId;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvGear;

  @NonNull
  public final TextView tvGearLeve;

  @NonNull
  public final TextView tvSelect;

  /**
   * Private, so bind is the only way to build one; many parameters share a type, so the argument
   * order in bind must match this list, because a swap would still compile.
   */
  private ActivityCtrlSetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConnectingUnbind, @NonNull Button btnPair, @NonNull Button btnResetGear,
      @NonNull Button btnUnbind, @NonNull TextView cycSafeText, @NonNull ImageView ivBack,
      @NonNull ImageView ivEdit, @NonNull LinearLayout llConnecting, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llHasDev, @NonNull LinearLayout llSet, @NonNull LinearLayout llUnpair,
      @NonNull TextView tvControlAlert, @NonNull TextView tvControlName,
      @NonNull TextView tvControlScaning, @NonNull TextView tvCtrlId, @NonNull TextView tvDevId,
      @NonNull TextView tvGear, @NonNull TextView tvGearLeve, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.btnConnectingUnbind = btnConnectingUnbind;
    this.btnPair = btnPair;
    this.btnResetGear = btnResetGear;
    this.btnUnbind = btnUnbind;
    this.cycSafeText = cycSafeText;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.llConnecting = llConnecting;
    this.llEmpty = llEmpty;
    this.llHasDev = llHasDev;
    this.llSet = llSet;
    this.llUnpair = llUnpair;
    this.tvControlAlert = tvControlAlert;
    this.tvControlName = tvControlName;
    this.tvControlScaning = tvControlScaning;
    this.tvCtrlId = tvCtrlId;
    this.tvDevId = tvDevId;
    this.tvGear = tvGear;
    this.tvGearLeve = tvGearLeve;
    this.tvSelect = tvSelect;
  }

  /**
   * Returns the same LinearLayout on every call, and every field above lies inside it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent, the root's layout_ attributes
   * produce no LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static ActivityCtrlSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCtrlSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root for bind; attaching, when
    // asked for, is done here and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ctrl_set, parent, false);
    // When attachToParent is false, a non-null parent is used only to build the root's
    // LayoutParams during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCtrlSetBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and set before each lookup, so after a break it still
    // holds the ID that was not found; for example, a missing tv_gear leaves id at R.id.tv_gear
    // for the message below.
    int id;
    // A break from any check skips the return and falls through to the throw, so the holder is
    // built at only one exit.
    missingId: {
      id = R.id.btn_connecting_unbind;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none carries the ID.
      Button btnConnectingUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectingUnbind == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first failure, so when several IDs are
      // missing, only the earliest one in this order is named.
      id = R.id.btn_pair;
      Button btnPair = ViewBindings.findChildViewById(rootView, id);
      if (btnPair == null) {
        break missingId;
      }

      id = R.id.btn_reset_gear;
      Button btnResetGear = ViewBindings.findChildViewById(rootView, id);
      if (btnResetGear == null) {
        break missingId;
      }

      id = R.id.btn_unbind;
      Button btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.cyc_safe_text;
      TextView cycSafeText = ViewBindings.findChildViewById(rootView, id);
      if (cycSafeText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ll_connecting;
      LinearLayout llConnecting = ViewBindings.findChildViewById(rootView, id);
      if (llConnecting == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_has_dev;
      LinearLayout llHasDev = ViewBindings.findChildViewById(rootView, id);
      if (llHasDev == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = ViewBindings.findChildViewById(rootView, id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.ll_unpair;
      LinearLayout llUnpair = ViewBindings.findChildViewById(rootView, id);
      if (llUnpair == null) {
        break missingId;
      }

      id = R.id.tv_control_alert;
      TextView tvControlAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvControlAlert == null) {
        break missingId;
      }

      id = R.id.tv_control_name;
      TextView tvControlName = ViewBindings.findChildViewById(rootView, id);
      if (tvControlName == null) {
        break missingId;
      }

      id = R.id.tv_control_scaning;
      TextView tvControlScaning = ViewBindings.findChildViewById(rootView, id);
      if (tvControlScaning == null) {
        break missingId;
      }

      id = R.id.tv_ctrl_id;
      TextView tvCtrlId = ViewBindings.findChildViewById(rootView, id);
      if (tvCtrlId == null) {
        break missingId;
      }

      id = R.id.tv_dev_id;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      id = R.id.tv_gear;
      TextView tvGear = ViewBindings.findChildViewById(rootView, id);
      if (tvGear == null) {
        break missingId;
      }

      id = R.id.tv_gear_leve;
      TextView tvGearLeve = ViewBindings.findChildViewById(rootView, id);
      if (tvGearLeve == null) {
        break missingId;
      }

      // The last of the twenty checks; passing it means every local above is non-null.
      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The cast comes after all the lookups, so a root of another class still throws
      // ClassCastException even when every child exists.
      return new ActivityCtrlSetBinding((LinearLayout) rootView, btnConnectingUnbind, btnPair,
          btnResetGear, btnUnbind, cycSafeText, ivBack, ivEdit, llConnecting, llEmpty, llHasDev,
          llSet, llUnpair, tvControlAlert, tvControlName, tvControlScaning, tvCtrlId, tvDevId,
          tvGear, tvGearLeve, tvSelect);
    }
    // getResourceName gives the full package:id/entry form, so the message ends in something like
    // :id/btn_pair rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing null was dereferenced, so callers see a
    // missing view as this exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
