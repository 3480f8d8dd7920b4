/*
 * Gives typed, non-null access to the views of the activity_account layout. Both inflate methods
 * end in bind, and bind can also be called on a view that is already inflated. bind looks up each
 * required child by id and throws on the first one absent; only when all are found does it call
 * the private constructor, so every field of a built instance is set. The logo area is held as a
 * nested LayoutAppLogoBinding made from its view, not as a plain view.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the passed view to ConstraintLayout, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RelativeLayout headerArea;

  /**
   * Nested binding for the logo area, built in bind from the view found under R.id.logoArea, so
   * callers reach the included views through it.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final TextView txtAccountStatus;

  @NonNull
  public final TextView txtExpiryDate;

  @NonNull
  public final TextView txtMaxConnections;

  @NonNull
  public final TextView txtPlaylistName;

  @NonNull
  public final TextView txtUsername;

  private ActivityAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountTitle, @NonNull ImageButton btnBack,
      @NonNull RelativeLayout headerArea, @NonNull LayoutAppLogoBinding logoArea,
      @NonNull TextView txtAccountStatus, @NonNull TextView txtExpiryDate,
      @NonNull TextView txtMaxConnections, @NonNull TextView txtPlaylistName,
      @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.accountTitle = accountTitle;
    this.btnBack = btnBack;
    this.headerArea = headerArea;
    this.logoArea = logoArea;
    this.txtAccountStatus = txtAccountStatus;
    this.txtExpiryDate = txtExpiryDate;
    this.txtMaxConnections = txtMaxConnections;
    this.txtPlaylistName = txtPlaylistName;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the inflated root gets
    // no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because passing true would make inflate return
    // the parent instead of the layout root; the parent here only supplies layout params, and the
    // add is done explicitly below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block names the first missing view; reaching the return means all nine
    // lookups succeeded.
    missingId: {
      id = R.id.accountTitle;
      TextView accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.headerArea;
      RelativeLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.logoArea;
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      // The logo view is wrapped as soon as it is found, before the remaining checks, so this
      // nested binding is built even if a later lookup then fails.
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.txtAccountStatus;
      TextView txtAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountStatus == null) {
        break missingId;
      }

      id = R.id.txtExpiryDate;
      TextView txtExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (txtExpiryDate == null) {
        break missingId;
      }

      id = R.id.txtMaxConnections;
      TextView txtMaxConnections = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxConnections == null) {
        break missingId;
      }

      id = R.id.txtPlaylistName;
      TextView txtPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaylistName == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      return new ActivityAccountBinding((ConstraintLayout) rootView, accountTitle, btnBack,
          headerArea, binding_logoArea, txtAccountStatus, txtExpiryDate, txtMaxConnections,
          txtPlaylistName, txtUsername);
    }
    // Turns the numeric id into its resource name for the message; for example, if txtExpiryDate
    // is absent, the loop breaks with id equal to R.id.txtExpiryDate and the exception names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
