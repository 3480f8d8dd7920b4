/*
 * Inflates layout_app_logo and binds its root, which is also exposed as appLogoContainer, plus a
 * pText text view. The root is taken directly rather than searched for, so bind can fail in only
 * two ways: a missing p_text child, reported by id, or a root that is not a LinearLayout.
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

public final class LayoutAppLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appLogoContainer;

  @NonNull
  public final TextView pText;

  private LayoutAppLogoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appLogoContainer, @NonNull TextView pText) {
    this.rootView = rootView;
    this.appLogoContainer = appLogoContainer;
    this.pText = pText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done manually, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_app_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppLogoBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root doubles as appLogoContainer, so both fields reference one object; a root of
      // another type throws ClassCastException here, before any lookup.
      LinearLayout appLogoContainer = (LinearLayout) rootView;

      id = R.id.p_text;
      // Searches only below the root, which is why the container above is cast rather than looked
      // up.
      TextView pText = ViewBindings.findChildViewById(rootView, id);
      if (pText == null) {
        break missingId;
      }

      return new LayoutAppLogoBinding((LinearLayout) rootView, appLogoContainer, pText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
