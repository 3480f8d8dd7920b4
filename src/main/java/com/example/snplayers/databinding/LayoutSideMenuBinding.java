/*
 * Inflates layout_side_menu, a LinearLayout root holding a btnBackToCategories button and a
 * sideMenuRecyclerView list, and binds both. bind looks them up in that order and returns a holder
 * only when both exist, otherwise throwing with the first missing id. Callers reach the views
 * through the public fields and the LinearLayout root through getRoot().
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class LayoutSideMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackToCategories;

  @NonNull
  public final RecyclerView sideMenuRecyclerView;

  private LayoutSideMenuBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackToCategories, @NonNull RecyclerView sideMenuRecyclerView) {
    this.rootView = rootView;
    this.btnBackToCategories = btnBackToCategories;
    this.sideMenuRecyclerView = sideMenuRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the add below means
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSideMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checked first, so if both views are absent the message names btnBackToCategories and the
      // list is never searched.
      id = R.id.btnBackToCategories;
      Button btnBackToCategories = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToCategories == null) {
        break missingId;
      }

      id = R.id.sideMenuRecyclerView;
      // The lookup's result is typed by the variable it is assigned to, so a view with this id
      // that is not a RecyclerView throws ClassCastException rather than being reported as
      // missing.
      RecyclerView sideMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutSideMenuBinding((LinearLayout) rootView, btnBackToCategories,
          sideMenuRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
