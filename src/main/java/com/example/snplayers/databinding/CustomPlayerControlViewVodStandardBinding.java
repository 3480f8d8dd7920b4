/*
 * Binds the standard control layout for on-demand playback. It has the same six required children
 * and RelativeLayout root as the modern on-demand layout, but points to a different layout
 * resource. inflate produces the tree, and bind looks up each child in order, stopping at the
 * first one missing with an exception that names it. Four lookups use ids from the media3 UI
 * library's resource class and two use the app's own ids. All found views go to a private
 * constructor that sets final fields once.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class CustomPlayerControlViewVodStandardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as the media3 DefaultTimeBar; a different class under exo_progress fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton playerRatioButton;

  @NonNull
  public final ImageButton playerSettingsButton;

  /**
   * Private, so bind is the only path to an instance, and only when every view is present.
   */
  private CustomPlayerControlViewVodStandardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton playerRatioButton, @NonNull ImageButton playerSettingsButton) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.playerRatioButton = playerRatioButton;
    this.playerSettingsButton = playerSettingsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that bind received and cast.
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlViewVodStandardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No container is used: the root is left detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlViewVodStandardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false, and parent only supplies
    // layout params. The addView below attaches the root and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_player_control_view_vod_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlViewVodStandardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // These library ids only match views that the layout declares with the same library ids; a
      // same-named id defined by the app would not match.
      id = androidx.media3.ui.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      // The remaining two ids come from the app's own resource class.
      id = R.id.player_ratio_button;
      ImageButton playerRatioButton = ViewBindings.findChildViewById(rootView, id);
      if (playerRatioButton == null) {
        break missingId;
      }

      id = R.id.player_settings_button;
      ImageButton playerSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (playerSettingsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new CustomPlayerControlViewVodStandardBinding((RelativeLayout) rootView, exoDuration,
          exoPlayPause, exoPosition, exoProgress, playerRatioButton, playerSettingsButton);
    }
    // If exo_play_pause is the first view missing, id holds that library id and the message
    // carries the media3 package prefix followed by :id/exo_play_pause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
