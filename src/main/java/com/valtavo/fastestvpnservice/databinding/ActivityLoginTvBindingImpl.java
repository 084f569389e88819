/*
 * Portrait implementation of ActivityLoginTvBinding. The constructor walks the view tree once with
 * mapBindings and uses sViewsWithIds to place each view by id into a fixed array slot. Those slots
 * are cast into the abstract class's fields, and the binding is then marked dirty. The layout has
 * no variables or expressions, so the dirty-flag methods only set, test and clear a single bit.
 */
package com.valtavo.fastestvpnservice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtavo.fastestvpnservice.R;

public class ActivityLoginTvBindingImpl extends ActivityLoginTvBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, which
    // is why mapBindings is asked for 14 slots for 13 ids.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linearLayout2, 1);
    sViewsWithIds.put(R.id.textView6, 2);
    sViewsWithIds.put(R.id.textView7, 3);
    sViewsWithIds.put(R.id.llemail, 4);
    sViewsWithIds.put(R.id.etEmail, 5);
    sViewsWithIds.put(R.id.llPassword, 6);
    sViewsWithIds.put(R.id.etPassword, 7);
    sViewsWithIds.put(R.id.ivEye, 8);
    sViewsWithIds.put(R.id.tv_signup, 9);
    sViewsWithIds.put(R.id.tvForgotPassword, 10);
    sViewsWithIds.put(R.id.tvLogin, 11);
    sViewsWithIds.put(R.id.imageView7, 12);
    sViewsWithIds.put(R.id.progressBar, 13);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityLoginTvBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityLoginTvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched. Each cast picks a slot from the table above,
    // for example slot 5 becomes etEmail, and qrcode is null because this variant has no such
    // view.
    super(bindingComponent, root, 0
      , (android.widget.EditText) bindings[5]
      , (android.widget.EditText) bindings[7]
      , (android.widget.ImageView) bindings[12]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.LinearLayout) bindings[6]
      , (android.widget.LinearLayout) bindings[4]
      , (android.widget.ProgressBar) bindings[13]
      , null
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[10]
      , (android.widget.Button) bindings[11]
      , (android.widget.TextView) bindings[9]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The layout tag has already served to select this class, so it is cleared; setRootTag then
    // records this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 stands for "rebind everything"; requestRebind schedules executeBindings to run.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables to set, so every id is accepted and true is returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }





  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
