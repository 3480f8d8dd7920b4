/*
 * Binds the TV live-player layout: a DrawerLayout root holding a back button, a PlayerView and a
 * side-menu container. inflate builds R.layout.activity_live_player_tv and passes the root to
 * bind. bind requires all three children and throws a NullPointerException naming the first that
 * is missing, checked in the order backButton, player_view, sideMenuContainer.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityLivePlayerTvBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * The same object as rootView, because bind casts the root rather than looking up a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout sideMenuContainer;

  private ActivityLivePlayerTvBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageButton backButton, @NonNull DrawerLayout drawerLayout,
      @NonNull PlayerView playerView, @NonNull FrameLayout sideMenuContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.drawerLayout = drawerLayout;
    this.playerView = playerView;
    this.sideMenuContainer = sideMenuContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the returned view is the layout root that bind
    // expects, even when a parent is given.
    View root = inflater.inflate(R.layout.activity_live_player_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePlayerTvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before the root is cast. On a layout that both lacks this button and has a
      // non-DrawerLayout root, the missing-view error is thrown, not a ClassCastException.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is some other type; it runs only once backButton
      // has been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.sideMenuContainer;
      FrameLayout sideMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuContainer == null) {
        break missingId;
      }

      return new ActivityLivePlayerTvBinding((DrawerLayout) rootView, backButton, drawerLayout,
          playerView, sideMenuContainer);
    }
    // id is whichever required lookup broke out of the block, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
