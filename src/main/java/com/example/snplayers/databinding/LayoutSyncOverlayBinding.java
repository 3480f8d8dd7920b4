/*
 * Inflates layout_sync_overlay, whose FrameLayout root is also exposed as syncOverlay, and binds
 * the syncProgressText view inside it. The root is cast rather than searched for, so bind fails
 * only if syncProgressText is absent, reported by id, or if the root is not a FrameLayout.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class LayoutSyncOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout syncOverlay;

  @NonNull
  public final TextView syncProgressText;

  private LayoutSyncOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout syncOverlay, @NonNull TextView syncProgressText) {
    this.rootView = rootView;
    this.syncOverlay = syncOverlay;
    this.syncProgressText = syncProgressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSyncOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSyncOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params; the add happens below, so attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_sync_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSyncOverlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // syncOverlay and the root are the same object, so showing or hiding either one affects
      // both; a non-FrameLayout root throws ClassCastException here.
      FrameLayout syncOverlay = (FrameLayout) rootView;

      id = R.id.syncProgressText;
      // The search covers only the root's descendants, so the text must be a child of the overlay,
      // not the overlay itself.
      TextView syncProgressText = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressText == null) {
        break missingId;
      }

      return new LayoutSyncOverlayBinding((FrameLayout) rootView, syncOverlay, syncProgressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
