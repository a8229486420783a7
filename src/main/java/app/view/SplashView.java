package app.view;

import android.app.Activity;

/**
 * What SplashPresenter asks of the splash screen: loading state, messages and where to go next.
 */
public interface SplashView {
    Activity getThisActivity();

    void showLoading(boolean show);

    void showToast(String str);

    // 页面链接已加载，开始隐私协议 / 自动登录流程
    void startInitLogic();

    void goToOneKeyLogin();

    void gotoNonTeacherPage();

    void gotoPhoneLogin();

    // 已登录，跳转透传页
    void scheduleTransPageJump();
}
