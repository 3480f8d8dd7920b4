/*
 * Binds the TV control layout for live channels, which has the most required children here: ten
 * views, including an ImageView and two LinearLayout containers. inflate produces the view tree,
 * and bind resolves each child by id in a fixed order, from btn_next_channel through
 * zapping_controls. The first lookup that returns null ends the search and raises an exception
 * naming that resource. Otherwise all ten views, with the root cast to RelativeLayout, go to a
 * private constructor that fills final fields once. A holder therefore always refers to one fully
 * resolved layout instance.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class CustomPlayerControlViewLiveTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnNextChannel;

  @NonNull
  public final ImageButton btnPrevChannel;

  @NonNull
  public final ImageButton exoBack;

  @NonNull
  public final ImageButton favoriteActionButton;

  /**
   * Container view; bind looks it up independently of the children it holds, so removing it from
   * the layout makes bind fail even if its children remain elsewhere.
   */
  @NonNull
  public final LinearLayout infoPanel;

  @NonNull
  public final TextView playerEpgInfo;

  /**
   * The only ImageView in this holder; if the layout places a different view type under
   * player_logo_view, the assignment in bind throws ClassCastException instead of reaching the
   * missing-view path.
   */
  @NonNull
  public final ImageView playerLogoView;

  @NonNull
  public final ImageButton playerRatioButton;

  @NonNull
  public final TextView playerTitleView;

  @NonNull
  public final LinearLayout zappingControls;

  /**
   * Private, so bind is the only caller, and only once all ten lookups have succeeded.
   */
  private CustomPlayerControlViewLiveTvBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnNextChannel, @NonNull ImageButton btnPrevChannel,
      @NonNull ImageButton exoBack, @NonNull ImageButton favoriteActionButton,
      @NonNull LinearLayout infoPanel, @NonNull TextView playerEpgInfo,
      @NonNull ImageView playerLogoView, @NonNull ImageButton playerRatioButton,
      @NonNull TextView playerTitleView, @NonNull LinearLayout zappingControls) {
    this.rootView = rootView;
    this.btnNextChannel = btnNextChannel;
    this.btnPrevChannel = btnPrevChannel;
    this.exoBack = exoBack;
    this.favoriteActionButton = favoriteActionButton;
    this.infoPanel = infoPanel;
    this.playerEpgInfo = playerEpgInfo;
    this.playerLogoView = playerLogoView;
    this.playerRatioButton = playerRatioButton;
    this.playerTitleView = playerTitleView;
    this.zappingControls = zappingControls;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root given to bind, never a parent container.
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlViewLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlViewLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, and parent only shapes its
    // layout params. The addView below does the attaching and requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_player_control_view_live_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlViewLiveTvBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_next_channel;
      // Each step assigns id before searching, so after a break id names exactly the view that was
      // not found.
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

      id = R.id.info_panel;
      // Searching by id under rootView finds this container wherever it sits in the tree beneath
      // the root.
      LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.player_epg_info;
      TextView playerEpgInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerEpgInfo == null) {
        break missingId;
      }

      id = R.id.player_logo_view;
      ImageView playerLogoView = ViewBindings.findChildViewById(rootView, id);
      if (playerLogoView == null) {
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

      // Throws ClassCastException if the root handed to bind is not a RelativeLayout.
      return new CustomPlayerControlViewLiveTvBinding((RelativeLayout) rootView, btnNextChannel,
          btnPrevChannel, exoBack, favoriteActionButton, infoPanel, playerEpgInfo, playerLogoView,
          playerRatioButton, playerTitleView, zappingControls);
    }
    // If the first eight views resolve but player_title_view does not, id equals
    // R.id.player_title_view and the message ends in :id/player_title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
