/*
 * Binds the fragment_server_list layout to typed view references. inflate builds the view tree and
 * hands it to bind, which looks up each child by resource id and passes the results to a private
 * constructor that only stores them. Two views must be present or bind throws: the
 * rvList_favourite RecyclerView and the tvFav TextView. Every other lookup is kept even when it
 * finds nothing, leaving the matching public field null. The resulting object is immutable and
 * holds the root View, which getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.fastestvpnservice.R;

public final class FragmentServerListBinding implements ViewBinding {
  /**
   * Typed as plain View because bind never casts the root, so any root view is accepted.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final CardView cvSearch;

  @Nullable
  public final ImageView ivSearch;

  @Nullable
  public final LinearLayout navContainer;

  @Nullable
  public final RecyclerView rvDedicatedipServersTv;

  @Nullable
  public final RecyclerView rvDvpn;

  @Nullable
  public final RecyclerView rvList;

  /**
   * Never null on a constructed binding: bind throws before construction if rvList_favourite is
   * not found.
   */
  @NonNull
  public final RecyclerView rvListFavourite;

  @Nullable
  public final RecyclerView rvP2p;

  @Nullable
  public final RecyclerView rvServers;

  @Nullable
  public final RecyclerView rvServersName;

  @Nullable
  public final RecyclerView rvSettings;

  @Nullable
  public final RecyclerView rvStreaming;

  @Nullable
  public final TextView tvDedicatedipServersTv;

  /**
   * The second required view; if it is absent, bind throws instead of building the binding.
   */
  @NonNull
  public final TextView tvFav;

  @Nullable
  public final TextView tvLogoutTvs;

  @Nullable
  public final TextView tvSettings;

  @Nullable
  public final TextView tvcountries;

  @Nullable
  public final TextView tvdvpn;

  @Nullable
  public final TextView tvp2p;

  @Nullable
  public final TextView tvstreaming;

  /**
   * Private so that instances come only from bind, which enforces the two required views; the
   * constructor stores each argument without further checks.
   */
  private FragmentServerListBinding(@NonNull View rootView, @Nullable CardView cvSearch,
      @Nullable ImageView ivSearch, @Nullable LinearLayout navContainer,
      @Nullable RecyclerView rvDedicatedipServersTv, @Nullable RecyclerView rvDvpn,
      @Nullable RecyclerView rvList, @NonNull RecyclerView rvListFavourite,
      @Nullable RecyclerView rvP2p, @Nullable RecyclerView rvServers,
      @Nullable RecyclerView rvServersName, @Nullable RecyclerView rvSettings,
      @Nullable RecyclerView rvStreaming, @Nullable TextView tvDedicatedipServersTv,
      @NonNull TextView tvFav, @Nullable TextView tvLogoutTvs, @Nullable TextView tvSettings,
      @Nullable TextView tvcountries, @Nullable TextView tvdvpn, @Nullable TextView tvp2p,
      @Nullable TextView tvstreaming) {
    this.rootView = rootView;
    this.cvSearch = cvSearch;
    this.ivSearch = ivSearch;
    this.navContainer = navContainer;
    this.rvDedicatedipServersTv = rvDedicatedipServersTv;
    this.rvDvpn = rvDvpn;
    this.rvList = rvList;
    this.rvListFavourite = rvListFavourite;
    this.rvP2p = rvP2p;
    this.rvServers = rvServers;
    this.rvServersName = rvServersName;
    this.rvSettings = rvSettings;
    this.rvStreaming = rvStreaming;
    this.tvDedicatedipServersTv = tvDedicatedipServersTv;
    this.tvFav = tvFav;
    this.tvLogoutTvs = tvLogoutTvs;
    this.tvSettings = tvSettings;
    this.tvcountries = tvcountries;
    this.tvdvpn = tvdvpn;
    this.tvp2p = tvp2p;
    this.tvstreaming = tvstreaming;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while leaving the view detached. Attaching separately below means bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_server_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerListBinding bind(@NonNull View rootView) {
    // Only rvList_favourite and tvFav are required; the other views may be absent.
    int id;
    // Breaking out of this labeled block skips construction and falls through to the exception
    // below; reaching the return inside the block is the only success path.
    missingId: {
      // Each lookup searches the views below rootView, and optional results are stored as they
      // are, null included.
      CardView cvSearch = ViewBindings.findChildViewById(rootView, R.id.cv_Search);

      ImageView ivSearch = ViewBindings.findChildViewById(rootView, R.id.ivSearch);

      LinearLayout navContainer = ViewBindings.findChildViewById(rootView, R.id.navContainer);

      RecyclerView rvDedicatedipServersTv = ViewBindings.findChildViewById(rootView,
          R.id.rv_dedicatedip_servers_tv);

      RecyclerView rvDvpn = ViewBindings.findChildViewById(rootView, R.id.rv_dvpn);

      RecyclerView rvList = ViewBindings.findChildViewById(rootView, R.id.rvList);

      // If this check fails, the optional views found above are discarded along with the rest of
      // the block.
      id = R.id.rvList_favourite;
      RecyclerView rvListFavourite = ViewBindings.findChildViewById(rootView, id);
      if (rvListFavourite == null) {
        break missingId;
      }

      RecyclerView rvP2p = ViewBindings.findChildViewById(rootView, R.id.rv_p2p);

      RecyclerView rvServers = ViewBindings.findChildViewById(rootView, R.id.rv_servers);

      RecyclerView rvServersName = ViewBindings.findChildViewById(rootView, R.id.rv_servers_name);

      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, R.id.rv_settings);

      RecyclerView rvStreaming = ViewBindings.findChildViewById(rootView, R.id.rv_streaming);

      TextView tvDedicatedipServersTv = ViewBindings.findChildViewById(rootView,
          R.id.tv_dedicatedip_servers_tv);

      // If both required views are missing, the message names rvList_favourite, because that view
      // is checked first.
      id = R.id.tvFav;
      TextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      TextView tvLogoutTvs = ViewBindings.findChildViewById(rootView, R.id.tv_logoutTvs);

      TextView tvSettings = ViewBindings.findChildViewById(rootView, R.id.tvSettings);

      TextView tvcountries = ViewBindings.findChildViewById(rootView, R.id.tvcountries);

      TextView tvdvpn = ViewBindings.findChildViewById(rootView, R.id.tvdvpn);

      TextView tvp2p = ViewBindings.findChildViewById(rootView, R.id.tvp2p);

      TextView tvstreaming = ViewBindings.findChildViewById(rootView, R.id.tvstreaming);

      return new FragmentServerListBinding(rootView, cvSearch, ivSearch, navContainer,
          rvDedicatedipServersTv, rvDvpn, rvList, rvListFavourite, rvP2p, rvServers, rvServersName,
          rvSettings, rvStreaming, tvDedicatedipServersTv, tvFav, tvLogoutTvs, tvSettings,
          tvcountries, tvdvpn, tvp2p, tvstreaming);
    }
    // Converts the numeric id back to its resource name. For example, a missing tvFav yields a
    // name ending in id/tvFav.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither bind nor inflate declares it, and the failure surfaces
    // where the binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
