/*
 * Resolves layout ids and root-view tags to binding classes for the data-binding library. A layout
 * resource id is first turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag is then checked before ActivityCreditePersonBindingImpl is built, and unknown layouts
 * yield null. InnerBrLookup and InnerLayoutIdLookup give the reverse lookups for BR ids and layout
 * tags, and collectDependencies adds the base-adapters mapper.
 */
package com.prilaren.model;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prilaren.model.databinding.ActivityCreditePersonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which the callers
   * read as a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITYCREDITEPERSON = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_credite_person, LAYOUT_ACTIVITYCREDITEPERSON);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id not in the lookup gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCREDITEPERSON: {
          // The tag must match this exact string; a root with any other tag throws rather than
          // binding views of the wrong layout.
          if ("layout/activity_credite_person_0".equals(tag)) {
            return new ActivityCreditePersonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_credite_person is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has multiple roots: a known layout only has its first view's tag checked,
    // throwing if it is missing, and null is returned.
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
    // For example, "layout/activity_credite_person_0" maps to R.layout.activity_credite_person; a
    // null or any other tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 9 gives "viewCtrl", and an id with no entry, such as 15, gives null.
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
    /**
     * Entries must mirror the constants in BR, or convertBrIdToString names the wrong property.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "faceTimes");
      sKeys.put(2, "idAddr");
      sKeys.put(3, "gender");
      sKeys.put(4, "cardBackTimes");
      sKeys.put(5, "faceImg");
      sKeys.put(6, "cardOpposite");
      sKeys.put(7, "dateOfBirth");
      sKeys.put(8, "idNo");
      sKeys.put(9, "viewCtrl");
      sKeys.put(10, "cardFrontTimes");
      sKeys.put(11, "maxTimes");
      sKeys.put(12, "realName");
      sKeys.put(13, "pinCode");
      sKeys.put(14, "cardPositive");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_credite_person_0", R.layout.activity_credite_person);
    }
  }
}
