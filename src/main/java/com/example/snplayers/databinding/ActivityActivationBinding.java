/*
 * Gives typed, non-null access to the fourteen views of the activity_activation layout. The
 * inflate methods inflate the layout and pass its root to bind. bind checks each view by id in
 * field order and throws for the first one absent. Only when every lookup succeeds does it build
 * the instance through the private constructor. The instance then holds those views together with
 * the ConstraintLayout root that getRoot returns.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityActivationBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to ConstraintLayout, so a root of another type
   * fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout activationArea;

  @NonNull
  public final TextView activationStatus;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView deviceKey;

  @NonNull
  public final TextView deviceMac;

  /**
   * Kept as a plain View, so the lookup in bind accepts whatever view class the layout uses for
   * this id and callers get no narrower type.
   */
  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Guideline, found by id like any other child and stored so callers can read
   * or move it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView languageFlag;

  @NonNull
  public final LinearLayout playlistArea;

  @NonNull
  public final RecyclerView profilesRecyclerView;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final ProgressBar syncProgressBar;

  @NonNull
  public final TextView websiteUrl;

  private ActivityActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout activationArea, @NonNull TextView activationStatus,
      @NonNull TextView appVersion, @NonNull Button btnRefresh, @NonNull TextView deviceKey,
      @NonNull TextView deviceMac, @NonNull View divider, @NonNull Guideline guideline,
      @NonNull TextView languageFlag, @NonNull LinearLayout playlistArea,
      @NonNull RecyclerView profilesRecyclerView, @NonNull ImageView qrCode,
      @NonNull ProgressBar syncProgressBar, @NonNull TextView websiteUrl) {
    this.rootView = rootView;
    this.activationArea = activationArea;
    this.activationStatus = activationStatus;
    this.appVersion = appVersion;
    this.btnRefresh = btnRefresh;
    this.deviceKey = deviceKey;
    this.deviceMac = deviceMac;
    this.divider = divider;
    this.guideline = guideline;
    this.languageFlag = languageFlag;
    this.playlistArea = playlistArea;
    this.profilesRecyclerView = profilesRecyclerView;
    this.qrCode = qrCode;
    this.syncProgressBar = syncProgressBar;
    this.websiteUrl = websiteUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the layout root then gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because passing true would make inflate return the parent, not
    // the layout root that bind needs; the explicit addView below does the attaching, and it needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every null lookup breaks out with id still set to the id just tried, so the
    // error after the block names the first missing view, and the return inside runs only when all
    // fourteen were found.
    missingId: {
      id = R.id.activationArea;
      LinearLayout activationArea = ViewBindings.findChildViewById(rootView, id);
      if (activationArea == null) {
        break missingId;
      }

      id = R.id.activationStatus;
      TextView activationStatus = ViewBindings.findChildViewById(rootView, id);
      if (activationStatus == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      // findChildViewById is generic, so if the view under this id is not a Button, the assignment
      // throws ClassCastException instead of taking the missing-id path; the same holds for each
      // typed lookup.
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.deviceKey;
      TextView deviceKey = ViewBindings.findChildViewById(rootView, id);
      if (deviceKey == null) {
        break missingId;
      }

      id = R.id.deviceMac;
      TextView deviceMac = ViewBindings.findChildViewById(rootView, id);
      if (deviceMac == null) {
        break missingId;
      }

      id = R.id.divider;
      // Declared as View, so any view class under R.id.divider passes this check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.languageFlag;
      TextView languageFlag = ViewBindings.findChildViewById(rootView, id);
      if (languageFlag == null) {
        break missingId;
      }

      id = R.id.playlistArea;
      LinearLayout playlistArea = ViewBindings.findChildViewById(rootView, id);
      if (playlistArea == null) {
        break missingId;
      }

      id = R.id.profilesRecyclerView;
      RecyclerView profilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.syncProgressBar;
      ProgressBar syncProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.websiteUrl;
      TextView websiteUrl = ViewBindings.findChildViewById(rootView, id);
      if (websiteUrl == null) {
        break missingId;
      }

      // Only reached when no lookup broke out; the arguments follow the constructor's field order,
      // and the root cast is the last point that can fail.
      return new ActivityActivationBinding((ConstraintLayout) rootView, activationArea,
          activationStatus, appVersion, btnRefresh, deviceKey, deviceMac, divider, guideline,
          languageFlag, playlistArea, profilesRecyclerView, qrCode, syncProgressBar, websiteUrl);
    }
    // Turns the failing id into its resource name; for example, if qrCode is absent, id equals
    // R.id.qrCode when the block is left, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
