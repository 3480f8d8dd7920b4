/*
 * Binds the standard live-player layout: a DrawerLayout root with a PlayerView and a side-menu
 * container. inflate builds R.layout.activity_live_player_standard and hands its root to bind.
 * bind requires both children and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityLivePlayerStandardBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the root itself, cast in bind, so it and getRoot return the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout sideMenuContainer;

  private ActivityLivePlayerStandardBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull PlayerView playerView,
      @NonNull FrameLayout sideMenuContainer) {
    this.rootView = rootView;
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
  public static ActivityLivePlayerStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePlayerStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is a separate addView step, so
    // bind is given the layout's root.
    View root = inflater.inflate(R.layout.activity_live_player_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePlayerStandardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of any other type fails this cast with ClassCastException before either child is
      // looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Checked after player_view, so a layout missing both reports player_view first.
      id = R.id.sideMenuContainer;
      FrameLayout sideMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuContainer == null) {
        break missingId;
      }

      return new ActivityLivePlayerStandardBinding((DrawerLayout) rootView, drawerLayout, playerView,
          sideMenuContainer);
    }
    // Turns the failing id into its resource name, such as package:id/sideMenuContainer, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
