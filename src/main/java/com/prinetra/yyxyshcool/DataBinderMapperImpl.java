/*
 * Maps this module's layout resources to the data-binding classes that bind them. layoutIdIndexes
 * first turns a layout id into a local index from 1 to 25. getDataBinder then checks the root
 * view's tag against the "layout/<name>_0" string expected for that index and constructs the
 * binding. getLayoutId works the other way, from tag string to layout id through
 * InnerLayoutIdLookup, and convertBrIdToString names the three binding variable ids.
 * collectDependencies lists the mappers of six other modules, whose layouts are not in these
 * tables.
 */
package com.prinetra.yyxyshcool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.layout.binding.AccountPasswordLoginBinding;
import app.databinding.ActivityScanBindingImpl;
import app.databinding.BindPhoneBinding;
import app.ui.layout.binding.BindingFailBinding;
import app.ui.layout.binding.CameraErrorLayoutBindingImpl;
import app.ui.layout.binding.CameraOfflineLayoutBindingImpl;
import app.ui.layout.binding.CameraTimeLayoutBindingImpl;
import app.databinding.CameraPlayerBinding;
import app.databinding.CoinActivityBinding;
import app.databinding.ActivityNotTeacherBindingImpl;
import app.databinding.ErrorBinding;
import app.databinding.ItemPlanetPointBuyBindingImpl;
import app.databinding.FaceStuItemBinding;
import app.ui.layout.binding.ActivityFaceVerifyBindingImpl;
import app.ui.layout.binding.FaceVerifyResultBindingImpl;
import app.ui.layout.binding.ActivityLoginForgetPasswordBindingImpl;
import app.ui.layout.binding.ForgetPasswordSetBinding;
import app.databinding.LoginBinding;
import app.databinding.RaiseDialogBuyPlanetPointBindingImpl;
import app.databinding.PermissionDialogBinding;
import app.ui.layout.binding.PermissionTipItemBinding;
import app.databinding.ViewForgetPasswordFindBindingImpl;
import app.ui.layout.binding.SplashBinding;
import app.databinding.ViewForgetPasswordInputBindingImpl;
import app.ui.layout.binding.VerifyCodeIncludeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the case numbers in getDataBinder; 25 is only an initial
   * capacity. A missing key reads back as 0, which getDataBinder treats as a layout that is not in
   * this table.
   */
  public static final SparseIntArray layoutIdIndexes = new SparseIntArray(25);

  static {
    // Each index must match the case that compares the same layout's tag and the matching
    // InnerLayoutIdLookup entry; renumbering one without the others builds the wrong binding or
    // throws.
    layoutIdIndexes.put(R.layout.activity_binding_fail, 1);
    layoutIdIndexes.put(R.layout.activity_face_verify, 2);
    layoutIdIndexes.put(R.layout.activity_login_account_password_login, 3);
    layoutIdIndexes.put(R.layout.activity_login_forget_password, 4);
    layoutIdIndexes.put(R.layout.activity_login_not_teacher_account, 5);
    layoutIdIndexes.put(R.layout.activity_login_phone_bind, 6);
    layoutIdIndexes.put(R.layout.activity_login_phone_login, 7);
    layoutIdIndexes.put(R.layout.activity_network_error, 8);
    layoutIdIndexes.put(R.layout.activity_planet_point, 9);
    layoutIdIndexes.put(R.layout.activity_scan, 10);
    layoutIdIndexes.put(R.layout.activity_sch_online, 11);
    layoutIdIndexes.put(R.layout.activity_splash, 12);
    layoutIdIndexes.put(R.layout.camera_layout_error, 13);
    layoutIdIndexes.put(R.layout.camera_layout_offline, 14);
    layoutIdIndexes.put(R.layout.camera_layout_time, 15);
    layoutIdIndexes.put(R.layout.dialog_face_verify_result, 16);
    layoutIdIndexes.put(R.layout.dialog_item_permission_tip, 17);
    layoutIdIndexes.put(R.layout.dialog_permission_declare, 18);
    layoutIdIndexes.put(R.layout.face_verify_result_item, 19);
    layoutIdIndexes.put(R.layout.item_planet_point_buy, 20);
    layoutIdIndexes.put(R.layout.raise_dialog_buy_planet_point, 21);
    layoutIdIndexes.put(R.layout.view_forget_password_find, 22);
    layoutIdIndexes.put(R.layout.view_forget_password_input, 23);
    layoutIdIndexes.put(R.layout.view_forget_password_set, 24);
    layoutIdIndexes.put(R.layout.view_verify_code, 25);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call; the capacity of 6 matches the six mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.ezvizsdk.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.hikvizsdk.DataBinderMapperImpl());
    result.add(new com.prinetra.common_work.DataBinderMapperImpl());
    result.add(new com.lyb.besttimer.pluginwidget.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // BR id 0 is "_all", 1 is "faceStuInfo" and 2 is "showTitle"; SparseArray.get gives null for
    // any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why the test is > 0; layouts
    // outside the table fall through to return null.
    int localizedLayoutId = layoutIdIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view of a known layout without a tag is rejected with an exception rather than answered
      // with null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The binding class in each case is not derived from the layout name; e.g.
      // activity_login_phone_login builds LoginBinding. Index, tag string and
      // class must be changed together.
      switch(localizedLayoutId) {
        case  1: {
          // A view inflated from activity_binding_fail carries the tag
          // "layout/activity_binding_fail_0". layoutIdIndexes gives 1 for it, this comparison
          // passes, and a BindingFailBinding is built. equals on the literal string means a tag
          // that is not a String never matches.
          if("layout/activity_binding_fail_0".equals(tag)) {
            return new BindingFailBinding(component, view);
          }
          // A tag naming another layout or suffix throws, with the received value in the message,
          // instead of falling through to null.
          throw new IllegalArgumentException("The tag for activity_binding_fail is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_face_verify_0".equals(tag)) {
            return new ActivityFaceVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_verify is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_login_account_password_login_0".equals(tag)) {
            return new AccountPasswordLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_account_password_login is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_login_forget_password_0".equals(tag)) {
            return new ActivityLoginForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_forget_password is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_login_not_teacher_account_0".equals(tag)) {
            return new ActivityNotTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_not_teacher_account is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/activity_login_phone_bind_0".equals(tag)) {
            return new BindPhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_phone_bind is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/activity_login_phone_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_phone_login is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/activity_network_error_0".equals(tag)) {
            // The network-error layout is bound by ErrorBinding; searching by layout name will not
            // find that class.
            return new ErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_network_error is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/activity_planet_point_0".equals(tag)) {
            return new CoinActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_planet_point is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/activity_sch_online_0".equals(tag)) {
            // activity_sch_online is bound by CameraPlayerBinding, a name that shares nothing with
            // the layout.
            return new CameraPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sch_online is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/activity_splash_0".equals(tag)) {
            return new SplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/camera_layout_error_0".equals(tag)) {
            return new CameraErrorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_layout_error is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/camera_layout_offline_0".equals(tag)) {
            return new CameraOfflineLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_layout_offline is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/camera_layout_time_0".equals(tag)) {
            return new CameraTimeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_layout_time is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/dialog_face_verify_result_0".equals(tag)) {
            return new FaceVerifyResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_face_verify_result is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/dialog_item_permission_tip_0".equals(tag)) {
            // The two permission layouts are easy to mix up: dialog_item_permission_tip (index 17)
            // builds PermissionTipItemBinding, and dialog_permission_declare (index 18) builds
            // PermissionDialogBinding.
            return new PermissionTipItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_item_permission_tip is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/dialog_permission_declare_0".equals(tag)) {
            return new PermissionDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_declare is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/face_verify_result_item_0".equals(tag)) {
            // face_verify_result_item builds FaceStuItemBinding; FaceVerifyResultBindingImpl
            // belongs to dialog_face_verify_result at index 16.
            return new FaceStuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for face_verify_result_item is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/item_planet_point_buy_0".equals(tag)) {
            return new ItemPlanetPointBuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_planet_point_buy is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/raise_dialog_buy_planet_point_0".equals(tag)) {
            return new RaiseDialogBuyPlanetPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for raise_dialog_buy_planet_point is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/view_forget_password_find_0".equals(tag)) {
            return new ViewForgetPasswordFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_forget_password_find is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/view_forget_password_input_0".equals(tag)) {
            return new ViewForgetPasswordInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_forget_password_input is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/view_forget_password_set_0".equals(tag)) {
            // Index 24 builds ForgetPasswordSetBinding, while indexes 22 and 23 of the same
            // forget-password group build classes ending in Impl, so class names follow no single
            // pattern.
            return new ForgetPasswordSetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_forget_password_set is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/view_verify_code_0".equals(tag)) {
            // This is the last index. Adding a layout needs index 26 in layoutIdIndexes, a new
            // case here, and an InnerLayoutIdLookup entry with the same tag string.
            return new VerifyCodeIncludeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_verify_code is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside the table, because every index from 1 to 25 either returns a
    // binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same not-found value that layoutIdIndexes reads back
    // for missing keys.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null test avoids unboxing a missing entry, which would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdIndexes.get(layoutId);
    // For a known layout, the first view must carry a tag or a RuntimeException is thrown; after
    // this check, null is returned for every layout, since none has a case here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class InnerBrLookup {
    /**
     * Capacity 3 fits the three ids 0 to 2 put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "faceStuInfo");
      sKeys.put(2, "showTitle");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * The inverse of layoutIdIndexes, keyed by tag. Each string here must equal the one compared
     * in the matching case: "layout/activity_splash_0" maps to R.layout.activity_splash, whose
     * index 12 builds SplashBinding.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/activity_binding_fail_0", R.layout.activity_binding_fail);
      sKeys.put("layout/activity_face_verify_0", R.layout.activity_face_verify);
      sKeys.put("layout/activity_login_account_password_login_0", R.layout.activity_login_account_password_login);
      sKeys.put("layout/activity_login_forget_password_0", R.layout.activity_login_forget_password);
      sKeys.put("layout/activity_login_not_teacher_account_0", R.layout.activity_login_not_teacher_account);
      sKeys.put("layout/activity_login_phone_bind_0", R.layout.activity_login_phone_bind);
      sKeys.put("layout/activity_login_phone_login_0", R.layout.activity_login_phone_login);
      sKeys.put("layout/activity_network_error_0", R.layout.activity_network_error);
      sKeys.put("layout/activity_planet_point_0", R.layout.activity_planet_point);
      sKeys.put("layout/activity_scan_0", R.layout.activity_scan);
      sKeys.put("layout/activity_sch_online_0", R.layout.activity_sch_online);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/camera_layout_error_0", R.layout.camera_layout_error);
      sKeys.put("layout/camera_layout_offline_0", R.layout.camera_layout_offline);
      sKeys.put("layout/camera_layout_time_0", R.layout.camera_layout_time);
      sKeys.put("layout/dialog_face_verify_result_0", R.layout.dialog_face_verify_result);
      sKeys.put("layout/dialog_item_permission_tip_0", R.layout.dialog_item_permission_tip);
      sKeys.put("layout/dialog_permission_declare_0", R.layout.dialog_permission_declare);
      sKeys.put("layout/face_verify_result_item_0", R.layout.face_verify_result_item);
      sKeys.put("layout/item_planet_point_buy_0", R.layout.item_planet_point_buy);
      sKeys.put("layout/raise_dialog_buy_planet_point_0", R.layout.raise_dialog_buy_planet_point);
      sKeys.put("layout/view_forget_password_find_0", R.layout.view_forget_password_find);
      sKeys.put("layout/view_forget_password_input_0", R.layout.view_forget_password_input);
      sKeys.put("layout/view_forget_password_set_0", R.layout.view_forget_password_set);
      sKeys.put("layout/view_verify_code_0", R.layout.view_verify_code);
    }
  }
}
