/*
 * Inflates player_view_modern, whose root is itself the PlayerView, and binds it as both the root
 * and exoPlayerView. No children are looked up, so bind can fail only on a null view or a root
 * that is not a PlayerView.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.example.snplayers.R;

public final class PlayerViewModernBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  @NonNull
  public final PlayerView exoPlayerView;

  private PlayerViewModernBinding(@NonNull PlayerView rootView,
      @NonNull PlayerView exoPlayerView) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewModernBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the player view detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerViewModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.player_view_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewModernBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null view is rejected explicitly, with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding this same object.
    PlayerView exoPlayerView = (PlayerView) rootView;

    return new PlayerViewModernBinding((PlayerView) rootView, exoPlayerView);
  }
}
