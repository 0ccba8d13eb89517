/*
 * Maps layout resource IDs to their generated binding classes and back. A layout ID is first
 * turned into a local constant from 1 to 5 through a lookup table. Then the root view's tag is
 * checked against the expected "layout/<name>_0" string before the matching binding is built.
 * getLayoutId does the reverse, from a tag to a layout ID, using a second table whose keys must
 * match the strings checked in getDataBinder. convertBrIdToString names binding variables, and
 * collectDependencies supplies the base adapters mapper as one further mapper.
 */
package com.seldedex.ma2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.databinding.ActivityUpdateAppGuidanceBindingImpl;
import com.seldedex.ma2.databinding.FragmentEyecityLenzExchangeBindingImpl;
import com.seldedex.ma2.databinding.FragmentEyecityLenzExchangeRemainsDateBindingImpl;
import com.seldedex.ma2.databinding.FragmentEyecityLenzNextBuyBindingImpl;
import com.seldedex.ma2.databinding.FragmentEyecityLenzNextBuySetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYUPDATEAPPGUIDANCE = 1;

  private static final int LAYOUT_FRAGMENTEYECITYLENZEXCHANGE = 2;

  private static final int LAYOUT_FRAGMENTEYECITYLENZEXCHANGEREMAINSDATE = 3;

  private static final int LAYOUT_FRAGMENTEYECITYLENZNEXTBUY = 4;

  private static final int LAYOUT_FRAGMENTEYECITYLENZNEXTBUYSET = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key, and the local constants start at 1, so 0
   * always means "layout not handled here".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_app_guidance, LAYOUT_ACTIVITYUPDATEAPPGUIDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eyecity_lenz_exchange, LAYOUT_FRAGMENTEYECITYLENZEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eyecity_lenz_exchange_remains_date, LAYOUT_FRAGMENTEYECITYLENZEXCHANGEREMAINSDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eyecity_lenz_next_buy, LAYOUT_FRAGMENTEYECITYLENZNEXTBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eyecity_lenz_next_buy_set, LAYOUT_FRAGMENTEYECITYLENZNEXTBUYSET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_eyecity_lenz_next_buy gives 4, while any layout not
    // registered above gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A matched layout whose root view has no tag is treated as an error rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYUPDATEAPPGUIDANCE: {
          // The tag must be exactly this string; a matching layout ID with any other tag throws
          // IllegalArgumentException instead of building a binding.
          if ("layout/activity_update_app_guidance_0".equals(tag)) {
            return new ActivityUpdateAppGuidanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_app_guidance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEYECITYLENZEXCHANGE: {
          if ("layout/fragment_eyecity_lenz_exchange_0".equals(tag)) {
            return new FragmentEyecityLenzExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eyecity_lenz_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEYECITYLENZEXCHANGEREMAINSDATE: {
          if ("layout/fragment_eyecity_lenz_exchange_remains_date_0".equals(tag)) {
            return new FragmentEyecityLenzExchangeRemainsDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eyecity_lenz_exchange_remains_date is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEYECITYLENZNEXTBUY: {
          if ("layout/fragment_eyecity_lenz_next_buy_0".equals(tag)) {
            return new FragmentEyecityLenzNextBuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eyecity_lenz_next_buy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEYECITYLENZNEXTBUYSET: {
          if ("layout/fragment_eyecity_lenz_next_buy_set_0".equals(tag)) {
            return new FragmentEyecityLenzNextBuySetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eyecity_lenz_next_buy_set is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Empty or null view arrays are rejected before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // There is no switch here, so for every input this method returns null, after throwing if a
    // registered layout's first view lacks a tag.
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
    // A null tag maps to 0, the same "not found" value used for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for unknown IDs; only 0 maps, to "_all", matching BR._all.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the data binding library's own base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static holder class, so its table is built on first use, by Java class initialisation.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the root-view tags accepted in getDataBinder; adding a layout needs an entry here, in
   * INTERNAL_LAYOUT_ID_LOOKUP and in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_update_app_guidance_0", R.layout.activity_update_app_guidance);
      sKeys.put("layout/fragment_eyecity_lenz_exchange_0", R.layout.fragment_eyecity_lenz_exchange);
      sKeys.put("layout/fragment_eyecity_lenz_exchange_remains_date_0", R.layout.fragment_eyecity_lenz_exchange_remains_date);
      sKeys.put("layout/fragment_eyecity_lenz_next_buy_0", R.layout.fragment_eyecity_lenz_next_buy);
      sKeys.put("layout/fragment_eyecity_lenz_next_buy_set_0", R.layout.fragment_eyecity_lenz_next_buy_set);
    }
  }
}
