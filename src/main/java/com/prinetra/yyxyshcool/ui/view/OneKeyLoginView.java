/*
 * Screen side of one-key login. The presenter takes the activity from the screen and reports the
 * carrier verification result. It then moves the user on to the trans page after login, to phone
 * login, or to the not-teacher page.
 */
package com.prinetra.yyxyshcool.ui.view;

import android.app.Activity;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

/**
 * What OneKeyLoginPresent asks of the one-key login screen.
 */
public interface OneKeyLoginView {
    Activity getThisActivity();

    void onVerifySuccess(VerifyResult verifyResult);

    void onVerifyError(VerifyException e);

    // 登录成功，跳转透传页
    void openTransPage();

    void gotoPhoneLogin();

    void gotoNotTeacherPage();

    void closeActivity();

    void showToast(String msg);
}
