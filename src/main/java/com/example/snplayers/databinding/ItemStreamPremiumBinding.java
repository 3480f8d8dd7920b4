/*
 * Inflates item_stream_premium, a FrameLayout root with one simpleStreamName text view, and binds
 * it. The child id is simple_stream_name, which item_simple_stream also uses; the lookup runs only
 * under the given root, so the two layouts do not clash.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemStreamPremiumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView simpleStreamName;

  private ItemStreamPremiumBinding(@NonNull FrameLayout rootView,
      @NonNull TextView simpleStreamName) {
    this.rootView = rootView;
    this.simpleStreamName = simpleStreamName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; the add is manual, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_stream_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamPremiumBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.simple_stream_name;
      // When this returns null, id still holds simple_stream_name, which becomes the name in the
      // thrown message.
      TextView simpleStreamName = ViewBindings.findChildViewById(rootView, id);
      if (simpleStreamName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemStreamPremiumBinding((FrameLayout) rootView, simpleStreamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
