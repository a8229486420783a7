package com.prinetra.yyxyshcool.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.databinding.ViewForgetPasswordFindBinding;
import app.databinding.ViewForgetPasswordInputBinding;
import app.ui.layout.binding.ForgetPasswordSetBinding;

/**
 * Base for the forgot password screen binding. The three steps are included layouts with
 * bindings of their own: find the account by phone, enter the code, set the new password.
 */
public abstract class ActivityLoginForgetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ViewForgetPasswordFindBinding lyForgetPasswordFind;
    @NonNull
    public final ViewForgetPasswordInputBinding lyForgetPasswordInput;
    @NonNull
    public final ForgetPasswordSetBinding lyForgetPasswordSet;

    public ActivityLoginForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivBack
            , ViewForgetPasswordFindBinding lyForgetPasswordFind
            , ViewForgetPasswordInputBinding lyForgetPasswordInput
            , ForgetPasswordSetBinding lyForgetPasswordSet
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.lyForgetPasswordFind = lyForgetPasswordFind;
        this.lyForgetPasswordInput = lyForgetPasswordInput;
        this.lyForgetPasswordSet = lyForgetPasswordSet;
    }
}
