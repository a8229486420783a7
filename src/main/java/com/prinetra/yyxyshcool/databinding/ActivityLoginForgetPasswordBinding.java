package com.prinetra.yyxyshcool.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.databinding.PhoneLoginBaseBinding;
import app.databinding.VerifyCodeBaseBinding;
import app.ui.layout.binding.ForgetPasswordSetBinding;

/**
 * Base for the forgot password screen binding. The three steps are included layouts with
 * bindings of their own: find the account by phone, enter the code, set the new password.
 */
public abstract class ActivityLoginForgetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final PhoneLoginBaseBinding lyForgetPasswordFind;
    @NonNull
    public final VerifyCodeBaseBinding lyForgetPasswordInput;
    @NonNull
    public final ForgetPasswordSetBinding lyForgetPasswordSet;

    public ActivityLoginForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivBack
            , PhoneLoginBaseBinding lyForgetPasswordFind
            , VerifyCodeBaseBinding lyForgetPasswordInput
            , ForgetPasswordSetBinding lyForgetPasswordSet
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.lyForgetPasswordFind = lyForgetPasswordFind;
        this.lyForgetPasswordInput = lyForgetPasswordInput;
        this.lyForgetPasswordSet = lyForgetPasswordSet;
    }
}
