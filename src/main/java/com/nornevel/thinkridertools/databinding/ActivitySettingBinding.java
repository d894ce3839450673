/*
 * Wraps the view tree of R.layout.activity_setting so callers get typed references to its buttons,
 * images, text views, scroll view and relative layout without repeated lookups. Both inflate
 * overloads lead into bind, which looks up every required id under the root and passes the results
 * to the private constructor, so an instance exists only when every view was found. A missing id
 * stops the lookup and raises a NullPointerException naming that resource, and a root that is not
 * a FrameLayout fails at the cast. Instances hold only final references and share no state, so
 * each binding belongs to exactly one tree.
 */
package com.nornevel.thinkridertools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornevel.thinkridertools.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to FrameLayout, so
   * the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Button, ImageView and TextView for the set_bike451 ids; the same three-view group repeats
   * below for bikegravel, bikemon, bikeroad and biketie, and bind looks up each view by its own
   * id.
   */
  @NonNull
  public final Button setBike451Button;

  @NonNull
  public final ImageView setBike451Img;

  @NonNull
  public final TextView setBike451Info;

  @NonNull
  public final Button setBikegravelButton;

  @NonNull
  public final ImageView setBikegravelImg;

  @NonNull
  public final TextView setBikegravelInfo;

  @NonNull
  public final Button setBikemonButton;

  @NonNull
  public final ImageView setBikemonImg;

  @NonNull
  public final TextView setBikemonInfo;

  @NonNull
  public final Button setBikeroadButton;

  @NonNull
  public final ImageView setBikeroadImg;

  @NonNull
  public final TextView setBikeroadInfo;

  @NonNull
  public final Button setBiketieButton;

  @NonNull
  public final ImageView setBiketieImg;

  @NonNull
  public final TextView setBiketieInfo;

  /**
   * set_button_device, set_button_reset and set_button_save are three independent buttons; if any
   * one of them is dropped from the layout, bind throws for the whole screen.
   */
  @NonNull
  public final Button setButtonDevice;

  @NonNull
  public final Button setButtonReset;

  @NonNull
  public final Button setButtonSave;

  @NonNull
  public final ImageView setImageLogo;

  /**
   * Power and weight each pair one button with two text views (the info and text ids); the fields
   * are final, so code can change what these views show but not which views they are.
   */
  @NonNull
  public final Button setPowerButton;

  @NonNull
  public final TextView setPowerInfo;

  @NonNull
  public final TextView setPowerText;

  /**
   * Container views are bound like the leaf widgets, so the relative layout and the scroll view
   * must also carry their ids or bind fails.
   */
  @NonNull
  public final RelativeLayout setRelativeView;

  @NonNull
  public final ScrollView setScrollView;

  @NonNull
  public final Button setWeightButton;

  @NonNull
  public final TextView setWeightInfo;

  @NonNull
  public final TextView setWeightText;

  /**
   * setting_loading is the last id bind checks, so it can appear in the error message only when
   * every earlier view is present.
   */
  @NonNull
  public final ImageView settingLoading;

  /**
   * Private, so bind is the only way to build an instance; it stores the references without
   * checking them and relies on bind to have rejected every null first.
   */
  private ActivitySettingBinding(@NonNull FrameLayout rootView, @NonNull Button setBike451Button,
      @NonNull ImageView setBike451Img, @NonNull TextView setBike451Info,
      @NonNull Button setBikegravelButton, @NonNull ImageView setBikegravelImg,
      @NonNull TextView setBikegravelInfo, @NonNull Button setBikemonButton,
      @NonNull ImageView setBikemonImg, @NonNull TextView setBikemonInfo,
      @NonNull Button setBikeroadButton, @NonNull ImageView setBikeroadImg,
      @NonNull TextView setBikeroadInfo, @NonNull Button setBiketieButton,
      @NonNull ImageView setBiketieImg, @NonNull TextView setBiketieInfo,
      @NonNull Button setButtonDevice, @NonNull Button setButtonReset, @NonNull Button setButtonSave,
      @NonNull ImageView setImageLogo, @NonNull Button setPowerButton,
      @NonNull TextView setPowerInfo, @NonNull TextView setPowerText,
      @NonNull RelativeLayout setRelativeView, @NonNull ScrollView setScrollView,
      @NonNull Button setWeightButton, @NonNull TextView setWeightInfo,
      @NonNull TextView setWeightText, @NonNull ImageView settingLoading) {
    this.rootView = rootView;
    this.setBike451Button = setBike451Button;
    this.setBike451Img = setBike451Img;
    this.setBike451Info = setBike451Info;
    this.setBikegravelButton = setBikegravelButton;
    this.setBikegravelImg = setBikegravelImg;
    this.setBikegravelInfo = setBikegravelInfo;
    this.setBikemonButton = setBikemonButton;
    this.setBikemonImg = setBikemonImg;
    this.setBikemonInfo = setBikemonInfo;
    this.setBikeroadButton = setBikeroadButton;
    this.setBikeroadImg = setBikeroadImg;
    this.setBikeroadInfo = setBikeroadInfo;
    this.setBiketieButton = setBiketieButton;
    this.setBiketieImg = setBiketieImg;
    this.setBiketieInfo = setBiketieInfo;
    this.setButtonDevice = setButtonDevice;
    this.setButtonReset = setButtonReset;
    this.setButtonSave = setButtonSave;
    this.setImageLogo = setImageLogo;
    this.setPowerButton = setPowerButton;
    this.setPowerInfo = setPowerInfo;
    this.setPowerText = setPowerText;
    this.setRelativeView = setRelativeView;
    this.setScrollView = setScrollView;
    this.setWeightButton = setWeightButton;
    this.setWeightInfo = setWeightInfo;
    this.setWeightText = setWeightText;
    this.settingLoading = settingLoading;
  }

  /**
   * Returns the same FrameLayout that bind received, typed more narrowly than View through a
   * covariant return.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given: the parent only supplies
    // layout params, and attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so callers
    // that ask for attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if an id is missing the exception is thrown while the new
    // view is already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree contains the required ids, including one inflated elsewhere; it
   * inflates nothing itself.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in the order below, and that order decides which one the error names:
      // if set_bike451_img and set_weight_text were both missing, the message names
      // set_bike451_img because the lookup stops at the first null.
      id = R.id.set_bike451_button;
      Button setBike451Button = ViewBindings.findChildViewById(rootView, id);
      if (setBike451Button == null) {
        break missingId;
      }

      id = R.id.set_bike451_img;
      ImageView setBike451Img = ViewBindings.findChildViewById(rootView, id);
      if (setBike451Img == null) {
        break missingId;
      }

      id = R.id.set_bike451_info;
      TextView setBike451Info = ViewBindings.findChildViewById(rootView, id);
      if (setBike451Info == null) {
        break missingId;
      }

      id = R.id.set_bikegravel_button;
      Button setBikegravelButton = ViewBindings.findChildViewById(rootView, id);
      if (setBikegravelButton == null) {
        break missingId;
      }

      id = R.id.set_bikegravel_img;
      ImageView setBikegravelImg = ViewBindings.findChildViewById(rootView, id);
      if (setBikegravelImg == null) {
        break missingId;
      }

      id = R.id.set_bikegravel_info;
      TextView setBikegravelInfo = ViewBindings.findChildViewById(rootView, id);
      if (setBikegravelInfo == null) {
        break missingId;
      }

      id = R.id.set_bikemon_button;
      Button setBikemonButton = ViewBindings.findChildViewById(rootView, id);
      if (setBikemonButton == null) {
        break missingId;
      }

      id = R.id.set_bikemon_img;
      ImageView setBikemonImg = ViewBindings.findChildViewById(rootView, id);
      if (setBikemonImg == null) {
        break missingId;
      }

      id = R.id.set_bikemon_info;
      TextView setBikemonInfo = ViewBindings.findChildViewById(rootView, id);
      if (setBikemonInfo == null) {
        break missingId;
      }

      id = R.id.set_bikeroad_button;
      Button setBikeroadButton = ViewBindings.findChildViewById(rootView, id);
      if (setBikeroadButton == null) {
        break missingId;
      }

      id = R.id.set_bikeroad_img;
      ImageView setBikeroadImg = ViewBindings.findChildViewById(rootView, id);
      if (setBikeroadImg == null) {
        break missingId;
      }

      id = R.id.set_bikeroad_info;
      TextView setBikeroadInfo = ViewBindings.findChildViewById(rootView, id);
      if (setBikeroadInfo == null) {
        break missingId;
      }

      id = R.id.set_biketie_button;
      Button setBiketieButton = ViewBindings.findChildViewById(rootView, id);
      if (setBiketieButton == null) {
        break missingId;
      }

      id = R.id.set_biketie_img;
      ImageView setBiketieImg = ViewBindings.findChildViewById(rootView, id);
      if (setBiketieImg == null) {
        break missingId;
      }

      id = R.id.set_biketie_info;
      TextView setBiketieInfo = ViewBindings.findChildViewById(rootView, id);
      if (setBiketieInfo == null) {
        break missingId;
      }

      id = R.id.set_button_device;
      Button setButtonDevice = ViewBindings.findChildViewById(rootView, id);
      if (setButtonDevice == null) {
        break missingId;
      }

      id = R.id.set_button_reset;
      Button setButtonReset = ViewBindings.findChildViewById(rootView, id);
      if (setButtonReset == null) {
        break missingId;
      }

      id = R.id.set_button_save;
      Button setButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (setButtonSave == null) {
        break missingId;
      }

      id = R.id.set_image_logo;
      ImageView setImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (setImageLogo == null) {
        break missingId;
      }

      id = R.id.set_power_button;
      Button setPowerButton = ViewBindings.findChildViewById(rootView, id);
      if (setPowerButton == null) {
        break missingId;
      }

      id = R.id.set_power_info;
      TextView setPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (setPowerInfo == null) {
        break missingId;
      }

      id = R.id.set_power_text;
      TextView setPowerText = ViewBindings.findChildViewById(rootView, id);
      if (setPowerText == null) {
        break missingId;
      }

      id = R.id.set_relative_view;
      RelativeLayout setRelativeView = ViewBindings.findChildViewById(rootView, id);
      if (setRelativeView == null) {
        break missingId;
      }

      id = R.id.set_scroll_view;
      ScrollView setScrollView = ViewBindings.findChildViewById(rootView, id);
      if (setScrollView == null) {
        break missingId;
      }

      id = R.id.set_weight_button;
      Button setWeightButton = ViewBindings.findChildViewById(rootView, id);
      if (setWeightButton == null) {
        break missingId;
      }

      id = R.id.set_weight_info;
      TextView setWeightInfo = ViewBindings.findChildViewById(rootView, id);
      if (setWeightInfo == null) {
        break missingId;
      }

      id = R.id.set_weight_text;
      TextView setWeightText = ViewBindings.findChildViewById(rootView, id);
      if (setWeightText == null) {
        break missingId;
      }

      id = R.id.setting_loading;
      ImageView settingLoading = ViewBindings.findChildViewById(rootView, id);
      if (settingLoading == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null; the cast to FrameLayout
      // throws ClassCastException here if the root is another view type, rather than the
      // missing-view message.
      return new ActivitySettingBinding((FrameLayout) rootView, setBike451Button, setBike451Img,
          setBike451Info, setBikegravelButton, setBikegravelImg, setBikegravelInfo,
          setBikemonButton, setBikemonImg, setBikemonInfo, setBikeroadButton, setBikeroadImg,
          setBikeroadInfo, setBiketieButton, setBiketieImg, setBiketieInfo, setButtonDevice,
          setButtonReset, setButtonSave, setImageLogo, setPowerButton, setPowerInfo, setPowerText,
          setRelativeView, setScrollView, setWeightButton, setWeightInfo, setWeightText,
          settingLoading);
    }
    // id still holds the value assigned just before the failed lookup, because each assignment
    // comes before its lookup, so getResourceName turns exactly that id into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined by concat with that resource name, for example the
    // full name of set_power_info when that text view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
