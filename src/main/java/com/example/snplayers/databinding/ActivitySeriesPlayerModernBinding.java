/*
 * Binds the modern series player layout to typed fields for a back button, a favourite action
 * button, a next episode button and a PlayerView under a RelativeLayout root. It adds the next
 * episode button to the set used by the movie player bindings. Inflation passes the root to bind,
 * which checks the four children in order and either builds the object or throws naming the first
 * missing one.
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

public final class ActivitySeriesPlayerModernBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton favoriteActionButton;

  /**
   * A plain Button, unlike the two ImageButtons. The layout element under this id must be a Button
   * or subclass for the implicit cast in bind to succeed.
   */
  @NonNull
  public final Button nextEpisodeButton;

  @NonNull
  public final PlayerView playerView;

  private ActivitySeriesPlayerModernBinding(@NonNull RelativeLayout rootView,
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
  public static ActivitySeriesPlayerModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesPlayerModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the returned root is always the layout's top view.
    // Attachment, if requested, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_series_player_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesPlayerModernBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each of the four searches, so leaving the block by break leaves it
    // naming the first view not found.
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

      // Checked after the favourite button and before the player view, so if both are absent the
      // error names the next episode button.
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

      // All four children exist here. The root must be a RelativeLayout or the cast throws.
      return new ActivitySeriesPlayerModernBinding((RelativeLayout) rootView, backButton,
          favoriteActionButton, nextEpisodeButton, playerView);
    }
    // Example: a layout lacking nextEpisodeButton produces a message ending in the resource name
    // of that id, such as package:id/nextEpisodeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
