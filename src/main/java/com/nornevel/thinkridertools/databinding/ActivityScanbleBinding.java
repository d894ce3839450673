/*
 * Binds the activity_scanble layout (a FrameLayout holding a SwipeRefreshLayout, a ListView, a
 * LinearLayout and an ImageView) to final fields. inflate creates the view tree and hands its root
 * to bind. bind looks up the four views in order and either returns a complete binding or throws
 * for the first one that is missing.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityScanbleBinding implements ViewBinding {
  /** 根布局。 */
  @NonNull
  private final FrameLayout rootView;

  /** 用于刷新扫描列表的布局。 */
  @NonNull
  public final SwipeRefreshLayout refreshScanList;

  /** 扫描列表控件。 */
  @NonNull
  public final ListView scanList;

  /** 扫描加载视图的布局。 */
  @NonNull
  public final LinearLayout scanLoadView;

  /** 扫描加载图标的图片视图。 */
  @NonNull
  public final ImageView scanLoadingImg;

  private ActivityScanbleBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout refreshScanList, @NonNull ListView scanList,
      @NonNull LinearLayout scanLoadView, @NonNull ImageView scanLoadingImg) {
    this.rootView = rootView;
    this.refreshScanList = refreshScanList;
    this.scanList = scanList;
    this.scanLoadView = scanLoadView;
    this.scanLoadingImg = scanLoadingImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the inflater uses parent only for layout
    // parameters; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_scanble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanbleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id; a missing view breaks out and is reported by that id.
int id;
missingId: {
  id = R.id.refresh_scan_list;
  // Lookups search beneath rootView by id, so the ListView is found by its own id whether or not
  // it sits inside the SwipeRefreshLayout.
  SwipeRefreshLayout refreshScanList = ViewBindings.findChildViewById(rootView, id);
  if (refreshScanList == null) {
    break missingId;
  }

  id = R.id.scan_list;
  ListView scanList = ViewBindings.findChildViewById(rootView, id);
  if (scanList == null) {
    break missingId;
  }

  id = R.id.scan_load_view;
  LinearLayout scanLoadView = ViewBindings.findChildViewById(rootView, id);
  if (scanLoadView == null) {
    break missingId;
  }

  id = R.id.scan_loading_img;
  ImageView scanLoadingImg = ViewBindings.findChildViewById(rootView, id);
  if (scanLoadingImg == null) {
    break missingId;
  }

  // Reached only when all four lookups are non-null; the cast also requires the inflated root to
  // be a FrameLayout.
  return new ActivityScanbleBinding((FrameLayout) rootView, refreshScanList, scanList,
      scanLoadView, scanLoadingImg);
}
// id still equals the id of the lookup that failed, and getResourceName turns it into a readable
// name for the message.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
