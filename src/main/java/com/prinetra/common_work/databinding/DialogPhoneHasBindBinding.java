/*
 * Holds typed references to the dialog_phone_has_bind message, cancel and confirm views. The
 * constructor stores them after the base class takes the root view and the local field count.
 */
package com.prinetra.common_work.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_phone_has_bind layout: the message and its two buttons.
 */
public abstract class DialogPhoneHasBindBinding extends ViewDataBinding {
  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvContent;

  public DialogPhoneHasBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel,
      TextView tvConfirm,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }
}
