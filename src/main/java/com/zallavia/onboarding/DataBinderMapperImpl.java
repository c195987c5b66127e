/*
 * Data-binding mapper for this module. Both of its layout lookups are empty, so each getDataBinder
 * overload returns null and getLayoutId returns 0. What it does supply is a name lookup for the
 * property ids in BR and, through collectDependencies, the list of other mappers.
 */
package com.zallavia.onboarding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty map; SparseIntArray.get yields 0 for a missing key, so every lookup here returns 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive id would select a binding, and with the empty lookup this test never passes.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a matched id would fall through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty views return null before any lookup; otherwise only the first view's tag is
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing key gives a null Integer, which is mapped to 0 so that unboxing never meets null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown id, e.g. 7 gives listener and 19 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 3 fits the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zallavia.common.DataBinderMapperImpl());
    result.add(new com.zallavia.room.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * A capacity of 19 covers ids 0 through 18, the same values as the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "analyticsService");
      sKeys.put(2, "appBarLayout");
      sKeys.put(3, "buttonTextRes");
      sKeys.put(4, "descriptionRes");
      sKeys.put(5, "headerModel");
      sKeys.put(6, "layoutVisibility");
      sKeys.put(7, "listener");
      sKeys.put(8, "model");
      sKeys.put(9, "onButtonClick");
      sKeys.put(10, "onNavigationClickListener");
      sKeys.put(11, "presenter");
      sKeys.put(12, "resProvider");
      sKeys.put(13, "screenKey");
      sKeys.put(14, "selectedListener");
      sKeys.put(15, "sharedViewModel");
      sKeys.put(16, "templateKey");
      sKeys.put(17, "titleRes");
      sKeys.put(18, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
