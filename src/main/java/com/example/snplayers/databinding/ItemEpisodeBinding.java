/*
 * Binds the item_episode layout, a LinearLayout root with two TextViews, to typed fields. inflate
 * creates the views and bind looks up episodeDuration first and episodeTitle second. It builds the
 * instance only if both exist.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final TextView episodeTitle;

  private ItemEpisodeBinding(@NonNull LinearLayout rootView, @NonNull TextView episodeDuration,
      @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeDuration = episodeDuration;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters without attaching. The addView below attaches and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the exception names the first missing view. Example: if both
    // views are absent, id is still episodeDuration at the break, so only that name is reported.
    int id;
    missingId: {
      id = R.id.episodeDuration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemEpisodeBinding((LinearLayout) rootView, episodeDuration, episodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
