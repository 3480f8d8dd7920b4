/*
 * Inflates item_profile_v2 and binds its connectedTag, profileName and profileUrl text views, plus
 * a clickableArea that may be absent. The root is kept as a plain View and also exposed as
 * rootProfileLayout, so bind never casts it and cannot fail on the root's type. bind checks the
 * three text views in that order and throws naming the first one missing; a missing clickableArea
 * only leaves that field null.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemProfileV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the inflated layout has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final RelativeLayout clickableArea;

  @NonNull
  public final TextView connectedTag;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileUrl;

  @NonNull
  public final View rootProfileLayout;

  private ItemProfileV2Binding(@NonNull View rootView, @Nullable RelativeLayout clickableArea,
      @NonNull TextView connectedTag, @NonNull TextView profileName, @NonNull TextView profileUrl,
      @NonNull View rootProfileLayout) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.connectedTag = connectedTag;
    this.profileName = profileName;
    this.profileUrl = profileUrl;
    this.rootProfileLayout = rootProfileLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, so attachToParent true
    // needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_profile_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id; clickableArea is optional.
    int id;
    missingId: {
      // No null check follows: id is overwritten by the next step, so clickableArea can never be
      // the id named in the error.
      id = R.id.clickableArea;
      RelativeLayout clickableArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.connectedTag;
      TextView connectedTag = ViewBindings.findChildViewById(rootView, id);
      if (connectedTag == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileUrl;
      TextView profileUrl = ViewBindings.findChildViewById(rootView, id);
      if (profileUrl == null) {
        break missingId;
      }

      // The root itself serves as rootProfileLayout without any lookup, so getRoot() and
      // rootProfileLayout return the same object.
      View rootProfileLayout = rootView;

      return new ItemProfileV2Binding(rootView, clickableArea, connectedTag, profileName, profileUrl,
          rootProfileLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
