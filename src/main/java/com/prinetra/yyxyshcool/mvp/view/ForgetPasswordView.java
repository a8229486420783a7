package com.prinetra.yyxyshcool.mvp.view;

import com.prinetra.yyxyshcool.bean.CaptchaImageRes;

/**
 * View of the forgot-password page, called back by ForgetPasswordPresent.
 */
public interface ForgetPasswordView {
    void showVerifyCodeError();

    void showCodeSent();

    void showResetStep();

    void showAccountName(String accountName);

    void onResetSuccess();

    void showMessage(String msg);

    void showCaptchaImage(CaptchaImageRes res);
}
