/*
 * Screen side of the one-key bind flow. The presenter reads the activity, the third-party
 * credential and the H5 bind URL from the screen. It then reports one outcome back: a verify
 * failure, login success, no account, H5 binding or a failed request.
 */
package com.prinetra.yyxyshcool.ui.view;

import android.app.Activity;

import cn.fly.verify.common.exception.VerifyException;

/**
 * View of the one-key bind page, called back by OneKeyBindPresent.
 */
public interface OneKeyBindView {
    Activity getThisActivity();

    String getThirdIdCredential();

    String getBindByH5Url();

    void onVerifyFailed(VerifyException e);

    void onLoginSuccess();

    void showMessage(String msg);

    void showNoAccount();

    void showNoTeacherAccount();

    void showH5Binding(String bindingByH5UrlForBack);

    void onRequestFailed();

    void closeActivity();
}
