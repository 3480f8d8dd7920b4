/*
 * Binds the modern movie player layout to typed fields: a RelativeLayout root holding a back
 * button, a favourite action button and a media3 PlayerView. The inflate overloads build the tree
 * and pass its root to bind. bind looks up the three children in order, then either constructs the
 * binding or throws naming the first one it could not find.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityMoviePlayerModernBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton favoriteActionButton;

  @NonNull
  public final PlayerView playerView;

  private ActivityMoviePlayerModernBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton favoriteActionButton,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.favoriteActionButton = favoriteActionButton;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoviePlayerModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviePlayerModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned root is always the
    // layout's own top view. A true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_movie_player_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviePlayerModernBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup so the exception below can report the absent view. The ids
    // favorite_action_button and player_view are snake_case while their fields are camelCase, so
    // search for the id form when editing the layout.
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

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The cast requires the layout's top element to
      // be a RelativeLayout.
      return new ActivityMoviePlayerModernBinding((RelativeLayout) rootView, backButton,
          favoriteActionButton, playerView);
    }
    // The resource name of the last id tried becomes the message suffix, for example
    // package:id/backButton when the back button is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
