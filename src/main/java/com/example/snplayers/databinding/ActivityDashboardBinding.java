/*
 * Holds direct references to the views of the dashboard layout so callers can use them without
 * repeated lookups. An instance comes either from inflate, which builds
 * R.layout.activity_dashboard and then binds it, or from bind on a view tree that already exists.
 * bind resolves each id under the root and wraps the logo area in its own nested binding. It then
 * hands every reference to the private constructor, so a returned object always has its @NonNull
 * fields set. If a required view cannot be found, binding stops with a NullPointerException that
 * names its id.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

/**
 * Instances cannot change: every field is final and set once in the constructor, and the root is
 * reached only through getRoot.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable, unlike most fields: bind looks up bottomBar without a null check, so callers must
   * test it before use. The same holds for footerArea, mainGrid, textClock and topInfoArea.
   */
  @Nullable
  public final RelativeLayout bottomBar;

  @NonNull
  public final View changeProfileButton;

  @NonNull
  public final View exitAppButton;

  @NonNull
  public final TextView expirationDateText;

  @Nullable
  public final RelativeLayout footerArea;

  @NonNull
  public final LinearLayout liveTvCard;

  /**
   * Not a view but the binding of the included logo layout. Its views are reached through this
   * object, and its root is the view found under R.id.logoArea.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @Nullable
  public final LinearLayout mainGrid;

  @NonNull
  public final LinearLayout moviesCard;

  @NonNull
  public final ImageView promoPoster;

  @NonNull
  public final View refreshPlaylistButton;

  @NonNull
  public final LinearLayout seriesCard;

  @NonNull
  public final View settingsAppButton;

  @NonNull
  public final LinearLayout sportsGuideButton;

  @Nullable
  public final TextClock textClock;

  @Nullable
  public final LinearLayout topInfoArea;

  @NonNull
  public final ImageButton websiteButton;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private so that only bind can create instances, after it has checked every required reference
   * for null.
   */
  private ActivityDashboardBinding(@NonNull ConstraintLayout rootView,
      @Nullable RelativeLayout bottomBar, @NonNull View changeProfileButton,
      @NonNull View exitAppButton, @NonNull TextView expirationDateText,
      @Nullable RelativeLayout footerArea, @NonNull LinearLayout liveTvCard,
      @NonNull LayoutAppLogoBinding logoArea, @Nullable LinearLayout mainGrid,
      @NonNull LinearLayout moviesCard, @NonNull ImageView promoPoster,
      @NonNull View refreshPlaylistButton, @NonNull LinearLayout seriesCard,
      @NonNull View settingsAppButton, @NonNull LinearLayout sportsGuideButton,
      @Nullable TextClock textClock, @Nullable LinearLayout topInfoArea,
      @NonNull ImageButton websiteButton, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.changeProfileButton = changeProfileButton;
    this.exitAppButton = exitAppButton;
    this.expirationDateText = expirationDateText;
    this.footerArea = footerArea;
    this.liveTvCard = liveTvCard;
    this.logoArea = logoArea;
    this.mainGrid = mainGrid;
    this.moviesCard = moviesCard;
    this.promoPoster = promoPoster;
    this.refreshPlaylistButton = refreshPlaylistButton;
    this.seriesCard = seriesCard;
    this.settingsAppButton = settingsAppButton;
    this.sportsGuideButton = sportsGuideButton;
    this.textClock = textClock;
    this.topInfoArea = topInfoArea;
    this.websiteButton = websiteButton;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no parent-derived layout params and is not added to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, and bind needs that root. When attaching is asked for, addView does it
    // afterwards, while the parent still lets the inflater build layout params.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a required view is missing, control breaks out
    // of the labelled block with this still set to that view's id, and the code after the block
    // turns it into the error message.
    int id;
    missingId: {
      // Optional lookups reassign id too but never break, so the id reported on failure is always
      // that of a required view. A null result here is simply passed on to the constructor.
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);

      // Required views are checked in field order, so the first missing one is the one reported.
      // For example, if both exitAppButton and welcomeText were absent, the message would name
      // exitAppButton.
      id = R.id.changeProfileButton;
      View changeProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (changeProfileButton == null) {
        break missingId;
      }

      id = R.id.exitAppButton;
      View exitAppButton = ViewBindings.findChildViewById(rootView, id);
      if (exitAppButton == null) {
        break missingId;
      }

      id = R.id.expirationDateText;
      TextView expirationDateText = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateText == null) {
        break missingId;
      }

      id = R.id.footerArea;
      RelativeLayout footerArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.liveTvCard;
      LinearLayout liveTvCard = ViewBindings.findChildViewById(rootView, id);
      if (liveTvCard == null) {
        break missingId;
      }

      id = R.id.logoArea;
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding is never handed a null root.
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.mainGrid;
      LinearLayout mainGrid = ViewBindings.findChildViewById(rootView, id);

      id = R.id.moviesCard;
      LinearLayout moviesCard = ViewBindings.findChildViewById(rootView, id);
      if (moviesCard == null) {
        break missingId;
      }

      id = R.id.promoPoster;
      ImageView promoPoster = ViewBindings.findChildViewById(rootView, id);
      if (promoPoster == null) {
        break missingId;
      }

      id = R.id.refreshPlaylistButton;
      View refreshPlaylistButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshPlaylistButton == null) {
        break missingId;
      }

      id = R.id.seriesCard;
      LinearLayout seriesCard = ViewBindings.findChildViewById(rootView, id);
      if (seriesCard == null) {
        break missingId;
      }

      id = R.id.settingsAppButton;
      View settingsAppButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppButton == null) {
        break missingId;
      }

      id = R.id.sportsGuideButton;
      LinearLayout sportsGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (sportsGuideButton == null) {
        break missingId;
      }

      id = R.id.textClock;
      TextClock textClock = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topInfoArea;
      LinearLayout topInfoArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.websiteButton;
      ImageButton websiteButton = ViewBindings.findChildViewById(rootView, id);
      if (websiteButton == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityDashboardBinding((ConstraintLayout) rootView, bottomBar,
          changeProfileButton, exitAppButton, expirationDateText, footerArea, liveTvCard,
          binding_logoArea, mainGrid, moviesCard, promoPoster, refreshPlaylistButton, seriesCard,
          settingsAppButton, sportsGuideButton, textClock, topInfoArea, websiteButton, welcomeText);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
