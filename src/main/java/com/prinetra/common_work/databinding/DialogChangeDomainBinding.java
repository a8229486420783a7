/*
 * Gives typed, final references to the dialog_change_domain views, so callers can reach them
 * without looking each one up. DialogChangeDomainBindingImpl finds the views and passes them in.
 * The constructor only stores them, after the base class takes the root view and the local field
 * count.
 */
package com.prinetra.common_work.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_change_domain layout: the current domain (tip12), the chosen one (tip22),
 * the custom URL field (tip32) and the preset, custom and confirm buttons.
 */
public abstract class DialogChangeDomainBinding extends ViewDataBinding {
  public final Button confirmBtn;

  public final Button customBtn;

  public final Button customBtn2;

  public final Button devBtn;

  public final Button releaseBtn;

  public final Button testBtn;

  public final TextView tip12;

  public final TextView tip22;

  public final EditText tip32;

  public final Button uatBtn;

  /**
   * The parameters are in alphabetical order of field name, not layout order, so the subclass must
   * cast each slot to the matching position. A swapped pair would put the wrong view in a field,
   * or throw on the cast where an EditText meets a Button.
   */
  public DialogChangeDomainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmBtn,
      Button customBtn,
      Button customBtn2,
      Button devBtn,
      Button releaseBtn,
      Button testBtn,
      TextView tip12,
      TextView tip22,
      EditText tip32,
      Button uatBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.customBtn = customBtn;
    this.customBtn2 = customBtn2;
    this.devBtn = devBtn;
    this.releaseBtn = releaseBtn;
    this.testBtn = testBtn;
    this.tip12 = tip12;
    this.tip22 = tip22;
    this.tip32 = tip32;
    this.uatBtn = uatBtn;
  }
}
