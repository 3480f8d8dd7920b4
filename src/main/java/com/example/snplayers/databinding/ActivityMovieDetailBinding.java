/*
 * Binds the movie detail screen layout to typed fields, so callers reach its twelve required
 * children without looking them up by id. Both inflate overloads build the view tree and hand its
 * root to bind. bind finds each child in a fixed order, wraps the logo area in its own nested
 * binding, and passes everything to the private constructor. It throws if any child is absent. The
 * object keeps only final references taken at bind time, and getRoot returns the top
 * ConstraintLayout.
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

public final class ActivityMovieDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final NestedScrollView descScroll;

  @NonNull
  public final Button favoriteMovieButton;

  @NonNull
  public final LinearLayout headerArea;

  /**
   * Holds a nested binding rather than a raw view: bind passes the view found under the logo area
   * id to LayoutAppLogoBinding.bind and stores the result here.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final ImageView movieBackdrop;

  @NonNull
  public final TextView moviePlot;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final Button playMovieButton;

  @NonNull
  public final CardView posterCard;

  @NonNull
  public final Button resumeMovieButton;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling it.
   */
  private ActivityMovieDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull ImageButton btnBack,
      @NonNull NestedScrollView descScroll, @NonNull Button favoriteMovieButton,
      @NonNull LinearLayout headerArea, @NonNull LayoutAppLogoBinding logoArea,
      @NonNull ImageView movieBackdrop, @NonNull TextView moviePlot, @NonNull TextView movieTitle,
      @NonNull Button playMovieButton, @NonNull CardView posterCard,
      @NonNull Button resumeMovieButton) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.btnBack = btnBack;
    this.descScroll = descScroll;
    this.favoriteMovieButton = favoriteMovieButton;
    this.headerArea = headerArea;
    this.logoArea = logoArea;
    this.movieBackdrop = movieBackdrop;
    this.moviePlot = moviePlot;
    this.movieTitle = movieTitle;
    this.playMovieButton = playMovieButton;
    this.posterCard = posterCard;
    this.resumeMovieButton = resumeMovieButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated detached and the caller must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. A non-null parent is still passed so the root's layout params are resolved
    // against it.
    View root = inflater.inflate(R.layout.activity_movie_detail, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // The root is added before bind runs, so a missing child is reported only after the view is
    // already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so when a lookup returns null and breaks out of
    // this labelled block, id names exactly that view. No later views are searched.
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

      id = R.id.favoriteMovieButton;
      Button favoriteMovieButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteMovieButton == null) {
        break missingId;
      }

      id = R.id.headerArea;
      LinearLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.logoArea;
      // Fetched as a plain View because it is only handed to LayoutAppLogoBinding.bind below, not
      // stored directly.
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.movieBackdrop;
      // The declared type drives an implicit cast of findChildViewById's generic result, so a view
      // of another type under this id throws ClassCastException here instead of breaking out.
      ImageView movieBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (movieBackdrop == null) {
        break missingId;
      }

      id = R.id.moviePlot;
      TextView moviePlot = ViewBindings.findChildViewById(rootView, id);
      if (moviePlot == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.playMovieButton;
      Button playMovieButton = ViewBindings.findChildViewById(rootView, id);
      if (playMovieButton == null) {
        break missingId;
      }

      id = R.id.posterCard;
      CardView posterCard = ViewBindings.findChildViewById(rootView, id);
      if (posterCard == null) {
        break missingId;
      }

      id = R.id.resumeMovieButton;
      Button resumeMovieButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeMovieButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast assumes the layout's top element is
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityMovieDetailBinding((ConstraintLayout) rootView, actionsContainer, btnBack,
          descScroll, favoriteMovieButton, headerArea, binding_logoArea, movieBackdrop, moviePlot,
          movieTitle, playMovieButton, posterCard, resumeMovieButton);
    }
    // Example: if actionsContainer is found but btnBack is not, id still holds the btnBack id
    // here. getResourceName turns it into a name of the form package:id/btnBack, and the thrown
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
