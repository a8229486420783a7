package frame.mvp.app.ui.view;

import android.app.Activity;

/**
 * What AccountLoginPresent asks of the account/password login screen.
 */
public interface AccountLoginView {
    Activity getThisActivity();

    // 账号下没有教师身份
    void showNoTeacher();

    void showToast(String msg);

    void hideLoading();

    void onLoginSuccess();
}
