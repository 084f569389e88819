package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.fastestvpnservice.R;

// View binding of layout/fragment_home.xml, in the form of the other classes of this package.
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLogoutTv;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvNearestServer;

  @NonNull
  public final CardView cardCountryImg;

  @NonNull
  public final ImageView ivCountryImg;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final FrameLayout serverContainer;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLogoutTv, @NonNull TextView tvConnectStatus, @NonNull ImageView ivConnect, @NonNull LinearLayout llServer, @NonNull ImageView ivCountry, @NonNull TextView tvServer, @NonNull TextView tvNearestServer, @NonNull CardView cardCountryImg, @NonNull ImageView ivCountryImg, @NonNull TextView tvCountry, @NonNull TextView tvIp, @NonNull FrameLayout serverContainer) {
    this.rootView = rootView;
    this.tvLogoutTv = tvLogoutTv;
    this.tvConnectStatus = tvConnectStatus;
    this.ivConnect = ivConnect;
    this.llServer = llServer;
    this.ivCountry = ivCountry;
    this.tvServer = tvServer;
    this.tvNearestServer = tvNearestServer;
    this.cardCountryImg = cardCountryImg;
    this.ivCountryImg = ivCountryImg;
    this.tvCountry = tvCountry;
    this.tvIp = tvIp;
    this.serverContainer = serverContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_logoutTv;
      TextView tvLogoutTv = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoutTv == null) {
        break missingId;
      }
      id = R.id.tv_connect_status;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }
      id = R.id.ivConnect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }
      id = R.id.llServer;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }
      id = R.id.ivCountry;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }
      id = R.id.tvServer;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }
      id = R.id.tv_nearest_server;
      TextView tvNearestServer = ViewBindings.findChildViewById(rootView, id);
      if (tvNearestServer == null) {
        break missingId;
      }
      id = R.id.card_country_img;
      CardView cardCountryImg = ViewBindings.findChildViewById(rootView, id);
      if (cardCountryImg == null) {
        break missingId;
      }
      id = R.id.iv_country;
      ImageView ivCountryImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryImg == null) {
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
      id = R.id.server_container;
      FrameLayout serverContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverContainer == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, tvLogoutTv, tvConnectStatus, ivConnect, llServer, ivCountry, tvServer, tvNearestServer, cardCountryImg, ivCountryImg, tvCountry, tvIp, serverContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
