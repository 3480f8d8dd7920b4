/*
 * Binds the item_add_playlist_v2 layout to typed fields without requiring any child view to be
 * present. bind looks up two children and keeps null for either one that is absent. The root
 * FrameLayout is stored twice, as the binding root and as rootAddLayout. Nothing here throws for
 * missing views, so callers must null-check the two optional fields.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemAddPlaylistV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nullable because bind stores whatever the lookup returns, including null.
   */
  @Nullable
  public final CardView addCardContainer;

  @Nullable
  public final LinearLayout clickableAreaAdd;

  /**
   * The same object as rootView, so getRoot and this field always refer to one view.
   */
  @NonNull
  public final FrameLayout rootAddLayout;

  private ItemAddPlaylistV2Binding(@NonNull FrameLayout rootView,
      @Nullable CardView addCardContainer, @Nullable LinearLayout clickableAreaAdd,
      @NonNull FrameLayout rootAddLayout) {
    this.rootView = rootView;
    this.addCardContainer = addCardContainer;
    this.clickableAreaAdd = clickableAreaAdd;
    this.rootAddLayout = rootAddLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddPlaylistV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddPlaylistV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_playlist_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddPlaylistV2Binding bind(@NonNull View rootView) {
    // These views are optional, so a missing one is passed on as null.
    CardView addCardContainer = ViewBindings.findChildViewById(rootView, R.id.addCardContainer);
    LinearLayout clickableAreaAdd = ViewBindings.findChildViewById(rootView, R.id.clickableAreaAdd);

    // No lookup is needed because the root itself fills this role; a root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout rootAddLayout = (FrameLayout) rootView;

    return new ItemAddPlaylistV2Binding((FrameLayout) rootView, addCardContainer, clickableAreaAdd,
        rootAddLayout);
  }
}
