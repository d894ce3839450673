/*
 * Wraps the view tree of R.layout.activity_wifiset, giving typed access to its buttons, switch
 * frame and image, info and title text, loading image, swipe-refresh container and list view. Both
 * inflate overloads end in bind, which looks up the nine required ids under the root in a fixed
 * order and only then calls the private constructor, so every field is non-null once an instance
 * exists. The first missing id stops binding with a NullPointerException that names it.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityWifisetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button wifiButtonDevice;

  @NonNull
  public final Button wifiButtonStart;

  /**
   * wifiFrameSwitch and wifiImageSwitch have separate ids, so bind requires the frame and the
   * image each on its own.
   */
  @NonNull
  public final FrameLayout wifiFrameSwitch;

  @NonNull
  public final ImageView wifiImageSwitch;

  @NonNull
  public final TextView wifiInfoText;

  @NonNull
  public final ImageView wifiLoading;

  /**
   * wifiScanList is the SwipeRefreshLayout and wifiViewList the ListView; both are bound by id, so
   * neither can be removed from the layout without bind failing.
   */
  @NonNull
  public final SwipeRefreshLayout wifiScanList;

  @NonNull
  public final TextView wifiTitle;

  @NonNull
  public final ListView wifiViewList;

  /**
   * Private and unchecked; bind is its only caller and has already rejected every null.
   */
  private ActivityWifisetBinding(@NonNull FrameLayout rootView, @NonNull Button wifiButtonDevice,
      @NonNull Button wifiButtonStart, @NonNull FrameLayout wifiFrameSwitch,
      @NonNull ImageView wifiImageSwitch, @NonNull TextView wifiInfoText,
      @NonNull ImageView wifiLoading, @NonNull SwipeRefreshLayout wifiScanList,
      @NonNull TextView wifiTitle, @NonNull ListView wifiViewList) {
    this.rootView = rootView;
    this.wifiButtonDevice = wifiButtonDevice;
    this.wifiButtonStart = wifiButtonStart;
    this.wifiFrameSwitch = wifiFrameSwitch;
    this.wifiImageSwitch = wifiImageSwitch;
    this.wifiInfoText = wifiInfoText;
    this.wifiLoading = wifiLoading;
    this.wifiScanList = wifiScanList;
    this.wifiTitle = wifiTitle;
    this.wifiViewList = wifiViewList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifisetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifisetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params because attachToRoot is false;
    // attaching is the explicit addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_wifiset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after addView, so a failure in bind leaves the view already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWifisetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run from wifi_button_device to wifi_view_list; with wifi_title and wifi_view_list
      // both missing, the error names wifi_title.
      id = R.id.wifi_button_device;
      Button wifiButtonDevice = ViewBindings.findChildViewById(rootView, id);
      if (wifiButtonDevice == null) {
        break missingId;
      }

      id = R.id.wifi_button_start;
      Button wifiButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (wifiButtonStart == null) {
        break missingId;
      }

      id = R.id.wifi_frame_switch;
      FrameLayout wifiFrameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiFrameSwitch == null) {
        break missingId;
      }

      id = R.id.wifi_image_switch;
      ImageView wifiImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiImageSwitch == null) {
        break missingId;
      }

      id = R.id.wifi_info_text;
      TextView wifiInfoText = ViewBindings.findChildViewById(rootView, id);
      if (wifiInfoText == null) {
        break missingId;
      }

      id = R.id.wifi_loading;
      ImageView wifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (wifiLoading == null) {
        break missingId;
      }

      id = R.id.wifi_scan_list;
      SwipeRefreshLayout wifiScanList = ViewBindings.findChildViewById(rootView, id);
      if (wifiScanList == null) {
        break missingId;
      }

      id = R.id.wifi_title;
      TextView wifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiTitle == null) {
        break missingId;
      }

      id = R.id.wifi_view_list;
      ListView wifiViewList = ViewBindings.findChildViewById(rootView, id);
      if (wifiViewList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all nine lookups succeed, so a root of another
      // type fails with ClassCastException instead of the missing-view message.
      return new ActivityWifisetBinding((FrameLayout) rootView, wifiButtonDevice, wifiButtonStart,
          wifiFrameSwitch, wifiImageSwitch, wifiInfoText, wifiLoading, wifiScanList, wifiTitle,
          wifiViewList);
    }
    // id holds the last id tried, which is the missing one, because each assignment comes before
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
