// Stand-in for the app mapper that the data binding processor generates (no processor runs in this build).
package com.norsadex.connect2mydoctorpatient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norsadex.connect2mydoctorpatient.databinding.ActivityTokBoxMultipartyBindingImpl;
import com.norsadex.connect2mydoctorpatient.databinding.LayoutSingleSubscriberViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYTOKBOXMULTIPARTY = 1;

  private static final int LAYOUT_LAYOUTSINGLESUBSCRIBERVIEW = 2;

  /**
   * Maps app layout resource ids to the local codes 1 and 2; SparseIntArray.get returns 0 for an
   * unlisted id, so 0 means a layout this mapper does not bind.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tok_box_multiparty, LAYOUT_ACTIVITYTOKBOXMULTIPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_single_subscriber_view, LAYOUT_LAYOUTSINGLESUBSCRIBERVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unlisted layouts skip the checks and return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout needs its root view's tag to equal the expected layout/..._0 string; no
      // tag throws RuntimeException and any other tag throws IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTOKBOXMULTIPARTY: {
          if ("layout/activity_tok_box_multiparty_0".equals(tag)) {
            return new ActivityTokBoxMultipartyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tok_box_multiparty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSINGLESUBSCRIBERVIEW: {
          if ("layout/layout_single_subscriber_view_0".equals(tag)) {
            return new LayoutSingleSubscriberViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_single_subscriber_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // The multi-root variant binds no layouts: after requiring a tag on the first view, the empty
    // switch leaves every listed layout returning null.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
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
    // Reverses a tag string to its layout resource id through InnerLayoutIdLookup; a null or
    // unlisted tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only local id 0 has a name, _all; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * As a nested holder class, its map is built on first access rather than when the outer class
   * loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_tok_box_multiparty_0", R.layout.activity_tok_box_multiparty);
      sKeys.put("layout/layout_single_subscriber_view_0", R.layout.layout_single_subscriber_view);
    }
  }
}
