/*
 * Gives typed access to the TV series player screen's back button, next-episode button and media
 * player view. The inflate overloads build the layout and pass its root to bind. bind resolves the
 * three children by ID in a fixed order and returns a binding only when every lookup succeeds;
 * otherwise it throws a NullPointerException that names the first missing ID.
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

public final class ActivitySeriesPlayerTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button nextEpisodeButton;

  @NonNull
  public final PlayerView playerView;

  private ActivitySeriesPlayerTvBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull Button nextEpisodeButton,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextEpisodeButton = nextEpisodeButton;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesPlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_series_player_tv, parent, false);
    // The view is added only after inflation, so the binding is built from the same root whether
    // or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesPlayerTvBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      // The cast requires the layout's root to be a RelativeLayout. Any other root type makes bind
      // throw ClassCastException after all lookups pass.
      return new ActivitySeriesPlayerTvBinding((RelativeLayout) rootView, backButton,
          nextEpisodeButton, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
