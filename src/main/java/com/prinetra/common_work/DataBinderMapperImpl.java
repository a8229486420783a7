/*
 * Maps layout resource ids and view tags to the generated binding classes for seven layouts of
 * this module. A layout id is first turned into a local index from 1 to 7 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal the matching "layout/<name>_0"
 * string before that binding is constructed. getLayoutId does the reverse lookup from tag to
 * resource id, and collectDependencies lists three further mappers from other packages.
 */
package com.prinetra.common_work;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.databinding.CommonDialogLoadingBindingImpl;
import com.prinetra.common_work.databinding.DialogChangeDomainBindingImpl;
import com.prinetra.common_work.databinding.DialogCodeErrorBindingImpl;
import com.prinetra.common_work.databinding.DialogPhoneHasBindBindingImpl;
import com.prinetra.common_work.databinding.DialogPrivacyAgreementBindingImpl;
import com.prinetra.common_work.databinding.LayoutAudioRecordBindingImpl;
import com.prinetra.common_work.databinding.ScanFragmentScanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * mean "not one of ours".
   */
  private static final int LAYOUT_COMMONDIALOGLOADING = 1;

  private static final int LAYOUT_DIALOGCHANGEDOMAIN = 2;

  private static final int LAYOUT_DIALOGCODEERROR = 3;

  private static final int LAYOUT_DIALOGPHONEHASBIND = 4;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENT = 5;

  private static final int LAYOUT_LAYOUTAUDIORECORD = 6;

  private static final int LAYOUT_SCANFRAGMENTSCAN = 7;

  /**
   * Sized for the seven layouts put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_dialog_loading, LAYOUT_COMMONDIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_domain, LAYOUT_DIALOGCHANGEDOMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_code_error, LAYOUT_DIALOGCODEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_has_bind, LAYOUT_DIALOGPHONEHASBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement, LAYOUT_DIALOGPRIVACYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_record, LAYOUT_LAYOUTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_fragment_scan, LAYOUT_SCANFRAGMENTSCAN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, fails the > 0 test, and falls through to return null instead
    // of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error, not as "not handled".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONDIALOGLOADING: {
          // The tag must match the string exactly. A tag such as "layout/common_dialog_loading_1"
          // fails here and leads to the IllegalArgumentException below.
          if ("layout/common_dialog_loading_0".equals(tag)) {
            return new CommonDialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGEDOMAIN: {
          if ("layout/dialog_change_domain_0".equals(tag)) {
            return new DialogChangeDomainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_domain is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCODEERROR: {
          if ("layout/dialog_code_error_0".equals(tag)) {
            return new DialogCodeErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_code_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHONEHASBIND: {
          if ("layout/dialog_phone_has_bind_0".equals(tag)) {
            return new DialogPhoneHasBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_phone_has_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENT: {
          if ("layout/dialog_privacy_agreement_0".equals(tag)) {
            return new DialogPrivacyAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIORECORD: {
          if ("layout/layout_audio_record_0".equals(tag)) {
            return new LayoutAudioRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANFRAGMENTSCAN: {
          if ("layout/scan_fragment_scan_0".equals(tag)) {
            return new ScanFragmentScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_fragment_scan is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before view[0] is read.
    if(view == null || view.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if(view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same 0 result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, which is turned into 0 here rather than auto-unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all", so ids 1 and 2 from BR come back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.DataBinderMapperImpl());
    result.add(new com.lyb.besttimer.pluginwidget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table, created when first used.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  /**
   * Tag-to-resource table whose keys are the same strings the switch in getDataBinder checks, one
   * per layout.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/common_dialog_loading_0", R.layout.common_dialog_loading);
      sKeys.put("layout/dialog_change_domain_0", R.layout.dialog_change_domain);
      sKeys.put("layout/dialog_code_error_0", R.layout.dialog_code_error);
      sKeys.put("layout/dialog_phone_has_bind_0", R.layout.dialog_phone_has_bind);
      sKeys.put("layout/dialog_privacy_agreement_0", R.layout.dialog_privacy_agreement);
      sKeys.put("layout/layout_audio_record_0", R.layout.layout_audio_record);
      sKeys.put("layout/scan_fragment_scan_0", R.layout.scan_fragment_scan);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
