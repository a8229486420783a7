/*
 * Runs the splash-screen startup chain: initListener starts the notification-permission check,
 * which always ends in loadPageUrlOrInit, whether it returns early, is skipped, granted or denied.
 * loadPageUrlOrInit either has the presenter fetch the page URLs or moves on to startInitLogic.
 * startInitLogic then branches on privacy consent, to the auto-login check or to the privacy
 * dialog. The presenter steers navigation back through the SplashView callbacks here: one-key
 * login, phone login, the non-teacher page or a web page. initData must run before
 * requestNotificationPermission reaches its launch step, since that step uses the launcher
 * initData registers.
 */
package com.prinetra.yyxyshcool.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.jiguang.api.utils.JCollectionAuth;

import com.prinetra.common_work.base_mvp.BaseMvpActivity;
import com.prinetra.common_work.pop.PrivacyProtocolDialogBuilder;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.mgr.OneKeyLoginMobMgr;
import com.prinetra.yyxyshcool.ui.present.SplashPresenter;
import com.prinetra.yyxyshcool.utils.SettingUtils;
import com.lxj.xpopup.impl.LoadingPopupView;

import com.blankj.utilcode.util.SPUtils;
import app.view.SplashView;

import kotlin.Unit;

/**
 * 描述：闪屏页
 */
public class SplashActivity extends BaseMvpActivity<SplashView, SplashPresenter> implements SplashView {

