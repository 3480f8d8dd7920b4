/*
 * Binds the modern control layout for on-demand playback, which has six required children and a
 * RelativeLayout root. bind searches them in a fixed order and throws, naming the resource, at the
 * first one missing. Otherwise it builds an immutable holder through the private constructor. The
 * position, duration, play/pause and progress views are found with ids from the media3 UI
 * library's resource class, while the ratio and settings buttons use the app's own ids. The layout
 * therefore has to use those library ids for bind to succeed.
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

public final class CustomPlayerControlViewVodModernBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as the media3 DefaultTimeBar, so the view under exo_progress must be that class or a
   * subclass of it.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton playerRatioButton;

  @NonNull
  public final ImageButton playerSettingsButton;

  /**
   * Private, so instances come only from bind after all six lookups succeed.
   */
  private CustomPlayerControlViewVodModernBinding(@NonNull RelativeLayout rootView,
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
    // Returns the root stored by bind, not the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlViewVodModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlViewVodModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root; parent, when given, only
    // supplies layout params. If attachToParent is true, parent must be non-null or the addView
    // below throws.
    View root = inflater.inflate(R.layout.custom_player_control_view_vod_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlViewVodModernBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Library id: a view in this layout declared with an app-defined id of the same name would
      // not match and would trigger the missing-view exception.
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
      // If the view under this id is not a DefaultTimeBar, the assignment throws
      // ClassCastException instead of breaking to the missing-view message.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      // From here on the ids come from the app's own resource class.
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

      return new CustomPlayerControlViewVodModernBinding((RelativeLayout) rootView, exoDuration,
          exoPlayPause, exoPosition, exoProgress, playerRatioButton, playerSettingsButton);
    }
    // getResourceName covers library ids too. A missing exo_duration gives a name with the media3
    // package prefix, while a missing player_settings_button gives the app's package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
