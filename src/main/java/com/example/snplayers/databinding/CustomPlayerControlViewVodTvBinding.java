/*
 * Binds the custom_player_control_view_vod_tv layout to typed fields, so callers reach its
 * controls without repeated lookups. Either inflate overload creates the view tree and passes it
 * to bind. bind looks up twelve child views by id and builds the instance only when every one is
 * found. Six of the ids come from the media3 UI library's resource class and six from the app's
 * own, and the root must be a RelativeLayout. Once built, the instance holds final references and
 * does no further lookups.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class CustomPlayerControlViewVodTvBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts the given root to RelativeLayout, and getRoot
   * returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  /**
   * Seek bar class from the media3 UI library; bind requires it to be present, like every other
   * view here.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final ImageButton favoriteActionButton;

  @NonNull
  public final LinearLayout infoPanel;

  @NonNull
  public final TextView movieNameOverlay;

  @NonNull
  public final ImageButton playerRatioButton;

  @NonNull
  public final ImageButton playerSettingsButton;

  @NonNull
  public final LinearLayout timeContainer;

  /**
   * Private, so instances come only out of bind, after every reference has been checked as
   * non-null.
   */
  private CustomPlayerControlViewVodTvBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd,
      @NonNull ImageButton exoPlayPause, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoRew,
      @NonNull ImageButton favoriteActionButton, @NonNull LinearLayout infoPanel,
      @NonNull TextView movieNameOverlay, @NonNull ImageButton playerRatioButton,
      @NonNull ImageButton playerSettingsButton, @NonNull LinearLayout timeContainer) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.favoriteActionButton = favoriteActionButton;
    this.infoPanel = infoPanel;
    this.movieNameOverlay = movieNameOverlay;
    this.playerRatioButton = playerRatioButton;
    this.playerSettingsButton = playerSettingsButton;
    this.timeContainer = timeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlViewVodTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlViewVodTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // attaching. The addView below does the attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_player_control_view_vod_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlViewVodTvBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a failed lookup it still names the missing view.
    // Example: if exo_duration and exo_ffwd are found but exo_play_pause is not, the break leaves
    // id equal to exo_play_pause, and that name goes into the exception.
    int id;
    missingId: {
      // These six ids resolve through the media3 UI library's R class, not the app's, so the
      // layout must give these controls the library's ids.
      id = androidx.media3.ui.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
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

      id = androidx.media3.ui.R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      // From here on the ids belong to the app's own R class.
      id = R.id.favorite_action_button;
      ImageButton favoriteActionButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteActionButton == null) {
        break missingId;
      }

      id = R.id.info_panel;
      LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.movie_name_overlay;
      TextView movieNameOverlay = ViewBindings.findChildViewById(rootView, id);
      if (movieNameOverlay == null) {
        break missingId;
      }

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

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new CustomPlayerControlViewVodTvBinding((RelativeLayout) rootView, exoDuration,
          exoFfwd, exoPlayPause, exoPosition, exoProgress, exoRew, favoriteActionButton, infoPanel,
          movieNameOverlay, playerRatioButton, playerSettingsButton, timeContainer);
    }
    // getResourceName gives the name in package:type/entry form, so the message shows which
    // package's id was missing. NullPointerException is unchecked, so callers of bind and of both
    // inflate overloads are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
