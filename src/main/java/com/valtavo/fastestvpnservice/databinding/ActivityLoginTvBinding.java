/*
 * Abstract data binding for the activity_login_tv layout. It holds the login form views: email and
 * password fields with their containers, the eye icon, the links, the login button, the progress
 * bar and an optional QR image. The static inflate and bind methods all go through
 * ViewDataBinding, which uses the registered mapper to choose the concrete subclass from the root
 * view's tag. The non-deprecated overloads pass DataBindingUtil's default component, and the
 * deprecated ones take a component supplied by the caller.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtavo.fastestvpnservice.R;

public abstract class ActivityLoginTvBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llemail;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nullable because ActivityLoginTvBindingImpl passes null for it, so only a layout variant that
   * has this view fills it.
   */
  @Nullable
  public final ImageView qrcode;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final Button tvLogin;

  @NonNull
  public final TextView tvSignup;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and is passed on to
   * ViewDataBinding.
   */
  protected ActivityLoginTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEmail, EditText etPassword, ImageView imageView7, ImageView ivEye,
      LinearLayout linearLayout2, LinearLayout llPassword, LinearLayout llemail,
      ProgressBar progressBar, ImageView qrcode, TextView textView6, TextView textView7,
      TextView tvForgotPassword, Button tvLogin, TextView tvSignup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.imageView7 = imageView7;
    this.ivEye = ivEye;
    this.linearLayout2 = linearLayout2;
    this.llPassword = llPassword;
    this.llemail = llemail;
    this.progressBar = progressBar;
    this.qrcode = qrcode;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLogin = tvLogin;
    this.tvSignup = tvSignup;
  }

  @NonNull
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless the app has set one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it in one step, returning the subclass picked
    // for the inflated variant.
    return ViewDataBinding.<ActivityLoginTvBinding>inflateInternal(inflater, R.layout.activity_login_tv, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginTvBinding>inflateInternal(inflater, R.layout.activity_login_tv, null, false, component);
  }

  public static ActivityLoginTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginTvBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the class through the mapper. With DataBinderMapperImpl, a
    // root view lacking a tag throws RuntimeException, and a tag other than the two
    // activity_login_tv tags throws IllegalArgumentException.
    return (ActivityLoginTvBinding)bind(component, view, R.layout.activity_login_tv);
  }
}
