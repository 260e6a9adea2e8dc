/*
 * The data binding library asks this mapper for a binding by layout resource id. The id is turned
 * into a local constant, the root view's tag is checked, and the matching BindingImpl is built.
 * getLayoutId goes the other way, from a tag to a layout id, and convertBrIdToString names a BR
 * variable id. The lookup tables are static and are filled once when the class loads.
 */
package ro.privavel.generalradio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import ro.privavel.generalradio.databinding.ActivityMainBindingImpl;
import ro.privavel.generalradio.databinding.ActivitySplashBindingImpl;
import ro.privavel.generalradio.databinding.FragmentSettingsBindingImpl;
import ro.privavel.generalradio.databinding.IncludeLoadingBindingImpl;
import ro.privavel.generalradio.databinding.RowTextRedirectBindingImpl;
import ro.privavel.generalradio.databinding.RowTextSwitchBindingImpl;

/**
 * Maps this package's layouts to their bindings. A view is accepted only when its root tag is the
 * "layout/<name>_0" tag the layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and the >
   * 0 checks read 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_FRAGMENTSETTINGS = 3;

  private static final int LAYOUT_INCLUDELOADING = 4;

  private static final int LAYOUT_ROWTEXTREDIRECT = 5;

  private static final int LAYOUT_ROWTEXTSWITCH = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ro.privavel.generalradio.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ro.privavel.generalradio.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ro.privavel.generalradio.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ro.privavel.generalradio.R.layout.include_loading, LAYOUT_INCLUDELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ro.privavel.generalradio.R.layout.row_text_redirect, LAYOUT_ROWTEXTREDIRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ro.privavel.generalradio.R.layout.row_text_switch, LAYOUT_ROWTEXTSWITCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.row_text_switch gives 6, while a layout that is not in the table gives
    // 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a layout, so this throws instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Only the _0 tag is accepted for each layout. For example, "layout/activity_main_1"
          // throws IllegalArgumentException rather than returning null.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELOADING: {
          if ("layout/include_loading_0".equals(tag)) {
            return new IncludeLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTEXTREDIRECT: {
          if ("layout/row_text_redirect_0".equals(tag)) {
            return new RowTextRedirectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_text_redirect is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTEXTSWITCH: {
          if ("layout/row_text_switch_0".equals(tag)) {
            return new RowTextSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_text_switch is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout, so the mappers from
    // collectDependencies get their turn.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this package has a <merge> root, so there is nothing to bind from several views.
    if(views == null || views.length == 0) {
      return null;
    }
    // The tag is still checked for a known layout even though no case can match, so an untagged
    // view still throws here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, a known layout whose view has a tag falls out of the switch and gets null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found value for a tag, the same convention as the SparseIntArray above.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/include_loading_0" gives R.layout.include_loading, and any other string
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 15 map to the names in BR; any other id yields null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency, so its lookups are tried alongside this
    // class's own.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The index is the BR id, so the order of the put calls does not matter; a capacity of 16
     * covers ids 0 to 15.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "data");
      sKeys.put(3, "mData");
      sKeys.put(4, "mInterface");
      sKeys.put(5, "mView");
      sKeys.put(6, "showLoading");
      sKeys.put(7, "showText");
      sKeys.put(8, "vConfiType");
      sKeys.put(9, "vMainActivity");
      sKeys.put(10, "vSettingsFragment");
      sKeys.put(11, "vSettingsInterface");
      sKeys.put(12, "vSwitchType");
      sKeys.put(13, "vTextString");
      sKeys.put(14, "view");
      sKeys.put(15, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the exact root tags tested in getDataBinder, so a tag changed there must be
     * changed here too.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_main_0", ro.privavel.generalradio.R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", ro.privavel.generalradio.R.layout.activity_splash);
      sKeys.put("layout/fragment_settings_0", ro.privavel.generalradio.R.layout.fragment_settings);
      sKeys.put("layout/include_loading_0", ro.privavel.generalradio.R.layout.include_loading);
      sKeys.put("layout/row_text_redirect_0", ro.privavel.generalradio.R.layout.row_text_redirect);
      sKeys.put("layout/row_text_switch_0", ro.privavel.generalradio.R.layout.row_text_switch);
    }
  }
}
