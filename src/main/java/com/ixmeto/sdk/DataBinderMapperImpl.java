/*
 * Builds data-binding objects for five layouts of this module. A static table turns a layout
 * resource ID into a local constant from 1 to 5, and getDataBinder then checks that the root
 * view's tag is exactly the expected "layout/<name>_0" string before it constructs the matching
 * binding class. getLayoutId does the reverse, from tag string to resource ID. convertBrIdToString
 * resolves binding variable IDs to names, and collectDependencies adds the base-adapters mapper
 * from the data-binding library as this mapper's only dependency.
 */
package com.ixmeto.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmeto.sdk.databinding.ActivityAdBindingImpl;
import com.ixmeto.sdk.databinding.ActivityTransferBindingImpl;
import com.ixmeto.sdk.databinding.BocMacauItemPaymentBindingImpl;
import com.ixmeto.sdk.databinding.BocMacauItemPaymentEnBindingImpl;
import com.ixmeto.sdk.databinding.BocMacauPayDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYAD = 1;

  private static final int LAYOUT_ACTIVITYTRANSFER = 2;

  private static final int LAYOUT_BOCMACAUITEMPAYMENT = 3;

  private static final int LAYOUT_BOCMACAUITEMPAYMENTEN = 4;

  private static final int LAYOUT_BOCMACAUPAYDIALOG = 5;

  /**
   * Keyed by R.layout resource ID. The capacity of 5 matches the five entries put in the static
   * block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ad, LAYOUT_ACTIVITYAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transfer, LAYOUT_ACTIVITYTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.boc_macau_item_payment, LAYOUT_BOCMACAUITEMPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.boc_macau_item_payment_en, LAYOUT_BOCMACAUITEMPAYMENTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.boc_macau_pay_dialog, LAYOUT_BOCMACAUPAYDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layoutId not in the table, such as a layout from another module, gives 0 here, skips the
    // switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Generated layouts tag their root view, so an untagged view fails loudly instead of being
      // bound with the wrong class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAD: {
          // The tag must equal this string exactly. A view whose tag names a different layout
          // throws below instead of getting a binding built for the wrong views.
          if ("layout/activity_ad_0".equals(tag)) {
            return new ActivityAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFER: {
          if ("layout/activity_transfer_0".equals(tag)) {
            return new ActivityTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_BOCMACAUITEMPAYMENT: {
          if ("layout/boc_macau_item_payment_0".equals(tag)) {
            return new BocMacauItemPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for boc_macau_item_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_BOCMACAUITEMPAYMENTEN: {
          if ("layout/boc_macau_item_payment_en_0".equals(tag)) {
            return new BocMacauItemPaymentEnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for boc_macau_item_payment_en is invalid. Received: " + tag);
        }
        case  LAYOUT_BOCMACAUPAYDIALOG: {
          if ("layout/boc_macau_pay_dialog_0".equals(tag)) {
            return new BocMacauPayDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for boc_macau_pay_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No cases are listed, so a known layout whose first view has a tag still falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check stops an unboxing NullPointerException for tags that are not in the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 is registered, so any other ID returns null.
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
     * Maps binding variable ID 0 to "_all", the single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that
     * getDataBinder checks.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_ad_0", R.layout.activity_ad);
      sKeys.put("layout/activity_transfer_0", R.layout.activity_transfer);
      sKeys.put("layout/boc_macau_item_payment_0", R.layout.boc_macau_item_payment);
      sKeys.put("layout/boc_macau_item_payment_en_0", R.layout.boc_macau_item_payment_en);
      sKeys.put("layout/boc_macau_pay_dialog_0", R.layout.boc_macau_pay_dialog);
    }
  }
}
