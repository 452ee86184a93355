/*
 * Turns an inflated view of one of this module's fifteen home list-item layouts into its matching
 * ViewDataBinding. A layout resource id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a
 * local number from 1 to 15, which picks a switch case. That case then checks the root view's tag
 * string before building the binding class. getLayoutId runs the other way, from a tag string to a
 * resource id, using the lazily built InnerLayoutIdLookup map, and convertBrIdToString reads
 * InnerBrLookup. Both maps and the switch must list the same layouts with the same tag strings, or
 * lookups in the two directions will disagree.
 */
package com.elneria.baby.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.databinding.HomeItemBabyDividerBindingImpl;
import com.elneria.baby.home.databinding.HomeItemBabyDynamic1BindingImpl;
import com.elneria.baby.home.databinding.HomeItemBabyDynamicCardBindingImpl;
import com.elneria.baby.home.databinding.HomeItemBloodPressureDynamicAvgBindingImpl;
import com.elneria.baby.home.databinding.HomeItemBloodPressureDynamicAvgChildBindingImpl;
import com.elneria.baby.home.databinding.HomeItemBloodPressureDynamicBindingImpl;
import com.elneria.baby.home.databinding.HomeItemBloodPressureDynamicCardBindingImpl;
import com.elneria.baby.home.databinding.HomeItemHealthReportBindingImpl;
import com.elneria.baby.home.databinding.HomeItemIntelligentMatchBindingImpl;
import com.elneria.baby.home.databinding.HomeItemIntelligentMatchBpBindingImpl;
import com.elneria.baby.home.databinding.HomeItemMeasureDateBindingImpl;
import com.elneria.baby.home.databinding.HomeItemPetsDynamicBindingImpl;
import com.elneria.baby.home.databinding.HomeItemPetsDynamicCardBindingImpl;
import com.elneria.baby.home.databinding.HomeItemWeightDynamicBindingImpl;
import com.elneria.baby.home.databinding.HomeItemWeightDynamicCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and filled once when the class or its holder
 * class is initialized, so one instance can serve repeated calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for an absent
   * key, and getDataBinder reads 0 as a layout this mapper does not own. A new layout needs a
   * fresh number here, an entry in both lookup tables and a switch case.
   */
  private static final int LAYOUT_HOMEITEMBABYDIVIDER = 1;

  private static final int LAYOUT_HOMEITEMBABYDYNAMIC1 = 2;

  private static final int LAYOUT_HOMEITEMBABYDYNAMICCARD = 3;

  private static final int LAYOUT_HOMEITEMBLOODPRESSUREDYNAMIC = 4;

  private static final int LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICAVG = 5;

  private static final int LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICAVGCHILD = 6;

  private static final int LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICCARD = 7;

  private static final int LAYOUT_HOMEITEMHEALTHREPORT = 8;

  private static final int LAYOUT_HOMEITEMINTELLIGENTMATCH = 9;

  private static final int LAYOUT_HOMEITEMINTELLIGENTMATCHBP = 10;

  private static final int LAYOUT_HOMEITEMMEASUREDATE = 11;

  private static final int LAYOUT_HOMEITEMPETSDYNAMIC = 12;

  private static final int LAYOUT_HOMEITEMPETSDYNAMICCARD = 13;

  private static final int LAYOUT_HOMEITEMWEIGHTDYNAMIC = 14;

  private static final int LAYOUT_HOMEITEMWEIGHTDYNAMICCARD = 15;

  /**
   * Maps each R.layout resource id to its local number; 15 is only the starting capacity, not a
   * limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_baby_divider, LAYOUT_HOMEITEMBABYDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_baby_dynamic1, LAYOUT_HOMEITEMBABYDYNAMIC1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_baby_dynamic_card, LAYOUT_HOMEITEMBABYDYNAMICCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic, LAYOUT_HOMEITEMBLOODPRESSUREDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic_avg, LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICAVG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic_avg_child, LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICAVGCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic_card, LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_health_report, LAYOUT_HOMEITEMHEALTHREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_intelligent_match, LAYOUT_HOMEITEMINTELLIGENTMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_intelligent_match_bp, LAYOUT_HOMEITEMINTELLIGENTMATCHBP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_measure_date, LAYOUT_HOMEITEMMEASUREDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_pets_dynamic, LAYOUT_HOMEITEMPETSDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_pets_dynamic_card, LAYOUT_HOMEITEMPETSDYNAMICCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_weight_dynamic, LAYOUT_HOMEITEMWEIGHTDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneria.baby.home.R.layout.home_item_weight_dynamic_card, LAYOUT_HOMEITEMWEIGHTDYNAMICCARD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module finds no key and yields 0, so the switch is skipped and null
    // is returned. For example, the id of R.layout.home_item_measure_date yields 11 and selects
    // the home_item_measure_date case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is the only check that the view was inflated from the expected layout
      // file. An untagged view for a known layout stops here with an exception, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HOMEITEMBABYDIVIDER: {
          // Every case follows the same pattern: an exact string match on the tag builds the
          // binding from the given component and view, and any other tag falls through to an
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/home_item_baby_divider_0".equals(tag)) {
            return new HomeItemBabyDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_baby_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBABYDYNAMIC1: {
          if ("layout/home_item_baby_dynamic1_0".equals(tag)) {
            return new HomeItemBabyDynamic1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_baby_dynamic1 is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBABYDYNAMICCARD: {
          if ("layout/home_item_baby_dynamic_card_0".equals(tag)) {
            return new HomeItemBabyDynamicCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_baby_dynamic_card is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBLOODPRESSUREDYNAMIC: {
          if ("layout/home_item_blood_pressure_dynamic_0".equals(tag)) {
            return new HomeItemBloodPressureDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_blood_pressure_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICAVG: {
          if ("layout/home_item_blood_pressure_dynamic_avg_0".equals(tag)) {
            return new HomeItemBloodPressureDynamicAvgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_blood_pressure_dynamic_avg is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICAVGCHILD: {
          if ("layout/home_item_blood_pressure_dynamic_avg_child_0".equals(tag)) {
            return new HomeItemBloodPressureDynamicAvgChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_blood_pressure_dynamic_avg_child is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMBLOODPRESSUREDYNAMICCARD: {
          if ("layout/home_item_blood_pressure_dynamic_card_0".equals(tag)) {
            return new HomeItemBloodPressureDynamicCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_blood_pressure_dynamic_card is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMHEALTHREPORT: {
          if ("layout/home_item_health_report_0".equals(tag)) {
            return new HomeItemHealthReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_health_report is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMINTELLIGENTMATCH: {
          if ("layout/home_item_intelligent_match_0".equals(tag)) {
            return new HomeItemIntelligentMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_intelligent_match is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMINTELLIGENTMATCHBP: {
          if ("layout/home_item_intelligent_match_bp_0".equals(tag)) {
            return new HomeItemIntelligentMatchBpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_intelligent_match_bp is invalid. Received: " + tag);
        }
        // Example: a view inflated from home_item_measure_date carries the tag
        // "layout/home_item_measure_date_0" and gets a HomeItemMeasureDateBindingImpl. The same
        // layout id with any other tag string, such as one ending in _1, throws instead.
        case  LAYOUT_HOMEITEMMEASUREDATE: {
          if ("layout/home_item_measure_date_0".equals(tag)) {
            return new HomeItemMeasureDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_measure_date is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMPETSDYNAMIC: {
          if ("layout/home_item_pets_dynamic_0".equals(tag)) {
            return new HomeItemPetsDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_pets_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMPETSDYNAMICCARD: {
          if ("layout/home_item_pets_dynamic_card_0".equals(tag)) {
            return new HomeItemPetsDynamicCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_pets_dynamic_card is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMWEIGHTDYNAMIC: {
          if ("layout/home_item_weight_dynamic_0".equals(tag)) {
            return new HomeItemWeightDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_weight_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMWEIGHTDYNAMICCARD: {
          if ("layout/home_item_weight_dynamic_card_0".equals(tag)) {
            return new HomeItemWeightDynamicCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_weight_dynamic_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since each of the 15
    // local numbers has a case that either returns or throws.
    return null;
  }

  /**
   * Multi-view variant: it returns null for a null or empty array and on every other path as well.
   * Its only other effect is that a known layout whose first view has no tag throws a
   * RuntimeException, the same check the single-view method makes.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of any further views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the view lookup: turns a layout tag string into its R.layout resource id, with 0
   * meaning unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly, the same value an unknown tag gets below, without loading
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed on return. A tag not in the map, such as one with a suffix other than
    // _0, gives null and therefore 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only binding id 0 has a name, "_all", matching BR._all. Any other id returns null because
   * SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, naming the androidx base adapters mapper as this
   * mapper's single dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized by the JVM on first access, so this table is built only
   * when convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Built on the first getLayoutId call that has a non-null tag, for the same reason. Its 15 keys
   * are exactly the tag strings the switch in getDataBinder accepts, each paired with the layout
   * id that selects that case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/home_item_baby_divider_0", com.elneria.baby.home.R.layout.home_item_baby_divider);
      sKeys.put("layout/home_item_baby_dynamic1_0", com.elneria.baby.home.R.layout.home_item_baby_dynamic1);
      sKeys.put("layout/home_item_baby_dynamic_card_0", com.elneria.baby.home.R.layout.home_item_baby_dynamic_card);
      sKeys.put("layout/home_item_blood_pressure_dynamic_0", com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic);
      sKeys.put("layout/home_item_blood_pressure_dynamic_avg_0", com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic_avg);
      sKeys.put("layout/home_item_blood_pressure_dynamic_avg_child_0", com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic_avg_child);
      sKeys.put("layout/home_item_blood_pressure_dynamic_card_0", com.elneria.baby.home.R.layout.home_item_blood_pressure_dynamic_card);
      sKeys.put("layout/home_item_health_report_0", com.elneria.baby.home.R.layout.home_item_health_report);
      sKeys.put("layout/home_item_intelligent_match_0", com.elneria.baby.home.R.layout.home_item_intelligent_match);
      sKeys.put("layout/home_item_intelligent_match_bp_0", com.elneria.baby.home.R.layout.home_item_intelligent_match_bp);
      sKeys.put("layout/home_item_measure_date_0", com.elneria.baby.home.R.layout.home_item_measure_date);
      sKeys.put("layout/home_item_pets_dynamic_0", com.elneria.baby.home.R.layout.home_item_pets_dynamic);
      sKeys.put("layout/home_item_pets_dynamic_card_0", com.elneria.baby.home.R.layout.home_item_pets_dynamic_card);
      sKeys.put("layout/home_item_weight_dynamic_0", com.elneria.baby.home.R.layout.home_item_weight_dynamic);
      sKeys.put("layout/home_item_weight_dynamic_card_0", com.elneria.baby.home.R.layout.home_item_weight_dynamic_card);
    }
  }
}
