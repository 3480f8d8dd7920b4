/*
 * Binds the series detail layout to typed fields for fourteen required children under a
 * ConstraintLayout root. These include season and episode selectors, play, resume and favourite
 * buttons, and a nested logo binding. Both inflate overloads build the tree and pass its root to
 * bind. bind searches each child in a fixed order, wraps the logo area in LayoutAppLogoBinding,
 * and only then calls the private constructor. A missing child stops the search and becomes an
 * exception naming its id.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivitySeriesDetailBinding implements ViewBinding {
  /**
   * Private and returned through getRoot as a ConstraintLayout, the same object bind received as
   * its argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final NestedScrollView descScroll;

  /**
   * Typed as TextView, so whatever acts as the episode selector in the layout must be a TextView
   * or subclass. The generic lookup in bind casts implicitly and throws ClassCastException on
   * another type.
   */
  @NonNull
  public final TextView episodeSelector;

  @NonNull
  public final Button favoriteSeriesButton;

  @NonNull
  public final LinearLayout headerArea;

  /**
   * Not a view but a nested binding, built in bind from the view found under the logo area id.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final Button playEpisodeButton;

  @NonNull
  public final CardView posterCard;

  @NonNull
  public final Button resumeButton;

  /**
   * Like episodeSelector, this must be a TextView in the layout or the implicit cast in bind
   * throws.
   */
  @NonNull
  public final TextView seasonSelector;

  @NonNull
  public final ImageView seriesBackdrop;

  @NonNull
  public final TextView seriesPlot;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Private, so every instance comes from bind after all fourteen lookups have returned non-null.
   */
  private ActivitySeriesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull ImageButton btnBack,
      @NonNull NestedScrollView descScroll, @NonNull TextView episodeSelector,
      @NonNull Button favoriteSeriesButton, @NonNull LinearLayout headerArea,
      @NonNull LayoutAppLogoBinding logoArea, @NonNull Button playEpisodeButton,
      @NonNull CardView posterCard, @NonNull Button resumeButton, @NonNull TextView seasonSelector,
      @NonNull ImageView seriesBackdrop, @NonNull TextView seriesPlot,
      @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.btnBack = btnBack;
    this.descScroll = descScroll;
    this.episodeSelector = episodeSelector;
    this.favoriteSeriesButton = favoriteSeriesButton;
    this.headerArea = headerArea;
    this.logoArea = logoArea;
    this.playEpisodeButton = playEpisodeButton;
    this.posterCard = posterCard;
    this.resumeButton = resumeButton;
    this.seasonSelector = seasonSelector;
    this.seriesBackdrop = seriesBackdrop;
    this.seriesPlot = seriesPlot;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout root. The parent,
    // when given, is used only to resolve layout params.
    View root = inflater.inflate(R.layout.activity_series_detail, parent, false);
    // Attaching needs a non-null parent. With a null parent and a true flag, addView throws before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step records its id first, so a null lookup breaks out of this labelled block with id
    // naming that view. Lookups after it are skipped.
    missingId: {
      id = R.id.actionsContainer;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.descScroll;
      NestedScrollView descScroll = ViewBindings.findChildViewById(rootView, id);
      if (descScroll == null) {
        break missingId;
      }

      id = R.id.episodeSelector;
      TextView episodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (episodeSelector == null) {
        break missingId;
      }

      id = R.id.favoriteSeriesButton;
      Button favoriteSeriesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSeriesButton == null) {
        break missingId;
      }

      id = R.id.headerArea;
      LinearLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.logoArea;
      // The included logo area is fetched as a plain View and then converted into a nested
      // binding, which is what the constructor receives.
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.playEpisodeButton;
      Button playEpisodeButton = ViewBindings.findChildViewById(rootView, id);
      if (playEpisodeButton == null) {
        break missingId;
      }

      id = R.id.posterCard;
      CardView posterCard = ViewBindings.findChildViewById(rootView, id);
      if (posterCard == null) {
        break missingId;
      }

      id = R.id.resumeButton;
      Button resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.seasonSelector;
      TextView seasonSelector = ViewBindings.findChildViewById(rootView, id);
      if (seasonSelector == null) {
        break missingId;
      }

      id = R.id.seriesBackdrop;
      ImageView seriesBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (seriesBackdrop == null) {
        break missingId;
      }

      id = R.id.seriesPlot;
      TextView seriesPlot = ViewBindings.findChildViewById(rootView, id);
      if (seriesPlot == null) {
        break missingId;
      }

      id = R.id.seriesTitle;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast needs the top element to be a
      // ConstraintLayout.
      return new ActivitySeriesDetailBinding((ConstraintLayout) rootView, actionsContainer, btnBack,
          descScroll, episodeSelector, favoriteSeriesButton, headerArea, binding_logoArea,
          playEpisodeButton, posterCard, resumeButton, seasonSelector, seriesBackdrop, seriesPlot,
          seriesTitle);
    }
    // Example: if seasonSelector is the first absent view, id holds its id, getResourceName yields
    // package:id/seasonSelector, and the NullPointerException message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
