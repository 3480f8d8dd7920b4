/*
 * Gives typed, non-null access to the views of the activity_cgu layout. The inflate methods
 * inflate the layout and hand its root to bind. bind checks eight required views by id, in field
 * order, and throws for the first one absent. It then wraps the logo view as a nested
 * LayoutAppLogoBinding and only afterwards calls the private constructor, so no instance exists
 * with an unset field.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ActivityCguBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to ConstraintLayout, so a root of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CheckBox cguCheckbox;

  @NonNull
  public final TextView cguText;

  @NonNull
  public final TextView cguTitle;

  @NonNull
  public final LinearLayout checkArea;

  @NonNull
  public final TextView languageFlag;

  /**
   * Nested binding for the logo area, built in bind from the view found under R.id.logoArea, not
   * the raw view.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final NestedScrollView scrollView;

  private ActivityCguBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull CheckBox cguCheckbox, @NonNull TextView cguText, @NonNull TextView cguTitle,
      @NonNull LinearLayout checkArea, @NonNull TextView languageFlag,
      @NonNull LayoutAppLogoBinding logoArea, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cguCheckbox = cguCheckbox;
    this.cguText = cguText;
    this.cguTitle = cguTitle;
    this.checkArea = checkArea;
    this.languageFlag = languageFlag;
    this.logoArea = logoArea;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCguBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the inflated root then has no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCguBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because true would make inflate return the parent instead of the
    // layout root passed to bind; attaching is done by addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cgu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCguBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks out with id still holding the id just tried, so the
    // code after it names the first missing view; the return inside runs only when all eight
    // lookups succeed.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cguCheckbox;
      // findChildViewById is generic, so a view of the wrong class under this id throws
      // ClassCastException at this assignment instead of reaching the missing-id path.
      CheckBox cguCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cguCheckbox == null) {
        break missingId;
      }

      id = R.id.cguText;
      TextView cguText = ViewBindings.findChildViewById(rootView, id);
      if (cguText == null) {
        break missingId;
      }

      id = R.id.cguTitle;
      TextView cguTitle = ViewBindings.findChildViewById(rootView, id);
      if (cguTitle == null) {
        break missingId;
      }

      id = R.id.checkArea;
      LinearLayout checkArea = ViewBindings.findChildViewById(rootView, id);
      if (checkArea == null) {
        break missingId;
      }

      id = R.id.languageFlag;
      TextView languageFlag = ViewBindings.findChildViewById(rootView, id);
      if (languageFlag == null) {
        break missingId;
      }

      id = R.id.logoArea;
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      // The logo view is wrapped as soon as it is found, so this nested binding is built even if
      // the scrollView lookup after it fails.
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only if nothing broke out; the arguments follow the constructor order, and the
      // root cast is the last step that can fail.
      return new ActivityCguBinding((ConstraintLayout) rootView, btnContinue, cguCheckbox, cguText,
          cguTitle, checkArea, languageFlag, binding_logoArea, scrollView);
    }
    // Converts the failing id to its resource name; for example, if cguCheckbox is absent, id
    // equals R.id.cguCheckbox when the block is left, and the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
