/*
 * Wraps the view tree of R.layout.dialog_loading, exposing its message TextView and ProgressBar
 * under a LinearLayout root. inflate calls bind, which requires both ids before building the
 * binding and otherwise throws a NullPointerException naming the missing one.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Private; bind calls it only once both views have been found.
   */
  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingMessage,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and addView
    // attaches the view when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // loading_message is checked first, so if both views are missing the error names
      // loading_message.
      id = R.id.loading_message;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after both lookups succeed.
      return new DialogLoadingBinding((LinearLayout) rootView, loadingMessage, loadingProgress);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
