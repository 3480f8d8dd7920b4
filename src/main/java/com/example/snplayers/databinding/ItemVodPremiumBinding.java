/*
 * Inflates item_vod_premium, a FrameLayout root, and binds its vodCard, vodPoster and vodTitle
 * children. bind searches for them in that order, stops at the first one it cannot find, and
 * throws naming its id; otherwise it passes all three to the private constructor. The inflate
 * overloads differ only in whether a parent supplies layout params and receives the root.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemVodPremiumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView vodCard;

  @NonNull
  public final ImageView vodPoster;

  @NonNull
  public final TextView vodTitle;

  private ItemVodPremiumBinding(@NonNull FrameLayout rootView, @NonNull CardView vodCard,
      @NonNull ImageView vodPoster, @NonNull TextView vodTitle) {
    this.rootView = rootView;
    this.vodCard = vodCard;
    this.vodPoster = vodPoster;
    this.vodTitle = vodTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the add is done below; the parent only supplies layout params,
    // so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_vod_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodPremiumBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Only the root's descendants are searched, so vodCard must sit below the FrameLayout root
      // rather than be the root.
      id = R.id.vodCard;
      CardView vodCard = ViewBindings.findChildViewById(rootView, id);
      if (vodCard == null) {
        break missingId;
      }

      // id is updated before each lookup, so e.g. a missing vodPoster is reported as vodPoster
      // even though vodCard was already found.
      id = R.id.vodPoster;
      ImageView vodPoster = ViewBindings.findChildViewById(rootView, id);
      if (vodPoster == null) {
        break missingId;
      }

      id = R.id.vodTitle;
      TextView vodTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemVodPremiumBinding((FrameLayout) rootView, vodCard, vodPoster, vodTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
