/*
 * Wraps the standard series player screen's inflated view tree so callers get typed references to
 * its back button, favorite button, next-episode button and media player view. Both inflate
 * overloads inflate the layout and hand the root to bind. bind looks up each required child by ID
 * and constructs the object only once all four are found; otherwise it throws a
 * NullPointerException naming the first missing ID. Fields are final and set once, so a binding
 * always reflects the tree it was built from.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivitySeriesPlayerStandardBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, typed as the RelativeLayout that bind
   * casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton favoriteActionButton;

  @NonNull
  public final Button nextEpisodeButton;

  @NonNull
  public final PlayerView playerView;

  private ActivitySeriesPlayerStandardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton favoriteActionButton,
      @NonNull Button nextEpisodeButton, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.favoriteActionButton = favoriteActionButton;
    this.nextEpisodeButton = nextEpisodeButton;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesPlayerStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesPlayerStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is forced to false, so the inflater can use the parent for
    // layout parameters without adding the view. Attaching, when asked for, is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_series_player_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesPlayerStandardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.favorite_action_button;
      ImageButton favoriteActionButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteActionButton == null) {
        break missingId;
      }

      id = R.id.nextEpisodeButton;
      Button nextEpisodeButton = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeButton == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new ActivitySeriesPlayerStandardBinding((RelativeLayout) rootView, backButton,
          favoriteActionButton, nextEpisodeButton, playerView);
    }
    // id still holds the ID whose lookup failed, so the message names only the first missing view,
    // even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
