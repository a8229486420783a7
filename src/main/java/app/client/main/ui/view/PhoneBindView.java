package app.client.main.ui.view;

import com.prinetra.yyxyshcool.bean.CaptchaImageRes;

/**
 * View of the SMS phone bind page, called back by PhoneBindPresent.
 */
public interface PhoneBindView {
    void showCodeSent();

    void showPhoneHasBind();

    void showToast(String msg);

    void showCaptchaDialog(CaptchaImageRes res);

    void showLoading(boolean show);

    void redirectToTransPage();

    void onNotTeacherAccount();

    void showVerifyCodeError();

    void postWechatBindingEvent(String bindingByH5Url);
}
