/*
 * Binds the settings screen's inflated layout to typed, final fields. Callers reach its back
 * button, six LinearLayout rows, version text, header and logo area without repeated lookups.
 * inflate produces the tree and always funnels into bind, which looks up ten IDs in a fixed order,
 * wraps the logo area in its own LayoutAppLogoBinding, and constructs the object only when all are
 * present. The first absent ID stops the lookup and is reported by resource name in a
 * NullPointerException.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAccount;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout btnCgu;

  @NonNull
  public final LinearLayout btnSelectLanguage;

  @NonNull
  public final LinearLayout btnSelectPlayer;

  @NonNull
  public final LinearLayout btnSupport;

  @NonNull
  public final LinearLayout btnUpdateApp;

  @NonNull
  public final TextView currentVersionText;

  /**
   * Holds a nested binding rather than the raw view; the logo view itself is reachable through
   * that binding's getRoot.
   */
  @NonNull
  public final LayoutAppLogoBinding logoArea;

  @NonNull
  public final RelativeLayout settingsHeader;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAccount, @NonNull ImageButton btnBack,
      @NonNull LinearLayout btnCgu, @NonNull LinearLayout btnSelectLanguage,
      @NonNull LinearLayout btnSelectPlayer, @NonNull LinearLayout btnSupport,
      @NonNull LinearLayout btnUpdateApp, @NonNull TextView currentVersionText,
      @NonNull LayoutAppLogoBinding logoArea, @NonNull RelativeLayout settingsHeader) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnBack = btnBack;
    this.btnCgu = btnCgu;
    this.btnSelectLanguage = btnSelectLanguage;
    this.btnSelectPlayer = btnSelectPlayer;
    this.btnSupport = btnSupport;
    this.btnUpdateApp = btnUpdateApp;
    this.currentVersionText = currentVersionText;
    this.logoArea = logoArea;
    this.settingsHeader = settingsHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true this calls addView on parent, so callers that attach must pass a
      // non-null container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Worked case: if btnCgu and btnSupport are both absent, the lookup stops at the third ID with
    // id set to R.id.btnCgu, so only btnCgu appears in the exception message.
    missingId: {
      id = R.id.btnAccount;
      LinearLayout btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCgu;
      LinearLayout btnCgu = ViewBindings.findChildViewById(rootView, id);
      if (btnCgu == null) {
        break missingId;
      }

      id = R.id.btnSelectLanguage;
      LinearLayout btnSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectLanguage == null) {
        break missingId;
      }

      id = R.id.btnSelectPlayer;
      LinearLayout btnSelectPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPlayer == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      LinearLayout btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btnUpdateApp;
      LinearLayout btnUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateApp == null) {
        break missingId;
      }

      id = R.id.currentVersionText;
      TextView currentVersionText = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionText == null) {
        break missingId;
      }

      id = R.id.logo_area;
      // Looked up as a plain View because its concrete type matters only to the nested binding
      // created next.
      View logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }
      // The nested bind runs before settings_header is checked, so a missing header is reported
      // only after the logo area has been bound.
      LayoutAppLogoBinding binding_logoArea = LayoutAppLogoBinding.bind(logoArea);

      id = R.id.settings_header;
      RelativeLayout settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind also requires the layout's root element to
      // be of that type.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnAccount, btnBack, btnCgu,
          btnSelectLanguage, btnSelectPlayer, btnSupport, btnUpdateApp, currentVersionText,
          binding_logoArea, settingsHeader);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
