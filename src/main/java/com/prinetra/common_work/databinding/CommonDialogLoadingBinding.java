/*
 * Binding for the common_dialog_loading layout, exposing its waiting image and text views as final
 * fields. The static factories either attach to an existing view or inflate the layout, and each
 * one resolves to ViewDataBinding.bind or inflateInternal with R.layout.common_dialog_loading. The
 * concrete subclass locates both views and passes them in.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

public abstract class CommonDialogLoadingBinding extends ViewDataBinding {
  public final ImageView ivWaiting;

  public final TextView tvWaiting;

  /**
   * The views come from the subclass's bindings array. _localFieldCount is the number of
   * observable fields the binding tracks, and the subclass passes 0.
   */
  public CommonDialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivWaiting, TextView tvWaiting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWaiting = ivWaiting;
    this.tvWaiting = tvWaiting;
  }

  @Deprecated
  public static CommonDialogLoadingBinding bind(View view, Object component) {
    // The deprecated overloads take an explicit component; the non-deprecated ones pass DataBindingUtil.getDefaultComponent()
    // instead.
    return (CommonDialogLoadingBinding)bind(component, view, R.layout.common_dialog_loading);
  }

  /**
   * The view should be the root of an inflated common_dialog_loading layout, because the layout id
   * passed down selects which binding class is built.
   */
  public static CommonDialogLoadingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonDialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (CommonDialogLoadingBinding)inflateInternal(inflater, R.layout.common_dialog_loading, root, attachToRoot, component);
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated tree stays
   * detached.
   */
  public static CommonDialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonDialogLoadingBinding inflate(LayoutInflater inflater, Object component) {
    return (CommonDialogLoadingBinding)inflateInternal(inflater, R.layout.common_dialog_loading, null, false, component);
  }

  /**
   * No parent is given, so the layout's root receives no parent-derived layout parameters.
   */
  public static CommonDialogLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}
