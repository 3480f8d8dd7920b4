/*
 * Inflates the item_profile layout, whose root is a LinearLayout, and keeps typed references to
 * its profileColorView, profileIconContainer and profileName children. Both inflate overloads end
 * in bind, which looks the children up in a fixed order and either builds the holder or throws
 * naming the first id it could not find. The private constructor is reached only from bind, so a
 * holder exists only once all three children were found.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View profileColorView;

  @NonNull
  public final FrameLayout profileIconContainer;

  @NonNull
  public final TextView profileName;

  private ItemProfileBinding(@NonNull LinearLayout rootView, @NonNull View profileColorView,
      @NonNull FrameLayout profileIconContainer, @NonNull TextView profileName) {
    this.rootView = rootView;
    this.profileColorView = profileColorView;
    this.profileIconContainer = profileIconContainer;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand means the parent, when given, only supplies layout params
    // for the root; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Because id is set before each lookup, it still holds the id that failed; e.g. with
    // profileIconContainer absent, profileName is never searched and the message names
    // profileIconContainer.
    missingId: {
      id = R.id.profileColorView;
      View profileColorView = ViewBindings.findChildViewById(rootView, id);
      if (profileColorView == null) {
        break missingId;
      }

      id = R.id.profileIconContainer;
      FrameLayout profileIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileIconContainer == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemProfileBinding((LinearLayout) rootView, profileColorView,
          profileIconContainer, profileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
