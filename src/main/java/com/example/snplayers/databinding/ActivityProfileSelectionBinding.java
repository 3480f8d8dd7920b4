/*
 * Binds the profile selection layout to typed fields: an add profile button, a language flag text,
 * a nested logo binding, a RecyclerView of profiles and a title, under a ConstraintLayout root.
 * Either inflate overload builds the tree and passes its root to bind. bind finds the five
 * children in order, building the logo binding as it goes, and throws naming the first missing
 * one.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityProfileSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addProfileButton;

  @NonNull
  public final TextView languageFlag;

  /**
   * A nested binding created in bind by passing the view under the logo area id to
   * LayoutAppLogoBinding.bind.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final RecyclerView profilesRecyclerView;

  @NonNull
  public final TextView title;

  private ActivityProfileSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addProfileButton, @NonNull TextView languageFlag,
      @NonNull LayoutAppLogoBinding logoArea, @NonNull RecyclerView profilesRecyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addProfileButton = addProfileButton;
    this.languageFlag = languageFlag;
    this.logoArea = logoArea;
    this.profilesRecyclerView = profilesRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller must place getRoot in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout's own root comes back. A non-null parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_profile_selection, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws a NullPointerException
    // before any child is checked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every search, so breaking out of this labelled block leaves it naming the
    // view that was not found. Views after it are not searched.
    missingId: {
      id = R.id.addProfileButton;
      Button addProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (addProfileButton == null) {
        break missingId;
      }

      id = R.id.languageFlag;
      // Declared as TextView, so the generic lookup is implicitly cast; any other view type under
      // this id throws ClassCastException rather than being reported as missing.
      TextView languageFlag = ViewBindings.findChildViewById(rootView, id);
      if (languageFlag == null) {
        break missingId;
      }

      id = R.id.logoArea;
      // Looked up as a plain View because only the nested binding is kept.
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.profilesRecyclerView;
      RecyclerView profilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children were found. The root must be a ConstraintLayout for the cast to succeed.
      return new ActivityProfileSelectionBinding((ConstraintLayout) rootView, addProfileButton,
          languageFlag, binding_logoArea, profilesRecyclerView, title);
    }
    // Example: with the add profile button present but languageFlag absent, the message ends with
    // the resource name of the languageFlag id, in the form package:id/languageFlag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
