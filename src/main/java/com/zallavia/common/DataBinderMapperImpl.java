/*
 * Data binding mapper for this module: it maps layout ids and tags to bindings, maps binding ids
 * to their names, and lists the library mapper it depends on. Neither layout lookup has any
 * entries, so both getDataBinder overloads return null and getLayoutId returns 0 for every input.
 * convertBrIdToString answers from a fixed table of 19 names.
 */
package com.zallavia.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the common module. It holds no bound layouts of its own; it names this module's
 * binding ids (BR) and the library mapper it depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to a local id; with no entries, get returns the default 0 for every id, so
   * the branches below are never entered.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before views[0] is read.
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
    // A null tag gives 0, the same as a tag not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id with no entry; for example 8 gives "model" and 19 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 18 with no gaps, which fills the initial capacity of 19 exactly.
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
