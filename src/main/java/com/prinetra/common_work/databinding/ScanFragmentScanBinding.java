/*
 * Binding for the scan_fragment_scan layout, exposing five views including a ZBarView from the
 * bingoogolapple qrcode library. The static factories attach to an existing view or inflate the
 * layout, and each one resolves to ViewDataBinding.bind or inflateInternal with
 * R.layout.scan_fragment_scan. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). The concrete subclass maps each field to its view before
 * calling the constructor.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.prinetra.common_work.R;

public abstract class ScanFragmentScanBinding extends ViewDataBinding {
  public final ImageView album;

  public final View blackBg;

  public final ImageView ivAlbum;

  public final TextView markedWords;

  /**
   * Declared with the ZBarView type, so the layout element must be that class or a subclass, or
   * the subclass's cast fails.
   */
  public final ZBarView zbarview;

  /**
   * Parameters follow field order, not the slot order used by the subclass.
   */
  public ScanFragmentScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView album, View blackBg, ImageView ivAlbum, TextView markedWords, ZBarView zbarview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.album = album;
    this.blackBg = blackBg;
    this.ivAlbum = ivAlbum;
    this.markedWords = markedWords;
    this.zbarview = zbarview;
  }

  @Deprecated
  public static ScanFragmentScanBinding bind(View view, Object component) {
    // The deprecated overloads take an explicit component; the non-deprecated ones pass DataBindingUtil.getDefaultComponent()
    // instead.
    return (ScanFragmentScanBinding)bind(component, view, R.layout.scan_fragment_scan);
  }

  /**
   * The view must be the root of a scan_fragment_scan layout, since the layout id decides which
   * binding class is produced.
   */
  public static ScanFragmentScanBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanFragmentScanBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (ScanFragmentScanBinding)inflateInternal(inflater, R.layout.scan_fragment_scan, root, attachToRoot, component);
  }

  /**
   * When attachToRoot is false, root only provides layout parameters.
   */
  public static ScanFragmentScanBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanFragmentScanBinding inflate(LayoutInflater inflater, Object component) {
    return (ScanFragmentScanBinding)inflateInternal(inflater, R.layout.scan_fragment_scan, null, false, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  public static ScanFragmentScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}
