/*
 * Binds the views of the simple_app_widget layout to typed fields, so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, which looks up every required
 * child by ID, wraps them in one instance and fails fast when any is absent. getRoot then returns
 * the top-level RelativeLayout.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.fastestvpnservice.R;

public final class SimpleAppWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flIvConnect;

  @NonNull
  public final FrameLayout flIvCountry;

  @NonNull
  public final FrameLayout flIvLogo;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final ImageView ivCountryImage;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Holds the same RelativeLayout object as rootView, since bind assigns the root itself here
   * rather than a looked-up child.
   */
  @NonNull
  public final RelativeLayout mainApp;

  @NonNull
  public final TextView tvServerIP;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final TextView tvWidget;

  /**
   * Private, so instances come only from bind, after every view has been found; all fields are
   * final and set once here.
   */
  private SimpleAppWidgetBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flIvConnect,
      @NonNull FrameLayout flIvCountry, @NonNull FrameLayout flIvLogo,
      @NonNull ImageView ivConnect, @NonNull ImageView ivCountryImage, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout mainApp, @NonNull TextView tvServerIP,
      @NonNull TextView tvServerName, @NonNull TextView tvWidget) {
    this.rootView = rootView;
    this.flIvConnect = flIvConnect;
    this.flIvCountry = flIvCountry;
    this.flIvLogo = flIvLogo;
    this.ivConnect = ivConnect;
    this.ivCountryImage = ivCountryImage;
    this.ivLogo = ivLogo;
    this.mainApp = mainApp;
    this.tvServerIP = tvServerIP;
    this.tvServerName = tvServerName;
    this.tvWidget = tvWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is always left to the explicit addView below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.simple_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleAppWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a view is missing the break leaves
    // id pointing at exactly that view. For example, if tvServerIP is absent, id holds
    // R.id.tvServerIP and the exception names it; lookups stop at the first missing view.
    missingId: {
      id = R.id.fl_ivConnect;
      FrameLayout flIvConnect = ViewBindings.findChildViewById(rootView, id);
      if (flIvConnect == null) {
        break missingId;
      }

      id = R.id.fl_ivCountry;
      FrameLayout flIvCountry = ViewBindings.findChildViewById(rootView, id);
      if (flIvCountry == null) {
        break missingId;
      }

      id = R.id.fl_ivLogo;
      FrameLayout flIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (flIvLogo == null) {
        break missingId;
      }

      id = R.id.ivConnect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.ivCountryImage;
      ImageView ivCountryImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root itself serves as mainApp; the cast throws ClassCastException if the bound view is
      // not a RelativeLayout.
      RelativeLayout mainApp = (RelativeLayout) rootView;

      id = R.id.tvServerIP;
      TextView tvServerIP = ViewBindings.findChildViewById(rootView, id);
      if (tvServerIP == null) {
        break missingId;
      }

      id = R.id.tvServerName;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      id = R.id.tvWidget;
      TextView tvWidget = ViewBindings.findChildViewById(rootView, id);
      if (tvWidget == null) {
        break missingId;
      }

      return new SimpleAppWidgetBinding((RelativeLayout) rootView, flIvConnect, flIvCountry,
          flIvLogo, ivConnect, ivCountryImage, ivLogo, mainApp, tvServerIP, tvServerName, tvWidget);
    }
    // Reached only through a break, and turns the recorded ID into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