    /**
     * Built lazily on the first showLoading call and reused afterwards, so hiding acts on the same
     * popup that was shown.
     */
    public LoadingPopupView loadingPopup;

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingPopup == null) {
            loadingPopup = new com.lxj.xpopup.XPopup.Builder(activity)
                    .asLoading("加载中");
        }
        if (show) {
            loadingPopup.show();
        } else {
            loadingPopup.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        toastShow(msg);
    }

    @Override
    public void goToOneKeyLogin() {
        LogUtilHt.d("跳转一键登录页");

        // If one-key login fails, this falls back to phone-code login; the splash finishes only
        // once the one-key page is shown, so it stays underneath until then.
        OneKeyLoginMobMgr.INSTANCE.startOneKeyLogin(new OneKeyLoginMobMgr.OneKeyLoginListener() {
            @Override
            public void onLoginFailed() {
                gotoPhoneLogin();
            }

            @Override
            public void onPageShown() {
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Null until initData registers it; launching before that throws a NullPointerException.
     */
    public ActivityResultLauncher<String> notificationPermissionLauncher;


    /**
     * 检查并请求 Android 13+ 通知权限。
     * 只申请一次，拒绝后不再阻塞进入程序。
     */
    public final void requestNotificationPermission() {
        // Android 12 及以下默认有通知权限,直接进入程序
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            loadPageUrlOrInit();
            return;
        }

        // 已有权限,直接进入
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            loadPageUrlOrInit();
            return;
        }

        // 弹过窗口后(不管同不同意),进入程序
        if (SPUtils.getInstance().getBoolean(KEY_NOTIFICATION_PERM_REQUESTED, false)){
            loadPageUrlOrInit();
            return;
        }

        // 已拒绝过不再阻塞进入程序
        if (SPUtils.getInstance().getBoolean(KEY_NOTIFICATION_PERM_DENIED, false)) {
            loadPageUrlOrInit();
            return;
        }

        // 首次直接申请权限
        SPUtils.getInstance().put(KEY_NOTIFICATION_PERM_REQUESTED, true);
        // The flag is stored before launching, so the system prompt is requested at most once
        // while the stored preference lasts; the answer arrives in onNotificationPermissionResult.
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }


    private static final String KEY_NOTIFICATION_PERM_DENIED = "KEY_NOTIFICATION_PERM_DENIED";
    private static final String KEY_NOTIFICATION_PERM_REQUESTED = "KEY_NOTIFICATION_PERM_REQUESTED";

    /**
     * A denial is only recorded; startup continues either way, so the permission never blocks
     * entry.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            SPUtils.getInstance().put(KEY_NOTIFICATION_PERM_DENIED, true);
        }
        loadPageUrlOrInit();
    }




    @Override
    public void initData() {
        // AndroidX requires launchers to be registered before the activity reaches STARTED, so
        // registration happens during initialization rather than when the permission is needed.
        notificationPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                        isGranted -> {
                            onNotificationPermissionResult(isGranted);
                        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        JCollectionAuth.setAuth(activity,false);
        LogUtilHt.d("SplashActivity.class", "initListener");
        requestNotificationPermission();



    }


    @Override
    public void startInitLogic() {
        LogUtilHt.d("SplashActivity.class", "startInitLogic");
        // With consent already given, the presenter checks auto-login; otherwise the dialog
        // receives three callbacks: open an agreement page by code, handleLoginFlowFinish and
        // initAppLogic.
        if (SettingUtils.INSTANCE.isAgreePrivacy()) {
            LogUtilHt.d("之前已同意过用户协议");
            presenter.checkAutoLogin(getApplication());
        } else {
            new PrivacyProtocolDialogBuilder().build(activity, this::showAgreementPage,
                    this::handleLoginFlowFinish, this::initAppLogic)
                    .show();
        }
    }

    /**
     * These return kotlin.Unit so they can be passed as method references where the dialog builder
     * expects functions.
     */
    public Unit handleLoginFlowFinish() {
        goToPhoneLoginAndFinish();
        return null;
    }

    public Unit initAppLogic() {
        initPresenterApp();
        return null;
    }

    public Unit showAgreementPage(Integer code) {
        launchAgreementWeb(code);
        return null;
    }

    /**
     * Codes 1 and 3 open the user agreement, while 2 and any other value open the privacy policy;
     * for example, code 4 shows the privacy policy. Nothing opens if the page URLs are not loaded.
     */
    private Unit launchAgreementWeb(Integer code) {
        if (UserInstance.getInstance().getPageUrlBean() != null) {
            LogUtilHt.d(code == 1 ? "用户协议" : code == 2 ? "隐私政策" : code == 3 ? "用户协议" : "隐私政策");
            String url = code == 1 ?
                    UserInstance.getInstance().getPageUrlBean().getUserAgreement()
                    : code == 2 ?
                    UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy()
                    : code == 3 ?
                    UserInstance.getInstance().getPageUrlBean().getUserAgreement()
                    : UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy()
                    ;
            AgreementWebActivity.launch(activity, url);
            // Zero resources suppress the activity switch animation.
            overridePendingTransition(0, 0);
        }
        return null;
    }

    private Unit goToPhoneLoginAndFinish() {
        gotoPhoneLogin();
        finishPost();
        return null;
    }

    private Unit initPresenterApp() {
        presenter.verifyStart(getApplication());
        return null;
    }

    /**
     * 加载webUrl
     */
    public final void loadPageUrlOrInit() {
        // When the page URLs are not cached yet, the presenter is asked to load them instead of
        // starting the init logic here.
        if (UserInstance.getInstance().getPageUrlBean() == null) {
            presenter.loadWebUrl(activity);
        } else {
            startInitLogic();
        }
    }

    @Override
    public void setContentViewByBinding(int layoutId) {
        getContentViewByBinding(layoutId);
    }

    @Override
    public void gotoNonTeacherPage() {
        LogUtilHt.d("跳转非教师账号页面");
        // The loading popup is hidden before leaving so it does not outlive the splash.
        showLoading(false);
        gotoActivity(NotTeacherActivity.class, true);
    }

    @Override
    public void gotoPhoneLogin() {
        LogUtilHt.d("跳转手机验证码登录页");
        finishPost();
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }


    /**
     * 调度透传页跳转
     */
    @Override
    public void scheduleTransPageJump() {
        // getPageUrlBean must already be non-null here, because it is read at once, while the page
        // opens only after 1000 ms on a Handler bound to the calling thread's Looper.
        String url = UserInstance.getInstance().getPageUrlBean().getTransPage();
        new Handler().postDelayed(() -> {
            openWebPage(url);
        }, 1000);
    }

    private void openWebPage(String url) {
        showLoading(false);
        LogUtilHt.d("启动页-跳转url：" + url);
        // Every tracked activity except instances of WebBrowActivity is finished first, so the
        // splash and any earlier pages leave the back stack before the web page opens.
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity.class);
        WebBrowActivity.launch(activity, url);
        overridePendingTransition(0, 0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.color_10bdff;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
}
