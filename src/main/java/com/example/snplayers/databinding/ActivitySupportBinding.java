/*
 * Gives typed access to the views of the support screen. inflate builds the layout and hands its
 * root to bind. bind looks up each required child by id and either wraps them all in one immutable
 * holder or throws an exception naming the first child it could not find. The root must be a
 * ConstraintLayout. The logo area is wrapped in its own LayoutAppLogoBinding instead of being
 * exposed as a raw view.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout btnEmail;

  @NonNull
  public final LinearLayout btnWebsite;

  @NonNull
  public final LinearLayout btnWhatsApp;

  @NonNull
  public final RelativeLayout headerArea;

  /**
   * Nested holder for the logo layout, built in bind from the view found under the logoArea id.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final TextView supportDesc;

  private ActivitySupportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout btnEmail, @NonNull LinearLayout btnWebsite,
      @NonNull LinearLayout btnWhatsApp, @NonNull RelativeLayout headerArea,
      @NonNull LayoutAppLogoBinding logoArea, @NonNull TextView supportDesc) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEmail = btnEmail;
    this.btnWebsite = btnWebsite;
    this.btnWhatsApp = btnWhatsApp;
    this.headerArea = headerArea;
    this.logoArea = logoArea;
    this.supportDesc = supportDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level view that bind was given, never the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent; parent only
    // supplies layout params. The addView below is what actually attaches the view. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btnBack;
      // Lookups run in a fixed order, so when several views are missing the error names the
      // earliest one, btnBack before btnEmail and so on.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEmail;
      LinearLayout btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btnWebsite;
      LinearLayout btnWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.btnWhatsApp;
      LinearLayout btnWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsApp == null) {
        break missingId;
      }

      id = R.id.headerArea;
      RelativeLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.logoArea;
      // Found as a plain View because the nested binding, which receives this view as its root,
      // decides its type.
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.supportDesc;
      TextView supportDesc = ViewBindings.findChildViewById(rootView, id);
      if (supportDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivitySupportBinding((ConstraintLayout) rootView, btnBack, btnEmail, btnWebsite,
          btnWhatsApp, headerArea, binding_logoArea, supportDesc);
    }
    // Reached only through a break, with id still holding the failed lookup. If btnEmail were
    // absent, id is R.id.btnEmail and getResourceName yields a package:type/entry string ending in
    // :id/btnEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
