/*
 * Binds the TV movie player layout to typed fields for a back button and a PlayerView under a
 * RelativeLayout root. Unlike the other player bindings it has no favourite action button, so only
 * two children are required. Inflation hands the root to bind, which checks both children in order
 * and throws naming the first one absent.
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

public final class ActivityMoviePlayerTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final PlayerView playerView;

  private ActivityMoviePlayerTvBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoviePlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviePlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied manually below rather than by the inflater, so the value returned
    // is always the layout's root.
    View root = inflater.inflate(R.layout.activity_movie_player_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviePlayerTvBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only two lookups guard this block. A null from either breaks out with id set to that view's
    // id.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Reached when both children exist. The cast fails with ClassCastException if the top
      // element is not a RelativeLayout.
      return new ActivityMoviePlayerTvBinding((RelativeLayout) rootView, backButton, playerView);
    }
    // For example, a missing back button gives a message ending in the resource name of the
    // backButton id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
