/*
 * Binds the standard control layout for live channels, which has six required children and a
 * RelativeLayout root. inflate produces the view tree and passes its root to bind. bind looks the
 * children up in a fixed order and stops at the first one missing, throwing with that view's
 * resource name. When every view is found, bind hands them all to the private constructor, so
 * callers either get a complete holder or an exception, never a partial one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class CustomPlayerControlViewLiveStandardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton exoBack;

  @NonNull
  public final ImageButton favoriteActionButton;

  @NonNull
  public final TextView playerEpgInfo;

  @NonNull
  public final ImageButton playerRatioButton;

  @NonNull
  public final TextView playerTitleView;

  @NonNull
  public final LinearLayout topControls;

  /**
   * Private, so instances come only from bind after all six lookups have succeeded.
   */
  private CustomPlayerControlViewLiveStandardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton exoBack, @NonNull ImageButton favoriteActionButton,
      @NonNull TextView playerEpgInfo, @NonNull ImageButton playerRatioButton,
      @NonNull TextView playerTitleView, @NonNull LinearLayout topControls) {
    this.rootView = rootView;
    this.exoBack = exoBack;
    this.favoriteActionButton = favoriteActionButton;
    this.playerEpgInfo = playerEpgInfo;
    this.playerRatioButton = playerRatioButton;
    this.playerTitleView = playerTitleView;
    this.topControls = topControls;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the layout's own root as stored by bind, not a parent container.
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlViewLiveStandardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no container: the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlViewLiveStandardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's root because attachToRoot is false; parent only supplies
    // layout params here. When attachToParent is true, parent must be non-null or the addView
    // below throws.
    View root = inflater.inflate(R.layout.custom_player_control_view_live_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlViewLiveStandardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.exo_back;
      // Each lookup stores its id in id before searching, so a null result leaves the failing id
      // ready for the message after the block.
      ImageButton exoBack = ViewBindings.findChildViewById(rootView, id);
      if (exoBack == null) {
        break missingId;
      }

      id = R.id.favorite_action_button;
      ImageButton favoriteActionButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteActionButton == null) {
        break missingId;
      }

      id = R.id.player_epg_info;
      TextView playerEpgInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerEpgInfo == null) {
        break missingId;
      }

      id = R.id.player_ratio_button;
      ImageButton playerRatioButton = ViewBindings.findChildViewById(rootView, id);
      if (playerRatioButton == null) {
        break missingId;
      }

      id = R.id.player_title_view;
      TextView playerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (playerTitleView == null) {
        break missingId;
      }

      id = R.id.top_controls;
      LinearLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new CustomPlayerControlViewLiveStandardBinding((RelativeLayout) rootView, exoBack,
          favoriteActionButton, playerEpgInfo, playerRatioButton, playerTitleView, topControls);
    }
    // For example, if exo_back is present but favorite_action_button is not, id holds
    // R.id.favorite_action_button and the message ends in :id/favorite_action_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
