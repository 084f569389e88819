/*
 * View binding for the activity_home_tv layout. It holds typed references to the home screen views
 * so callers don't repeat findViewById. inflate builds the view tree and then calls bind, and bind
 * finds each view by id and puts them all into a single immutable holder. Views that every variant
 * of the layout must have cause bind to fail with a NullPointerException naming the first missing
 * id. Views that exist in only some variants are stored as @Nullable fields that callers must
 * check.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skyfishjy.library.RippleBackground;
import com.valtavo.fastestvpnservice.R;

/**
 * Instances are made only through inflate or bind, since the constructor is private.
 */
public final class ActivityHomeTvBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final CardView cardCountryImg;

  @NonNull
  public final CardView cardIvCountry;

  @NonNull
  public final RippleBackground connectRippleEffect;

  @Nullable
  public final FrameLayout container;

  @Nullable
  public final CardView cvIvconnect;

  @Nullable
  public final View divider2;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView ivConnect;

  @Nullable
  public final ImageView ivCountry;

  @Nullable
  public final ImageView ivCountryImg;

  @NonNull
  public final ImageView ivCountryServer;

  @NonNull
  public final LinearLayout llCountry;

  @NonNull
  public final LinearLayout llFastest;

  @Nullable
  public final LinearLayout llRecommendedServer;

  @NonNull
  public final LinearLayout llServer;

  /**
   * Always the same object as rootView, because bind passes rootView in this position.
   */
  @NonNull
  public final View main;

  @Nullable
  public final ConstraintLayout main2;

  @NonNull
  public final LinearLayout navContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootHome;

  @Nullable
  public final RecyclerView rvListFastservers;

  @NonNull
  public final View serverContainer;

  @Nullable
  public final TextView textView8;

  @NonNull
  public final TextView tvConnectFastInfo;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvIp;

  @Nullable
  public final TextView tvLogoutTv;

  @NonNull
  public final TextView tvNearestServer;

  @Nullable
  public final TextView tvProtocolTv;

  @NonNull
  public final TextView tvServer;

  /**
   * Stores references only; every lookup and required-view check happens in bind.
   */
  private ActivityHomeTvBinding(@NonNull View rootView, @NonNull Button button2,
      @NonNull CardView cardCountryImg, @NonNull CardView cardIvCountry,
      @NonNull RippleBackground connectRippleEffect, @Nullable FrameLayout container,
      @Nullable CardView cvIvconnect, @Nullable View divider2, @NonNull ImageView imageView6,
      @NonNull ImageView ivConnect, @Nullable ImageView ivCountry, @Nullable ImageView ivCountryImg,
      @NonNull ImageView ivCountryServer, @NonNull LinearLayout llCountry,
      @NonNull LinearLayout llFastest, @Nullable LinearLayout llRecommendedServer,
      @NonNull LinearLayout llServer, @NonNull View main, @Nullable ConstraintLayout main2,
      @NonNull LinearLayout navContainer, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootHome, @Nullable RecyclerView rvListFastservers,
      @NonNull View serverContainer, @Nullable TextView textView8,
      @NonNull TextView tvConnectFastInfo, @NonNull TextView tvConnectStatus,
      @NonNull TextView tvCountry, @NonNull TextView tvIp, @Nullable TextView tvLogoutTv,
      @NonNull TextView tvNearestServer, @Nullable TextView tvProtocolTv,
      @NonNull TextView tvServer) {
    this.rootView = rootView;
    this.button2 = button2;
    this.cardCountryImg = cardCountryImg;
    this.cardIvCountry = cardIvCountry;
    this.connectRippleEffect = connectRippleEffect;
    this.container = container;
    this.cvIvconnect = cvIvconnect;
    this.divider2 = divider2;
    this.imageView6 = imageView6;
    this.ivConnect = ivConnect;
    this.ivCountry = ivCountry;
    this.ivCountryImg = ivCountryImg;
    this.ivCountryServer = ivCountryServer;
    this.llCountry = llCountry;
    this.llFastest = llFastest;
    this.llRecommendedServer = llRecommendedServer;
    this.llServer = llServer;
    this.main = main;
    this.main2 = main2;
    this.navContainer = navContainer;
    this.progressBar = progressBar;
    this.rootHome = rootHome;
    this.rvListFastservers = rvListFastservers;
    this.serverContainer = serverContainer;
    this.textView8 = textView8;
    this.tvConnectFastInfo = tvConnectFastInfo;
    this.tvConnectStatus = tvConnectStatus;
    this.tvCountry = tvCountry;
    this.tvIp = tvIp;
    this.tvLogoutTv = tvLogoutTv;
    this.tvNearestServer = tvNearestServer;
    this.tvProtocolTv = tvProtocolTv;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // It always inflates with attach false and adds the view afterwards, because inflating with
    // attach true would return the parent rather than the new root, and bind needs the root.
    // Passing attachToParent true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.activity_home_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTvBinding bind(@NonNull View rootView) {
    // Views only present in some layout variants are looked up without a null check.
    int id;
    // Before each required lookup, id is set so that a break out of this labeled block leaves the
    // missing view's id for the error message at the end. Required views are checked in
    // declaration order, so only the first missing one is reported.
    missingId: {
      id = R.id.button2;
      // findChildViewById returns null when no descendant has the id, which is the signal for the
      // break.
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.card_country_img;
      CardView cardCountryImg = ViewBindings.findChildViewById(rootView, id);
      if (cardCountryImg == null) {
        break missingId;
      }

      id = R.id.card_iv_country;
      CardView cardIvCountry = ViewBindings.findChildViewById(rootView, id);
      if (cardIvCountry == null) {
        break missingId;
      }

      id = R.id.connectRippleEffect;
      RippleBackground connectRippleEffect = ViewBindings.findChildViewById(rootView, id);
      if (connectRippleEffect == null) {
        break missingId;
      }

      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);

      CardView cvIvconnect = ViewBindings.findChildViewById(rootView, R.id.cv_ivconnect);

      View divider2 = ViewBindings.findChildViewById(rootView, R.id.divider2);

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.ivConnect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }

      ImageView ivCountry = ViewBindings.findChildViewById(rootView, R.id.iv_country);

      ImageView ivCountryImg = ViewBindings.findChildViewById(rootView, R.id.iv_countryImg);

      id = R.id.ivCountryServer;
      ImageView ivCountryServer = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryServer == null) {
        break missingId;
      }

      id = R.id.ll_country;
      LinearLayout llCountry = ViewBindings.findChildViewById(rootView, id);
      if (llCountry == null) {
        break missingId;
      }

      id = R.id.ll_fastest;
      LinearLayout llFastest = ViewBindings.findChildViewById(rootView, id);
      if (llFastest == null) {
        break missingId;
      }

      LinearLayout llRecommendedServer = ViewBindings.findChildViewById(rootView, R.id.ll_recommended_server);

      id = R.id.llServer;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      ConstraintLayout main2 = ViewBindings.findChildViewById(rootView, R.id.main2);

      id = R.id.navContainer;
      LinearLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root_home;
      ConstraintLayout rootHome = ViewBindings.findChildViewById(rootView, id);
      if (rootHome == null) {
        break missingId;
      }

      RecyclerView rvListFastservers = ViewBindings.findChildViewById(rootView, R.id.rvList_fastservers);

      id = R.id.server_container;
      View serverContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverContainer == null) {
        break missingId;
      }

      TextView textView8 = ViewBindings.findChildViewById(rootView, R.id.textView8);

      id = R.id.tv_connect_fast_info;
      TextView tvConnectFastInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectFastInfo == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      TextView tvLogoutTv = ViewBindings.findChildViewById(rootView, R.id.tv_logoutTv);

      id = R.id.tv_nearest_server;
      TextView tvNearestServer = ViewBindings.findChildViewById(rootView, id);
      if (tvNearestServer == null) {
        break missingId;
      }

      TextView tvProtocolTv = ViewBindings.findChildViewById(rootView, R.id.tv_protocolTv);

      id = R.id.tvServer;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      // rootView appears twice, the second time as the value of main.
      return new ActivityHomeTvBinding(rootView, button2, cardCountryImg, cardIvCountry,
          connectRippleEffect, container, cvIvconnect, divider2, imageView6, ivConnect, ivCountry,
          ivCountryImg, ivCountryServer, llCountry, llFastest, llRecommendedServer, llServer,
          rootView, main2, navContainer, progressBar, rootHome, rvListFastservers, serverContainer,
          textView8, tvConnectFastInfo, tvConnectStatus, tvCountry, tvIp, tvLogoutTv,
          tvNearestServer, tvProtocolTv, tvServer);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // readable id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
