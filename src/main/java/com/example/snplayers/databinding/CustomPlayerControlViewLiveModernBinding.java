/*
 * Binds the modern control layout for live channels. inflate creates the layout; bind finds eight
 * required children by id and returns them in a holder whose root is a RelativeLayout. The lookups
 * run in field order inside one labelled block. The first absent view stops the search and becomes
 * an exception naming its resource, so a holder exists only when every view is present. Fields are
 * final and set once, so a freshly inflated layout needs its own bind call.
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

public final class CustomPlayerControlViewLiveModernBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and btnPrevChannel are children of zappingControls or sit beside it; only their ids, not
   * their nesting, matter to bind.
   */
  @NonNull
  public final ImageButton btnNextChannel;

  @NonNull
  public final ImageButton btnPrevChannel;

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
  public final LinearLayout zappingControls;

  /**
   * Private, so bind is the sole caller, and it runs only after all eight lookups returned
   * non-null views.
   */
  private CustomPlayerControlViewLiveModernBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnNextChannel, @NonNull ImageButton btnPrevChannel,
      @NonNull ImageButton exoBack, @NonNull ImageButton favoriteActionButton,
      @NonNull TextView playerEpgInfo, @NonNull ImageButton playerRatioButton,
      @NonNull TextView playerTitleView, @NonNull LinearLayout zappingControls) {
    this.rootView = rootView;
    this.btnNextChannel = btnNextChannel;
    this.btnPrevChannel = btnPrevChannel;
    this.exoBack = exoBack;
    this.favoriteActionButton = favoriteActionButton;
    this.playerEpgInfo = playerEpgInfo;
    this.playerRatioButton = playerRatioButton;
    this.playerTitleView = playerTitleView;
    this.zappingControls = zappingControls;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast and stored, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlViewLiveModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root receives no parent layout params and remains
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlViewLiveModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, and parent only shapes
    // its layout params. Attaching is left to the addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_player_control_view_live_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlViewLiveModernBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_next_channel;
      // findChildViewById searches the views beneath rootView for the id and yields null when none
      // matches, which triggers the break.
      ImageButton btnNextChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnNextChannel == null) {
        break missingId;
      }

      id = R.id.btn_prev_channel;
      ImageButton btnPrevChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevChannel == null) {
        break missingId;
      }

      id = R.id.exo_back;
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

      id = R.id.zapping_controls;
      LinearLayout zappingControls = ViewBindings.findChildViewById(rootView, id);
      if (zappingControls == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a RelativeLayout,
      // before any holder is built.
      return new CustomPlayerControlViewLiveModernBinding((RelativeLayout) rootView, btnNextChannel,
          btnPrevChannel, exoBack, favoriteActionButton, playerEpgInfo, playerRatioButton,
          playerTitleView, zappingControls);
    }
    // id still names the lookup that failed. If only player_title_view were missing, the first six
    // lookups pass, id is R.id.player_title_view, and the message ends in :id/player_title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
