/*
 * Binds the premium live screen, whose ConstraintLayout root holds a top bar, tab labels, a search
 * field, category and stream lists, a loader, a player card with its preview container and anchor,
 * a full-screen container, guidelines and dividers. Every one of the twenty referenced views is
 * required and none of them is nullable. inflate builds R.layout.activity_live_premium and passes
 * its root to bind. bind looks up each id in field order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

/**
 * Every field is final and set only by the private constructor, so a binding never changes after
 * bind returns it.
 */
public final class ActivityLivePremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBackPremium;

  @NonNull
  public final Button btnFavPremium;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast; divider2 is the
   * same.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final FrameLayout fullScreenContainerPremium;

  /**
   * Guidelines only position other views, yet bind still treats them as required, so removing one
   * from the layout makes binding throw.
   */
  @NonNull
  public final Guideline guideCat;

  @NonNull
  public final Guideline guideList;

  @NonNull
  public final ProgressBar listLoaderPremium;

  @NonNull
  public final CardView playerCard;

  @NonNull
  public final TextView premiumChannelTitle;

  @NonNull
  public final TextView premiumEpgTitle;

  @NonNull
  public final FrameLayout premiumPlayerAnchor;

  /**
   * A ConstraintLayout nested inside the screen and separate from rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout previewContainerPremium;

  @NonNull
  public final RecyclerView rvCategoriesPremium;

  @NonNull
  public final RecyclerView rvStreamsPremium;

  @NonNull
  public final EditText searchPremium;

  @NonNull
  public final TextView tabLive;

  @NonNull
  public final TextView tabMovies;

  @NonNull
  public final TextView tabSeries;

  @NonNull
  public final LinearLayout topBarPremium;

  /**
   * Reached only from bind, which has already rejected every null, so no argument here is ever
   * null.
   */
  private ActivityLivePremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBackPremium, @NonNull Button btnFavPremium, @NonNull View divider1,
      @NonNull View divider2, @NonNull FrameLayout fullScreenContainerPremium,
      @NonNull Guideline guideCat, @NonNull Guideline guideList,
      @NonNull ProgressBar listLoaderPremium, @NonNull CardView playerCard,
      @NonNull TextView premiumChannelTitle, @NonNull TextView premiumEpgTitle,
      @NonNull FrameLayout premiumPlayerAnchor,
      @NonNull ConstraintLayout previewContainerPremium,
      @NonNull RecyclerView rvCategoriesPremium, @NonNull RecyclerView rvStreamsPremium,
      @NonNull EditText searchPremium, @NonNull TextView tabLive, @NonNull TextView tabMovies,
      @NonNull TextView tabSeries, @NonNull LinearLayout topBarPremium) {
    this.rootView = rootView;
    this.btnBackPremium = btnBackPremium;
    this.btnFavPremium = btnFavPremium;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.fullScreenContainerPremium = fullScreenContainerPremium;
    this.guideCat = guideCat;
    this.guideList = guideList;
    this.listLoaderPremium = listLoaderPremium;
    this.playerCard = playerCard;
    this.premiumChannelTitle = premiumChannelTitle;
    this.premiumEpgTitle = premiumEpgTitle;
    this.premiumPlayerAnchor = premiumPlayerAnchor;
    this.previewContainerPremium = previewContainerPremium;
    this.rvCategoriesPremium = rvCategoriesPremium;
    this.rvStreamsPremium = rvStreamsPremium;
    this.searchPremium = searchPremium;
    this.tabLive = tabLive;
    this.tabMovies = tabMovies;
    this.tabSeries = tabSeries;
    this.topBarPremium = topBarPremium;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree: no parent, so no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root, which bind needs.
    // addView then attaches it when asked.
    View root = inflater.inflate(R.layout.activity_live_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePremiumBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break out of the labelled block it identifies
    // the missing view.
    int id;
    missingId: {
      id = R.id.btnBackPremium;
      // findChildViewById is generic, so if the view under this id is of another class, this
      // assignment throws ClassCastException instead of reaching the null check.
      ImageButton btnBackPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnBackPremium == null) {
        break missingId;
      }

      id = R.id.btnFavPremium;
      Button btnFavPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnFavPremium == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.fullScreenContainerPremium;
      FrameLayout fullScreenContainerPremium = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenContainerPremium == null) {
        break missingId;
      }

      // The ids guide_cat and guide_list are spelled differently from their fields guideCat and
      // guideList; the lookup uses the id as written in the layout.
      id = R.id.guide_cat;
      Guideline guideCat = ViewBindings.findChildViewById(rootView, id);
      if (guideCat == null) {
        break missingId;
      }

      id = R.id.guide_list;
      Guideline guideList = ViewBindings.findChildViewById(rootView, id);
      if (guideList == null) {
        break missingId;
      }

      id = R.id.listLoaderPremium;
      ProgressBar listLoaderPremium = ViewBindings.findChildViewById(rootView, id);
      if (listLoaderPremium == null) {
        break missingId;
      }

      id = R.id.playerCard;
      CardView playerCard = ViewBindings.findChildViewById(rootView, id);
      if (playerCard == null) {
        break missingId;
      }

      id = R.id.premiumChannelTitle;
      TextView premiumChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumChannelTitle == null) {
        break missingId;
      }

      id = R.id.premiumEpgTitle;
      TextView premiumEpgTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumEpgTitle == null) {
        break missingId;
      }

      id = R.id.premiumPlayerAnchor;
      FrameLayout premiumPlayerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlayerAnchor == null) {
        break missingId;
      }

      id = R.id.previewContainerPremium;
      ConstraintLayout previewContainerPremium = ViewBindings.findChildViewById(rootView, id);
      if (previewContainerPremium == null) {
        break missingId;
      }

      id = R.id.rvCategoriesPremium;
      RecyclerView rvCategoriesPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoriesPremium == null) {
        break missingId;
      }

      id = R.id.rvStreamsPremium;
      RecyclerView rvStreamsPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvStreamsPremium == null) {
        break missingId;
      }

      id = R.id.searchPremium;
      EditText searchPremium = ViewBindings.findChildViewById(rootView, id);
      if (searchPremium == null) {
        break missingId;
      }

      id = R.id.tabLive;
      TextView tabLive = ViewBindings.findChildViewById(rootView, id);
      if (tabLive == null) {
        break missingId;
      }

      id = R.id.tabMovies;
      TextView tabMovies = ViewBindings.findChildViewById(rootView, id);
      if (tabMovies == null) {
        break missingId;
      }

      id = R.id.tabSeries;
      TextView tabSeries = ViewBindings.findChildViewById(rootView, id);
      if (tabSeries == null) {
        break missingId;
      }

      id = R.id.topBarPremium;
      LinearLayout topBarPremium = ViewBindings.findChildViewById(rootView, id);
      if (topBarPremium == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twenty lookups succeed, so a wrong
      // root type shows up as ClassCastException here.
      return new ActivityLivePremiumBinding((ConstraintLayout) rootView, btnBackPremium,
          btnFavPremium, divider1, divider2, fullScreenContainerPremium, guideCat, guideList,
          listLoaderPremium, playerCard, premiumChannelTitle, premiumEpgTitle, premiumPlayerAnchor,
          previewContainerPremium, rvCategoriesPremium, rvStreamsPremium, searchPremium, tabLive,
          tabMovies, tabSeries, topBarPremium);
    }
    // For example, if tabMovies is missing, the lookups up to tabLive succeed, id becomes
    // R.id.tabMovies and the break lands here. The message then ends with a name of the form
    // package:id/tabMovies.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
