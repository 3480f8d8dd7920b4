/*
 * Binds the dialog_add_profile layout, whose root is a NestedScrollView, to typed fields. The
 * fields cover four EditText inputs, a CheckBox, a Button, two titles, and four color groups
 * inside a container. inflate creates the view tree and passes it to bind. bind looks up
 * twenty-one child views in a fixed order and stops at the first that is absent. It builds the
 * instance only when all are found; otherwise it throws with the missing id's resource name.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class DialogAddProfileBinding implements ViewBinding {
  /**
   * Scrollable top view returned by getRoot; bind casts the given root to this type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each of the four colors is bound as three views: an ImageView (this one for blue), a plain
   * View and a FrameLayout container. bind checks them separately, so removing any one from the
   * layout makes binding fail.
   */
  @NonNull
  public final ImageView checkBlue;

  @NonNull
  public final ImageView checkGreen;

  @NonNull
  public final ImageView checkOrange;

  @NonNull
  public final ImageView checkRed;

  @NonNull
  public final TextView chooseColorTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View colorBlue;

  @NonNull
  public final FrameLayout colorBlueContainer;

  @NonNull
  public final View colorGreen;

  @NonNull
  public final FrameLayout colorGreenContainer;

  @NonNull
  public final View colorOrange;

  @NonNull
  public final FrameLayout colorOrangeContainer;

  @NonNull
  public final View colorRed;

  @NonNull
  public final FrameLayout colorRedContainer;

  /**
   * bind looks this LinearLayout up separately from the four color containers; nothing in this
   * class ties them together.
   */
  @NonNull
  public final LinearLayout colorSelectionContainer;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText profileNameInput;

  @NonNull
  public final Button saveProfileButton;

  @NonNull
  public final EditText serverUrlInput;

  @NonNull
  public final CheckBox showPasswordCheckboxAdd;

  @NonNull
  public final EditText usernameInput;

  /**
   * The argument order must match the call in bind exactly. Several neighbouring parameters share
   * a type, so a swapped pair would still compile.
   */
  private DialogAddProfileBinding(@NonNull NestedScrollView rootView, @NonNull ImageView checkBlue,
      @NonNull ImageView checkGreen, @NonNull ImageView checkOrange, @NonNull ImageView checkRed,
      @NonNull TextView chooseColorTitle, @NonNull View colorBlue,
      @NonNull FrameLayout colorBlueContainer, @NonNull View colorGreen,
      @NonNull FrameLayout colorGreenContainer, @NonNull View colorOrange,
      @NonNull FrameLayout colorOrangeContainer, @NonNull View colorRed,
      @NonNull FrameLayout colorRedContainer, @NonNull LinearLayout colorSelectionContainer,
      @NonNull TextView dialogTitle, @NonNull EditText passwordInput,
      @NonNull EditText profileNameInput, @NonNull Button saveProfileButton,
      @NonNull EditText serverUrlInput, @NonNull CheckBox showPasswordCheckboxAdd,
      @NonNull EditText usernameInput) {
    this.rootView = rootView;
    this.checkBlue = checkBlue;
    this.checkGreen = checkGreen;
    this.checkOrange = checkOrange;
    this.checkRed = checkRed;
    this.chooseColorTitle = chooseColorTitle;
    this.colorBlue = colorBlue;
    this.colorBlueContainer = colorBlueContainer;
    this.colorGreen = colorGreen;
    this.colorGreenContainer = colorGreenContainer;
    this.colorOrange = colorOrange;
    this.colorOrangeContainer = colorOrangeContainer;
    this.colorRed = colorRed;
    this.colorRedContainer = colorRedContainer;
    this.colorSelectionContainer = colorSelectionContainer;
    this.dialogTitle = dialogTitle;
    this.passwordInput = passwordInput;
    this.profileNameInput = profileNameInput;
    this.saveProfileButton = saveProfileButton;
    this.serverUrlInput = serverUrlInput;
    this.showPasswordCheckboxAdd = showPasswordCheckboxAdd;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, while the false flag keeps the inflater from
    // attaching. The addView below attaches and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_add_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first absent view in
    // lookup order. Example: with checkBlue, checkGreen and checkOrange present but checkRed
    // absent, id ends as R.id.checkRed and the message names it, even if later views are missing
    // too.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name, not layout order, and that order decides
      // which missing id is reported first.
      id = R.id.checkBlue;
      ImageView checkBlue = ViewBindings.findChildViewById(rootView, id);
      if (checkBlue == null) {
        break missingId;
      }

      id = R.id.checkGreen;
      ImageView checkGreen = ViewBindings.findChildViewById(rootView, id);
      if (checkGreen == null) {
        break missingId;
      }

      id = R.id.checkOrange;
      ImageView checkOrange = ViewBindings.findChildViewById(rootView, id);
      if (checkOrange == null) {
        break missingId;
      }

      id = R.id.checkRed;
      ImageView checkRed = ViewBindings.findChildViewById(rootView, id);
      if (checkRed == null) {
        break missingId;
      }

      id = R.id.chooseColorTitle;
      TextView chooseColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseColorTitle == null) {
        break missingId;
      }

      // The swatch lookups take any View class. The typed lookups around them throw
      // ClassCastException when the found view has a different class.
      id = R.id.colorBlue;
      View colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.colorBlueContainer;
      FrameLayout colorBlueContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorBlueContainer == null) {
        break missingId;
      }

      id = R.id.colorGreen;
      View colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.colorGreenContainer;
      FrameLayout colorGreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorGreenContainer == null) {
        break missingId;
      }

      id = R.id.colorOrange;
      View colorOrange = ViewBindings.findChildViewById(rootView, id);
      if (colorOrange == null) {
        break missingId;
      }

      id = R.id.colorOrangeContainer;
      FrameLayout colorOrangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorOrangeContainer == null) {
        break missingId;
      }

      id = R.id.colorRed;
      View colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.colorRedContainer;
      FrameLayout colorRedContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorRedContainer == null) {
        break missingId;
      }

      id = R.id.colorSelectionContainer;
      LinearLayout colorSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorSelectionContainer == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.profileNameInput;
      EditText profileNameInput = ViewBindings.findChildViewById(rootView, id);
      if (profileNameInput == null) {
        break missingId;
      }

      id = R.id.saveProfileButton;
      Button saveProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProfileButton == null) {
        break missingId;
      }

      id = R.id.serverUrlInput;
      EditText serverUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlInput == null) {
        break missingId;
      }

      id = R.id.showPasswordCheckboxAdd;
      CheckBox showPasswordCheckboxAdd = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordCheckboxAdd == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // Reached only after all twenty-one views are found; the cast throws ClassCastException if
      // the root is not a NestedScrollView.
      return new DialogAddProfileBinding((NestedScrollView) rootView, checkBlue, checkGreen,
          checkOrange, checkRed, chooseColorTitle, colorBlue, colorBlueContainer, colorGreen,
          colorGreenContainer, colorOrange, colorOrangeContainer, colorRed, colorRedContainer,
          colorSelectionContainer, dialogTitle, passwordInput, profileNameInput, saveProfileButton,
          serverUrlInput, showPasswordCheckboxAdd, usernameInput);
    }
    // Turns the numeric id into its package:type/entry name for the message. The error surfaces as
    // an unchecked NullPointerException from bind and from both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
