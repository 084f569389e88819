/*
 * Binds the item_settings_tv layout, a CardView root, to four required children. inflate creates
 * the tree, then bind looks up audio_row, card_bg, item_name and ivIconItem in that order and
 * stops at the first one missing. The private constructor only stores them, and getRoot returns
 * the root as a CardView.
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

public final class ItemSettingsTvBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout audioRow;

  /**
   * A CardView found below the root, separate from rootView itself.
   */
  @NonNull
  public final CardView cardBg;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView ivIconItem;

  private ItemSettingsTvBinding(@NonNull CardView rootView, @NonNull LinearLayout audioRow,
      @NonNull CardView cardBg, @NonNull TextView itemName, @NonNull ImageView ivIconItem) {
    this.rootView = rootView;
    this.audioRow = audioRow;
    this.cardBg = cardBg;
    this.itemName = itemName;
    this.ivIconItem = ivIconItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; the view is attached below if asked, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_settings_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsTvBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out here with id naming that view. For example, if card_bg is
    // absent, the message names card_bg, and item_name and ivIconItem are never looked up.
    missingId: {
      id = R.id.audio_row;
      LinearLayout audioRow = ViewBindings.findChildViewById(rootView, id);
      if (audioRow == null) {
        break missingId;
      }

      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.ivIconItem;
      ImageView ivIconItem = ViewBindings.findChildViewById(rootView, id);
      if (ivIconItem == null) {
        break missingId;
      }

      // Casting the root last means a missing child is reported before a root of the wrong type,
      // which throws ClassCastException.
      return new ItemSettingsTvBinding((CardView) rootView, audioRow, cardBg, itemName,
          ivIconItem);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
