/*
 * Gives callers typed, non-null references to the seven required views of the activity_ota layout,
 * so they are found once rather than by repeated id lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up each id under that root and, only when all
 * are found, hands them to the private constructor. The fields are final, so a binding stays tied
 * to the tree it was built from, and a new inflation needs a new binding.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.R;

public final class ActivityOtaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button otaButtonDevice;

  @NonNull
  public final Button otaButtonStart;

  @NonNull
  public final CircelChart otaProgressCircel;

  @NonNull
  public final RelativeLayout otaRelativeBack;

  @NonNull
  public final TextView otaTextNewversion;

  @NonNull
  public final TextView otaTextNowversion;

  @NonNull
  public final TextView otaTextProgress;

  private ActivityOtaBinding(@NonNull FrameLayout rootView, @NonNull Button otaButtonDevice,
      @NonNull Button otaButtonStart, @NonNull CircelChart otaProgressCircel,
      @NonNull RelativeLayout otaRelativeBack, @NonNull TextView otaTextNewversion,
      @NonNull TextView otaTextNowversion, @NonNull TextView otaTextProgress) {
    this.rootView = rootView;
    this.otaButtonDevice = otaButtonDevice;
    this.otaButtonStart = otaButtonStart;
    this.otaProgressCircel = otaProgressCircel;
    this.otaRelativeBack = otaRelativeBack;
    this.otaTextNewversion = otaTextNewversion;
    this.otaTextNowversion = otaTextNowversion;
    this.otaTextProgress = otaTextProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with attaching on it would return the parent
    // instead of this layout's root, and bind needs the root. The parent only supplies layout
    // parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_ota, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on the first missing view the break leaves id
    // naming that view. The lookup order decides which view is reported when several are absent.
    missingId: {
      id = R.id.ota_button_device;
      Button otaButtonDevice = ViewBindings.findChildViewById(rootView, id);
      if (otaButtonDevice == null) {
        break missingId;
      }

      id = R.id.ota_button_start;
      Button otaButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (otaButtonStart == null) {
        break missingId;
      }

      id = R.id.ota_progress_circel;
      CircelChart otaProgressCircel = ViewBindings.findChildViewById(rootView, id);
      if (otaProgressCircel == null) {
        break missingId;
      }

      id = R.id.ota_relative_back;
      RelativeLayout otaRelativeBack = ViewBindings.findChildViewById(rootView, id);
      if (otaRelativeBack == null) {
        break missingId;
      }

      id = R.id.ota_text_newversion;
      TextView otaTextNewversion = ViewBindings.findChildViewById(rootView, id);
      if (otaTextNewversion == null) {
        break missingId;
      }

      id = R.id.ota_text_nowversion;
      TextView otaTextNowversion = ViewBindings.findChildViewById(rootView, id);
      if (otaTextNowversion == null) {
        break missingId;
      }

      id = R.id.ota_text_progress;
      TextView otaTextProgress = ViewBindings.findChildViewById(rootView, id);
      if (otaTextProgress == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root, otherwise ClassCastException is thrown, but only after
      // all seven views were found.
      return new ActivityOtaBinding((FrameLayout) rootView, otaButtonDevice, otaButtonStart,
          otaProgressCircel, otaRelativeBack, otaTextNewversion, otaTextNowversion, otaTextProgress);
    }
    // Example: if ota_button_device exists but ota_button_start does not, id holds
    // R.id.ota_button_start and the message ends with its resource name in the form
    // package:id/ota_button_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
