/*
 * Binds the login_dialog layout, a LinearLayout root, to two TextInputEditText fields and two
 * Material TextInputLayouts, all of them required. inflate creates the tree and calls bind, which
 * checks each lookup in the order password, password_wrap, username, username_wrap. It throws on
 * the first lookup that is missing, and the private constructor only stores the results.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtavo.fastestvpnservice.R;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up independently of passwordWrap; bind does not check that one contains the other.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordWrap;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameWrap;

  private LoginDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordWrap,
      @NonNull TextInputEditText username, @NonNull TextInputLayout usernameWrap) {
    this.rootView = rootView;
    this.password = password;
    this.passwordWrap = passwordWrap;
    this.username = username;
    this.usernameWrap = usernameWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done below so bind gets the
    // dialog's own root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed check exits this block with id naming that view. For example, a missing
    // username_wrap is reported only after the other three lookups have succeeded.
    missingId: {
      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_wrap;
      TextInputLayout passwordWrap = ViewBindings.findChildViewById(rootView, id);
      if (passwordWrap == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_wrap;
      TextInputLayout usernameWrap = ViewBindings.findChildViewById(rootView, id);
      if (usernameWrap == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all four lookups, so a missing view is reported before a
      // root of the wrong type.
      return new LoginDialogBinding((LinearLayout) rootView, password, passwordWrap, username,
          usernameWrap);
    }
    // Converts the failing id to its resource name so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
