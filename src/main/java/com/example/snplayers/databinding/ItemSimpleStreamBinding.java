/*
 * Inflates item_simple_stream, a LinearLayout root with a single simpleStreamName text view, and
 * binds that view by the simple_stream_name id. bind either returns the holder or throws naming
 * simple_stream_name when that child is absent.
 */
package com.example.snplayers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.snplayers.R;

public final class ItemSimpleStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView simpleStreamName;

  private ItemSimpleStreamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView simpleStreamName) {
    this.rootView = rootView;
    this.simpleStreamName = simpleStreamName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only shapes the root's layout params; the add is done
    // manually, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_simple_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleStreamBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.simple_stream_name;
      // Only the root's descendants are searched, so the id must be on a child, not on the root
      // itself.
      TextView simpleStreamName = ViewBindings.findChildViewById(rootView, id);
      if (simpleStreamName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemSimpleStreamBinding((LinearLayout) rootView, simpleStreamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
