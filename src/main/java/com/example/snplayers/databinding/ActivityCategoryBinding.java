/*
 * Gives typed, non-null access to the views of the activity_category layout, whose root is a
 * FrameLayout. The inflate methods inflate the layout and pass its root to bind. bind finds six
 * required views by id and throws for the first one that is absent. The logo is stored as a nested
 * LayoutAppLogoBinding, and the instance is built through the private constructor only after every
 * lookup succeeds.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to FrameLayout, so any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the logo, looked up under R.id.app_logo, not an id spelled like this field.
   */
  @NonNull
  public final LayoutAppLogoBinding appLogo;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ProgressBar categoryProgressBar;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final EditText searchEditTextGlobal;

  private ActivityCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutAppLogoBinding appLogo, @NonNull ImageButton btnBack,
      @NonNull ProgressBar categoryProgressBar, @NonNull RecyclerView categoryRecyclerView,
      @NonNull TextView errorTextView, @NonNull EditText searchEditTextGlobal) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.btnBack = btnBack;
    this.categoryProgressBar = categoryProgressBar;
    this.categoryRecyclerView = categoryRecyclerView;
    this.errorTextView = errorTextView;
    this.searchEditTextGlobal = searchEditTextGlobal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because true would make inflate return the parent, not the layout root
    // that bind needs; attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id holding the id just tried, so the code after
    // it reports that first missing view; the return inside runs only if all six lookups succeed.
    missingId: {
      id = R.id.app_logo;
      View appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }
      // The logo view is wrapped right after it is found, so this nested binding exists even if a
      // later lookup fails and the method throws.
      LayoutAppLogoBinding binding_appLogo = LayoutAppLogoBinding.bind(appLogo);

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.categoryProgressBar;
      ProgressBar categoryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (categoryProgressBar == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.searchEditTextGlobal;
      EditText searchEditTextGlobal = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextGlobal == null) {
        break missingId;
      }

      // Reached only when nothing broke out; the cast of rootView can still fail if the root is
      // not a FrameLayout.
      return new ActivityCategoryBinding((FrameLayout) rootView, binding_appLogo, btnBack,
          categoryProgressBar, categoryRecyclerView, errorTextView, searchEditTextGlobal);
    }
    // Builds the message from the resource name of the failing id; for example, if errorTextView
    // is absent, id equals R.id.errorTextView and that entry is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
