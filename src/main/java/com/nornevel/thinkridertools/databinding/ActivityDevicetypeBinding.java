/*
 * Wraps the activity_devicetype layout. inflate builds the view tree, and bind finds the
 * SwipeRefreshLayout and the ListView under it, failing with a NullPointerException that names the
 * first ID it cannot find. The top view must be a LinearLayout; it is held privately and returned
 * by getRoot.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivityDevicetypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout homeRefresh;

  @NonNull
  public final ListView mainList;

  private ActivityDevicetypeBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout homeRefresh, @NonNull ListView mainList) {
    this.rootView = rootView;
    this.homeRefresh = homeRefresh;
    this.mainList = mainList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicetypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicetypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_devicetype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicetypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves the block it still holds the ID that
    // failed. For example, if home_refresh is found but main_list is not, the message ends with
    // the resource name of main_list.
    missingId: {
      id = R.id.home_refresh;
      SwipeRefreshLayout homeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (homeRefresh == null) {
        break missingId;
      }

      id = R.id.main_list;
      ListView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed, so a root of another type
      // gives a ClassCastException, not the missing-view message.
      return new ActivityDevicetypeBinding((LinearLayout) rootView, homeRefresh, mainList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
