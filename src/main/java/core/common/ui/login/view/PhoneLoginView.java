package core.common.ui.login.view;

import android.app.Activity;

import com.prinetra.yyxyshcool.bean.CaptchaImageRes;

/**
 * What PhoneLoginPresent asks of the phone/verify-code login screen.
 */
public interface PhoneLoginView {
    Activity getThisActivity();

    void showLoading(boolean show);

    void showCaptchaImage(CaptchaImageRes res);

    void showError(String msg);

    // 验证码已发送
    void onCodeSent();

    // 手机号下没有教师身份
    void showNoUser();

    // 验证码登录返回 2101：提示绑定
    void showBindPrompt();

    void onLoginSuccess();

    // 微信账号未绑定，去一键绑定
    void gotoOneKeyBindPage(String thirdIdCredential);
}
