package com.prinetra.common_work.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_privacy_agreement layout: title, the agreement text with its links, and
 * the disagree and agree buttons.
 */
public abstract class DialogPrivacyAgreementBinding extends ViewDataBinding {
  public final TextView tvAgree;

  public final TextView tvContent;

  public final TextView tvDisagree;

  public final TextView tvTitle;

  public DialogPrivacyAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAgree,
      TextView tvContent,
      TextView tvDisagree,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgree = tvAgree;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
    this.tvTitle = tvTitle;
  }
}
