/*
 * Binds the userpass layout's username and password fields and its two password checkboxes to
 * typed fields on one object rooted in a LinearLayout. Both inflate overloads end in bind, which
 * finds each child by ID and throws if any is missing, so a returned instance always has every
 * view set.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.fastestvpnservice.R;

public final class UserpassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final CheckBox savePassword;

  @NonNull
  public final CheckBox showPassword;

  @NonNull
  public final EditText username;

  private UserpassBinding(@NonNull LinearLayout rootView, @NonNull EditText password,
      @NonNull CheckBox savePassword, @NonNull CheckBox showPassword, @NonNull EditText username) {
    this.rootView = rootView;
    this.password = password;
    this.savePassword = savePassword;
    this.showPassword = showPassword;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserpassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserpassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment happens through addView, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.userpass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserpassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are checked in the order password, save_password, show_password, username. id records
    // the one being sought, so the first absent view is the one named in the exception.
    missingId: {
      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.save_password;
      CheckBox savePassword = ViewBindings.findChildViewById(rootView, id);
      if (savePassword == null) {
        break missingId;
      }

      id = R.id.show_password;
      CheckBox showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails with
      // ClassCastException.
      return new UserpassBinding((LinearLayout) rootView, password, savePassword, showPassword,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the ID's resource name, rather
    // than returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
