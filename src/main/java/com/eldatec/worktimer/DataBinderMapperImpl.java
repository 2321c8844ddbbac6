/*
 * Resolves the two fragment layouts, active_timer_fragment and setup_fragment, to their binding
 * classes and back. getDataBinder turns a layout id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and constructs the matching binding
 * implementation. getLayoutId maps a tag string back to its layout id through InnerLayoutIdLookup.
 * convertBrIdToString reads InnerBrLookup, and collectDependencies lists the base adapters mapper
 * alongside this one.
 */
package com.eldatec.worktimer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldatec.worktimer.databinding.ActiveTimerFragmentBindingImpl;
import com.eldatec.worktimer.databinding.SetupFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVETIMERFRAGMENT = 1;

  private static final int LAYOUT_SETUPFRAGMENT = 2;

  /**
   * Keys are layout ids and values are the local constants 1 and 2. SparseIntArray.get yields 0
   * for a missing key, which is why the callers test the result with > 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eldatec.worktimer.R.layout.active_timer_fragment, LAYOUT_ACTIVETIMERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eldatec.worktimer.R.layout.setup_fragment, LAYOUT_SETUPFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag is treated as an error here, not as a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVETIMERFRAGMENT: {
          // Only the exact tag layout/active_timer_fragment_0 is accepted; a known layout with any
          // other tag throws instead of returning null.
          if ("layout/active_timer_fragment_0".equals(tag)) {
            return new ActiveTimerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for active_timer_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETUPFRAGMENT: {
          if ("layout/setup_fragment_0".equals(tag)) {
            return new SetupFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setup_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids missing from the lookup end here with null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload builds nothing for either layout: after the tag check on the first view, every
    // path returns null or throws.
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
    // An unknown tag maps to 0, the same value a null tag gets.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/active_timer_fragment_0", com.eldatec.worktimer.R.layout.active_timer_fragment);
      sKeys.put("layout/setup_fragment_0", com.eldatec.worktimer.R.layout.setup_fragment);
    }
  }
}
