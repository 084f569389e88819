/*
 * Turns a layout resource id and a root view into the matching data binding object. It also maps a
 * root view's tag back to a layout id and names binding variable ids. The static table
 * INTERNAL_LAYOUT_ID_LOOKUP turns a layout id into a small local number, and a switch on that
 * number then checks the view's tag to choose the portrait or landscape class. Layouts not listed
 * here resolve to null, so the library can go on to the mappers returned by collectDependencies.
 */
package com.valtavo.fastestvpnservice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtavo.fastestvpnservice.databinding.ActivityLoginTvBindingImpl;
import com.valtavo.fastestvpnservice.databinding.ActivityLoginTvBindingLandImpl;
import com.valtavo.fastestvpnservice.databinding.ActivityMainBindingImpl;
import com.valtavo.fastestvpnservice.databinding.FragmentLoginBindingImpl;
import com.valtavo.fastestvpnservice.databinding.FragmentLoginBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYLOGINTV = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_FRAGMENTLOGIN = 3;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the local numbers start at 1 and 0 can mean
   * "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_tv, LAYOUT_ACTIVITYLOGINTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main looks up to 2, so the view must carry the tag
    // "layout/activity_main_0"; any other layout id looks up to 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag holds the folder and file of the layout that was inflated, which is how the
      // portrait and landscape variants of one layout are told apart.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGINTV: {
          if ("layout/activity_login_tv_0".equals(tag)) {
            return new ActivityLoginTvBindingImpl(component, view);
          }
          // A "layout-land/" tag means the landscape file was inflated, so the Land class is built
          // instead, because its views differ.
          if ("layout-land/activity_login_tv_0".equals(tag)) {
            return new ActivityLoginTvBindingLandImpl(component, view);
          }
          // A known layout with an unrecognised tag is an error rather than a null result, so a
          // wrong root view fails early.
          throw new IllegalArgumentException("The tag for activity_login_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          if ("layout-land/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when it is first used, through normal class
   * initialisation.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity matches the five tag entries below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_login_tv_0", com.valtavo.fastestvpnservice.R.layout.activity_login_tv);
      sKeys.put("layout-land/activity_login_tv_0", com.valtavo.fastestvpnservice.R.layout.activity_login_tv);
      sKeys.put("layout/activity_main_0", com.valtavo.fastestvpnservice.R.layout.activity_main);
      sKeys.put("layout/fragment_login_0", com.valtavo.fastestvpnservice.R.layout.fragment_login);
      sKeys.put("layout-land/fragment_login_0", com.valtavo.fastestvpnservice.R.layout.fragment_login);
    }
  }
}
