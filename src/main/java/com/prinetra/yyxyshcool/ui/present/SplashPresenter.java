/*
 * Decides where the splash screen goes next, using the stored login state and the result of a
 * verification step. checkAutoLogin and verifyAndLogin show loading when SettingUtils says
 * verification is required, then hand listeners to SettingUtils.startVerify. On failure, the token
 * state in UserInstance picks the route. With no token the route ends at phone login through
 * showVerifyError. A token without a refresh token marks auto-login and schedules the trans page
 * jump. A token with a refresh token first calls loginWithRefreshToken, and its failure also ends
 * at phone login. loadWebUrl separately fetches page links and starts the view's init logic once
 * they are stored.
 */
package com.prinetra.yyxyshcool.ui.present;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.fly.verify.common.exception.VerifyException;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.yyxyshcool.http.HttpSet;
import com.prinetra.yyxyshcool.utils.SettingUtils;
import com.lzy.okgo.model.Response;

import app.core.mvp.presenter.BasePresenter;
import app.verify.LoginVerifyCallback;
import app.verify.NoOpVerifyStart;
import app.verify.callback.VerifyListener;
import app.view.SplashView;

import kotlin.Unit;

public class SplashPresenter extends BasePresenter<SplashView> {

    /**
     * Forwards to showVerifyError on the given presenter. Both verification failure paths below
     * that have no token go through it.
     */
    public static void notifyVerifyError(SplashPresenter presenter, VerifyException ex) {
        presenter.showVerifyError(ex);
    }

    private void checkLoginState() {

        String token = UserInstance.getInstance().getToken();
        String refreshToken = UserInstance.getInstance().getRefreshToken();
        // With no token the account kind decides the page: non-teacher accounts go to
        // gotoNonTeacherPage and all others go to one-key login.
        if (token.isEmpty()) {
            //表示用户还未登录
            if (UserInstance.getInstance().isNotTeacherAccount()) {
                view.gotoNonTeacherPage();
            } else {
                view.goToOneKeyLogin();
            }
        } else {
            if (TextUtils.isEmpty(refreshToken)) {
                //刷新token为空，直接去自动登录页，让用户自己登录账号
                UserInstance.getInstance().setAutoLogin(true);
                view.scheduleTransPageJump();
            } else {
                //有token也有refreshToken，先做刷新token逻辑，成功之后跳到自动登录页，让用户自己选账号
                loginWithRefreshToken(view.getThisActivity(), refreshToken);
            }
        }

    }

    /**
     * Always returns null. The Unit type exists only so this can be used where a result is
     * expected.
     */
    private Unit showLoading() {
        view.showLoading(true);
        return null;
    }

    public void loadWebUrl(Context context) {
        HttpSet.INSTANCE.getLinks(context, new JsonCallback<JavaBaseBean<PageUrlBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<PageUrlBean> javaBaseBean) {
                LogUtilHt.d("SplashActivity.class", "getWebUrl-afterConvertSuccess");
                // The links are stored before startInitLogic runs, so the init logic sees them. On
                // error the view only shows a toast and the init logic is not started.
                UserInstance.getInstance().setPageUrlBean(javaBaseBean.getMessage());
                view.startInitLogic();
            }

            @Override
            public void onError(Response<JavaBaseBean<PageUrlBean>> response) {
                LogUtilHt.d("SplashActivity.class", "getWebUrl-onError");
                super.onError(response);
                view.showToast("接口异常，请重启软件或联系管理员");
            }
        });
    }

    //启动流程
    public void verifyStart(Application app) {
        verifyAndLogin(app, new VerifyListener() {
            @Override
            public void onSuccess() {
                // Hides the loading that verifyAndLogin may have shown, then opens one-key login.
                view.showLoading(false);
                view.goToOneKeyLogin();
            }

            @Override
            public void onFailure(VerifyException ex) {
                SplashPresenter.notifyVerifyError(SplashPresenter.this, ex);
            }
        });
    }

    public void checkAutoLogin(Application app) {
        SettingUtils utils = SettingUtils.INSTANCE;
        if (utils.isVerifyRequired()) {
            view.showLoading(true);
        }
        // The application serves as both context arguments here. NoOpVerifyStart takes the place
        // of LoginVerifyCallback, and checkLoginState is passed as a method reference, so when
        // either of them runs is decided inside SettingUtils.startVerify.
        utils.startVerify(app, app, new VerifyListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(VerifyException ex) {
                String token = UserInstance.getInstance().getToken();
                String refreshToken = UserInstance.getInstance().getRefreshToken();
                // Same routing as checkLoginState, except that with no token the failure goes to
                // showVerifyError, and so to phone login, instead of to the account-kind check.
                if (token.isEmpty()) {
                    //表示用户还未登录
                    SplashPresenter.notifyVerifyError(SplashPresenter.this, ex);
                } else {
                    if (TextUtils.isEmpty(refreshToken)) {
                        //表示用户曾经登录过
                        UserInstance.getInstance().setAutoLogin(true);
                        view.scheduleTransPageJump();
                    } else {
                        loginWithRefreshToken(app, refreshToken);
                    }
                }
            }
        }, NoOpVerifyStart.INSTANCE, SplashPresenter.this::checkLoginState, true);
    }

    public void verifyAndLogin(Application app, VerifyListener verifyListener) {
        SettingUtils utils = SettingUtils.INSTANCE;
        // Loading appears only when SettingUtils reports that verification is required.
        // verifyStart's listener hides it again on both outcomes.
        if (utils.isVerifyRequired()) {
            view.showLoading(true);
        }
        utils.startVerify(view.getThisActivity(), app, verifyListener, new LoginVerifyCallback(this), null, true);
    }


    public final void showVerifyError(VerifyException ex) {
        view.showLoading(false);
        LogUtilHt.d("预登录失败2" + "\n" + "错误码: " + ex.getCode() + "\n" + "错误信息:" + ex.getMessage());
        view.gotoPhoneLogin();
    }

    public void loginWithRefreshToken(Context context, String refreshToken) {
        HttpSet.INSTANCE.loginRefreshToken(context, refreshToken, new JsonCallback<JavaBaseBean<LoginBean>>() {
            @Override
            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                super.onError(response);
                LogUtilHt.d(response.toString());
                view.showLoading(false);
                view.gotoPhoneLogin();
            }

            @Override
            public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
                super.onSuccess(response);
                // Each step of response, body and message is checked. A missing one is handled by
                // calling onError, which hides loading and goes to phone login.
                if (response != null && response.body() != null && response.body().getMessage() != null) {
                    LoginBean loginBean = response.body().getMessage();
                    // The login bean is stored and the auto-login flag set before the jump is
                    // scheduled.
                    UserInstance.getInstance().setLoginBeanForAutoLogin(loginBean);
                    UserInstance.getInstance().setAutoLogin(true);
                    view.scheduleTransPageJump();
                } else {
                    onError(response);
                }
            }

            @Override
            public void afterConvertSuccess(JavaBaseBean<LoginBean> loginBeanJavaBaseBean) {

            }

            @Override
            public boolean showErrorFromServer() {
                return false;
            }
        });
    }

    // 空回调结果
    public static Unit emptyResult() {
        // Returns null typed as Unit, as showLoading and startLoading also do.
        return null;
    }

    // 显示加载状态，返回空回调结果
    public Unit startLoading() {
        // Shows loading through showLoading and discards its null result.
        showLoading();
        return null;
    }
}
