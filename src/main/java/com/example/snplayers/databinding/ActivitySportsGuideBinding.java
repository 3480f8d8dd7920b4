/*
 * Exposes the sports guide screen's back button, web view and loading indicator as typed fields
 * over one inflated LinearLayout tree. inflate creates the tree and defers to bind, which resolves
 * the three views by ID. bind builds the binding only if all three exist; a missing one produces a
 * NullPointerException naming its ID.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivitySportsGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * The web view is bound like any other child; its settings, content and clients are left to the
   * caller.
   */
  @NonNull
  public final WebView sportsWebView;

  @NonNull
  public final ProgressBar webLoader;

  private ActivitySportsGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull WebView sportsWebView,
      @NonNull ProgressBar webLoader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.sportsWebView = sportsWebView;
    this.webLoader = webLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so that attaching, when requested, happens through addView below. This
    // way bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_sports_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsGuideBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.sportsWebView;
      WebView sportsWebView = ViewBindings.findChildViewById(rootView, id);
      if (sportsWebView == null) {
        break missingId;
      }

      id = R.id.webLoader;
      ProgressBar webLoader = ViewBindings.findChildViewById(rootView, id);
      if (webLoader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivitySportsGuideBinding((LinearLayout) rootView, btnBack, sportsWebView,
          webLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
