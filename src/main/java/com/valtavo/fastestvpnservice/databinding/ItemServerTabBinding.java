/*
 * Binds the item_server_tab layout, a LinearLayout root with a single required TextView whose id
 * is item. inflate builds the tree without attaching it through the inflater, then bind checks for
 * the child and casts the root.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.fastestvpnservice.R;

public final class ItemServerTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView item;

  private ItemServerTabBinding(@NonNull LinearLayout rootView, @NonNull TextView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, so bind always receives the item's own root; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_server_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerTabBinding bind(@NonNull View rootView) {
    // With just one required view there is no labeled block; the check and the throw sit inline.
    int id = R.id.item;
    TextView item = ViewBindings.findChildViewById(rootView, id);
    if (item == null) {
      // Turns the numeric id into its resource name so the message identifies the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if bind is given a root that is not a LinearLayout.
    return new ItemServerTabBinding((LinearLayout) rootView, item);
  }
}
