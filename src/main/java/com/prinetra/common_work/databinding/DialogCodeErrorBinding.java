/*
 * Holds typed references to the dialog_code_error message and confirm views. The constructor
 * stores both after the base class takes the root view and the local field count.
 */
package com.prinetra.common_work.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_code_error layout: the message and its confirm button.
 */
public abstract class DialogCodeErrorBinding extends ViewDataBinding {
  public final TextView tvConfirm;

  public final TextView tvContent;

  public DialogCodeErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvConfirm,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }
}
