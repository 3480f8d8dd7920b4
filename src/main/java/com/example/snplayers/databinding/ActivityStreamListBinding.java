/*
 * Binds the stream list screen's inflated tree, whose root is a DrawerLayout, to nineteen typed
 * final public fields. These cover buttons, two RecyclerViews, a search field, progress bars,
 * preview text, full and mini player containers and anchors, and a side menu. inflate builds the
 * tree and passes the root to bind, which resolves eighteen children by ID in a fixed order and
 * takes the drawer from the root itself. A binding is returned only when every lookup succeeds;
 * otherwise a NullPointerException names the first missing ID.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityStreamListBinding implements ViewBinding {
  /**
   * The private root and the public drawerLayout field are the same object, because bind assigns
   * both from the one rootView.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout btnBackToCategories;

  /**
   * Unlike the other public fields this one is not found by ID; it is the root cast to
   * DrawerLayout, so getRoot and drawerLayout are interchangeable.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fullPlayerContainer;

  @NonNull
  public final LinearLayout miniPlayerContainer;

  @NonNull
  public final ProgressBar miniPlayerLoader;

  @NonNull
  public final ConstraintLayout normalLayout;

  @NonNull
  public final FrameLayout playerAnchorFull;

  @NonNull
  public final FrameLayout playerAnchorMini;

  @NonNull
  public final TextView previewEpgInfo;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView selectChannelHint;

  @NonNull
  public final RecyclerView sideMenuRecyclerView;

  /**
   * Typed as a plain View, so the lookup accepts any view class carrying this ID and callers get
   * only View methods.
   */
  @NonNull
  public final View sideMenuSeparator;

  @NonNull
  public final ProgressBar streamProgressBar;

  @NonNull
  public final RecyclerView streamRecyclerView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final LinearLayout tvSideMenu;

  /**
   * Takes the root and the drawer separately, even though bind passes the same DrawerLayout for
   * both.
   */
  private ActivityStreamListBinding(@NonNull DrawerLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout btnBackToCategories, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fullPlayerContainer, @NonNull LinearLayout miniPlayerContainer,
      @NonNull ProgressBar miniPlayerLoader, @NonNull ConstraintLayout normalLayout,
      @NonNull FrameLayout playerAnchorFull, @NonNull FrameLayout playerAnchorMini,
      @NonNull TextView previewEpgInfo, @NonNull TextView previewTitle,
      @NonNull EditText searchEditText, @NonNull TextView selectChannelHint,
      @NonNull RecyclerView sideMenuRecyclerView, @NonNull View sideMenuSeparator,
      @NonNull ProgressBar streamProgressBar, @NonNull RecyclerView streamRecyclerView,
      @NonNull RelativeLayout topBar, @NonNull LinearLayout tvSideMenu) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackToCategories = btnBackToCategories;
    this.drawerLayout = drawerLayout;
    this.fullPlayerContainer = fullPlayerContainer;
    this.miniPlayerContainer = miniPlayerContainer;
    this.miniPlayerLoader = miniPlayerLoader;
    this.normalLayout = normalLayout;
    this.playerAnchorFull = playerAnchorFull;
    this.playerAnchorMini = playerAnchorMini;
    this.previewEpgInfo = previewEpgInfo;
    this.previewTitle = previewTitle;
    this.searchEditText = searchEditText;
    this.selectChannelHint = selectChannelHint;
    this.sideMenuRecyclerView = sideMenuRecyclerView;
    this.sideMenuSeparator = sideMenuSeparator;
    this.streamProgressBar = streamProgressBar;
    this.streamRecyclerView = streamRecyclerView;
    this.topBar = topBar;
    this.tvSideMenu = tvSideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so bind gets this layout's DrawerLayout root. If the inflater
    // attached, it would return the parent instead, and the cast in bind would fail unless the
    // parent was also a DrawerLayout.
    View root = inflater.inflate(R.layout.activity_stream_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Lookups run in declaration order. Example: if miniPlayerLoader and topBar are both missing,
    // the block exits at the fifth lookup with id equal to R.id.miniPlayerLoader, and topBar is
    // never searched.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackToCategories;
      LinearLayout btnBackToCategories = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToCategories == null) {
        break missingId;
      }

      // This cast runs after the first two lookups. A non-DrawerLayout root therefore throws
      // ClassCastException only when btnBack and btnBackToCategories were found; otherwise the
      // missing-ID exception comes first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Full and mini player views come in container and anchor pairs, and all are required, so a
      // layout lacking either mini view cannot be bound.
      id = R.id.fullPlayerContainer;
      FrameLayout fullPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayerContainer == null) {
        break missingId;
      }

      id = R.id.miniPlayerContainer;
      LinearLayout miniPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerContainer == null) {
        break missingId;
      }

      id = R.id.miniPlayerLoader;
      ProgressBar miniPlayerLoader = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerLoader == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      ConstraintLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.playerAnchorFull;
      FrameLayout playerAnchorFull = ViewBindings.findChildViewById(rootView, id);
      if (playerAnchorFull == null) {
        break missingId;
      }

      id = R.id.playerAnchorMini;
      FrameLayout playerAnchorMini = ViewBindings.findChildViewById(rootView, id);
      if (playerAnchorMini == null) {
        break missingId;
      }

      id = R.id.previewEpgInfo;
      TextView previewEpgInfo = ViewBindings.findChildViewById(rootView, id);
      if (previewEpgInfo == null) {
        break missingId;
      }

      id = R.id.previewTitle;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      // The search field is only bound here; no text listener or input settings are applied.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.selectChannelHint;
      TextView selectChannelHint = ViewBindings.findChildViewById(rootView, id);
      if (selectChannelHint == null) {
        break missingId;
      }

      id = R.id.sideMenuRecyclerView;
      RecyclerView sideMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.sideMenuSeparator;
      View sideMenuSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuSeparator == null) {
        break missingId;
      }

      id = R.id.streamProgressBar;
      ProgressBar streamProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (streamProgressBar == null) {
        break missingId;
      }

      id = R.id.streamRecyclerView;
      RecyclerView streamRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (streamRecyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvSideMenu;
      // tvSideMenu is required too, so every layout used with this binding must include the side
      // menu, even if it stays hidden.
      LinearLayout tvSideMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvSideMenu == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so rootView and drawerLayout in the
      // new binding are identical.
      return new ActivityStreamListBinding((DrawerLayout) rootView, btnBack, btnBackToCategories,
          drawerLayout, fullPlayerContainer, miniPlayerContainer, miniPlayerLoader, normalLayout,
          playerAnchorFull, playerAnchorMini, previewEpgInfo, previewTitle, searchEditText,
          selectChannelHint, sideMenuRecyclerView, sideMenuSeparator, streamProgressBar,
          streamRecyclerView, topBar, tvSideMenu);
    }
    // Reached only through a break, so id is always the ID of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
