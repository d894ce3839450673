/*
 * Binds the activity_racemic layout, a FrameLayout root with three Buttons, two FrameLayouts, a
 * CircelChart and two TextViews, all required. inflate builds the tree and passes it to bind,
 * which looks up the eight ids in a fixed order and passes them to the private constructor, which
 * stores them in final fields. If any lookup returns null, bind throws a NullPointerException
 * naming that id and no binding is created. getRoot returns the root FrameLayout of the same tree.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.R;

public final class ActivityRacemicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button racemicButtonCancel;

  @NonNull
  public final Button racemicButtonDevice;

  @NonNull
  public final Button racemicButtonStart;

  @NonNull
  public final FrameLayout racemicFrameNofunction;

  @NonNull
  public final CircelChart racemicProgressCircel;

  /**
   * Declared as a FrameLayout. If the view with this id is of another type, bind fails with
   * ClassCastException at the assignment.
   */
  @NonNull
  public final FrameLayout racemicRelativeBack;

  @NonNull
  public final TextView racemicTextResult;

  @NonNull
  public final TextView racemicTextSpeed;

  private ActivityRacemicBinding(@NonNull FrameLayout rootView,
      @NonNull Button racemicButtonCancel, @NonNull Button racemicButtonDevice,
      @NonNull Button racemicButtonStart, @NonNull FrameLayout racemicFrameNofunction,
      @NonNull CircelChart racemicProgressCircel, @NonNull FrameLayout racemicRelativeBack,
      @NonNull TextView racemicTextResult, @NonNull TextView racemicTextSpeed) {
    this.rootView = rootView;
    this.racemicButtonCancel = racemicButtonCancel;
    this.racemicButtonDevice = racemicButtonDevice;
    this.racemicButtonStart = racemicButtonStart;
    this.racemicFrameNofunction = racemicFrameNofunction;
    this.racemicProgressCircel = racemicProgressCircel;
    this.racemicRelativeBack = racemicRelativeBack;
    this.racemicTextResult = racemicTextResult;
    this.racemicTextSpeed = racemicTextSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRacemicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacemicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root. Attaching is then done
    // by addView if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_racemic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRacemicBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the view that was
    // missing. The lookups follow the field order.
    missingId: {
      id = R.id.racemic_button_cancel;
      Button racemicButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (racemicButtonCancel == null) {
        break missingId;
      }

      id = R.id.racemic_button_device;
      Button racemicButtonDevice = ViewBindings.findChildViewById(rootView, id);
      if (racemicButtonDevice == null) {
        break missingId;
      }

      id = R.id.racemic_button_start;
      Button racemicButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (racemicButtonStart == null) {
        break missingId;
      }

      id = R.id.racemic_frame_nofunction;
      // Like every lookup here, a null result ends the whole bind with no partial binding.
      FrameLayout racemicFrameNofunction = ViewBindings.findChildViewById(rootView, id);
      if (racemicFrameNofunction == null) {
        break missingId;
      }

      id = R.id.racemic_progress_circel;
      CircelChart racemicProgressCircel = ViewBindings.findChildViewById(rootView, id);
      if (racemicProgressCircel == null) {
        break missingId;
      }

      id = R.id.racemic_relative_back;
      FrameLayout racemicRelativeBack = ViewBindings.findChildViewById(rootView, id);
      if (racemicRelativeBack == null) {
        break missingId;
      }

      id = R.id.racemic_text_result;
      TextView racemicTextResult = ViewBindings.findChildViewById(rootView, id);
      if (racemicTextResult == null) {
        break missingId;
      }

      id = R.id.racemic_text_speed;
      TextView racemicTextSpeed = ViewBindings.findChildViewById(rootView, id);
      if (racemicTextSpeed == null) {
        break missingId;
      }

      // The root cast is the last check: a root that is not a FrameLayout throws
      // ClassCastException only after all eight views were found.
      return new ActivityRacemicBinding((FrameLayout) rootView, racemicButtonCancel,
          racemicButtonDevice, racemicButtonStart, racemicFrameNofunction, racemicProgressCircel,
          racemicRelativeBack, racemicTextResult, racemicTextSpeed);
    }
    // Example: if racemic_button_cancel is absent, the first check breaks, none of the seven later
    // lookups run, and the message names racemic_button_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
