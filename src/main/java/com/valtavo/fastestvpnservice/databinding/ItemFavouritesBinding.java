/*
 * Binds the item_favourites layout, whose root must be a CardView, to five required child views.
 * inflate creates the tree and calls bind, which checks each lookup in field order and fails on
 * the first one that is missing. On success, the private constructor stores the root and children,
 * and getRoot returns the root typed as CardView.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.fastestvpnservice.R;

public final class ItemFavouritesBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root; a root of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout audioRow;

  /**
   * Looked up below the root, separately from rootView, even though both are CardViews.
   */
  @NonNull
  public final CardView cardBgFav;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView vpnName;

  private ItemFavouritesBinding(@NonNull CardView rootView, @NonNull LinearLayout audioRow,
      @NonNull CardView cardBgFav, @NonNull ImageView ivCountry, @NonNull TextView textView12,
      @NonNull TextView vpnName) {
    this.rootView = rootView;
    this.audioRow = audioRow;
    this.cardBgFav = cardBgFav;
    this.ivCountry = ivCountry;
    this.textView12 = textView12;
    this.vpnName = vpnName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens below, so bind gets this item's own
    // root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavouritesBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup stops the block with id still set to that view's id. For example, a
    // missing ivCountry leaves id at R.id.ivCountry, and textView12 and vpn_name are never looked
    // up.
    missingId: {
      id = R.id.audio_row;
      LinearLayout audioRow = ViewBindings.findChildViewById(rootView, id);
      if (audioRow == null) {
        break missingId;
      }

      id = R.id.card_bg_fav;
      CardView cardBgFav = ViewBindings.findChildViewById(rootView, id);
      if (cardBgFav == null) {
        break missingId;
      }

      id = R.id.ivCountry;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.vpn_name;
      TextView vpnName = ViewBindings.findChildViewById(rootView, id);
      if (vpnName == null) {
        break missingId;
      }

      // The cast runs only after all five children are found, so a missing child is reported
      // before a root of the wrong type.
      return new ItemFavouritesBinding((CardView) rootView, audioRow, cardBgFav, ivCountry,
          textView12, vpnName);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
