/*
 * Binds the standard movie player layout to typed fields for a back button, a favourite action
 * button and a PlayerView under a RelativeLayout root. It exposes the same three children as the
 * modern player binding but inflates its own layout resource, so it checks only that layout.
 * Inflation feeds bind, which validates each child in order before building the object.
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

public final class ActivityMoviePlayerStandardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton favoriteActionButton;

  @NonNull
  public final PlayerView playerView;

  private ActivityMoviePlayerStandardBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityMoviePlayerStandardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviePlayerStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the returned root is the layout itself. Attaching
    // happens by hand afterwards and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_movie_player_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviePlayerStandardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run back button, favourite button, then player view. The first null result leaves
    // the block with id still set to that view's id.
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

      // Every field has been confirmed non-null by this point. The root must be a RelativeLayout
      // or the cast throws.
      return new ActivityMoviePlayerStandardBinding((RelativeLayout) rootView, backButton,
          favoriteActionButton, playerView);
    }
    // If player_view is absent, id holds its id when the block is left, and the message ends with
    // the name getResourceName gives, such as package:id/player_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
