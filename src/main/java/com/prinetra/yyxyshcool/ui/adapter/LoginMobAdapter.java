/*
 * Customizes the one-key login page of the FlyVerify login SDK. On creation it hides the SDK's
 * default body and title, inflates its own layout into the SDK container, and wires that layout's
 * buttons. Consent to the agreements lives in one flag, agreedProtocol. Both the one-key login and
 * the WeChat path check that flag first; when it is false they show a privacy warning dialog whose
 * accept callback records consent and then continues the same action. The custom login button
 * drives the SDK by clicking the SDK's own hidden login button. A WeChat authorization is sent to
 * the backend, and the reply chooses between binding, NotTeacherActivity and loginWithUser, which
 * opens a session and then registers the push id.
 */
package com.prinetra.yyxyshcool.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.ui.component.CommonProgressDialog;
import cn.fly.verify.ui.component.LoginAdapter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.dialog.DialogChangeDomain;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.bean.UserInfoBean;
import com.prinetra.yyxyshcool.http.HttpSet;
import com.prinetra.yyxyshcool.ui.activity.AccountLoginActivity;
import com.prinetra.yyxyshcool.ui.activity.AgreementWebActivity;
import com.prinetra.yyxyshcool.ui.activity.NotTeacherActivity;
import com.prinetra.yyxyshcool.ui.activity.OneKeyBindActivity;
import com.prinetra.yyxyshcool.ui.activity.PhoneLoginActivity;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;
import com.prinetra.yyxyshcool.ui.pop.PrivacyProtocolWarnDialogBuilder;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;

import app.shared.core.util.AgreementUtils;
import app.shared.core.util.CarrierUtils;
import app.common.core.util.ThirdLoginUtil;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;

/**
 * Every view field is filled by initViews or initCustomViews during onCreate, so none of them can
 * be used before onCreate has run.
 */
public class LoginMobAdapter extends LoginAdapter {
    public EditText customPhoneInput;
    public Button customButton;
    public Button logoutButton;
    public Button domainButton;
    public TextView securityPhoneText;
    public CheckBox agreementCheckbox;
    public TextView tipText;
    public TextView otherPhoneText;
    public TextView wechatText;
    public TextView passwordText;
    public TextView privacyText;
    public TextView phonePwdText;
    public Button loginButton;
    public View cusView;
    public ImageView agreeImageView;
    /**
     * Filled from the WeChat login reply; it is passed to OneKeyBindActivity under
     * THIRD_ID_CREDENTIAL when the account has no bound users.
     */
    public String loginCredential;
    /**
     * Chosen by buildProtocolText from the carrier type; the carrier-terms span opens this URL
     * when tapped.
     */
    public String protocolUrl;
    /**
     * The single consent flag read by onLoginClick and checkAgreementAndAuth; setAgreed,
     * agreeAndContinue and agreeAndAuthorize set it, and the check image is updated alongside it.
     */
    public boolean agreedProtocol = false;
    public Activity activity;
    public RelativeLayout titleLayout;
    public LinearLayout containerView;
    public ViewGroup bodyView;

    /**
     * Accept callback of the privacy warning shown by onLoginClick; it is declared with a Unit
     * return so it fits the Kotlin function type of the dialog builder. It records consent and
     * then runs the same steps as the agreed branch of onLoginClick.
     */
    private kotlin.Unit agreeAndContinue() {
        agreedProtocol = true;
        agreeImageView.setImageResource(R.mipmap.icon_check_box_img_selected);
        // The SDK's own checkbox is ticked before its button is clicked, so the SDK sees consent
        // when the click is handled.
        agreementCheckbox.setChecked(true);
        // loginButton is the SDK's hidden login button from getLoginBtn; clicking it starts the
        // SDK's one-key login.
        loginButton.performClick();
        // The SDK's progress dialog is replaced by an XPopup loading view.
        CommonProgressDialog.dismissProgressDialog();
        new XPopup.Builder(activity).asLoading("加载中").show();
        return null;
    }

    /**
     * Runs when the privacy warning is accepted before third-party authorization. Consent is
     * recorded before authorize so a later tap skips the dialog.
     */
    private kotlin.Unit agreeAndAuthorize(String platformName) {
        agreedProtocol = true;
        agreeImageView.setImageResource(R.mipmap.icon_check_box_img_selected);
        ThirdLoginUtil.authorize(platformName, platformListener);
        return null;
    }

    /**
     * Link callback of the warning dialog: 1 opens the user agreement and any other value opens
     * the privacy policy. Nothing opens while the page URL bean is not loaded.
     */
    private kotlin.Unit openAgreementPage(Integer i) {
        if (UserInstance.getInstance().getPageUrlBean() != null) {
            LogUtilHt.d((i == 1 ? "用户协议" : "隐私政策"));
            String showUrl = i == 1 ?
                    UserInstance.getInstance().getPageUrlBean().getUserAgreement() :
                    UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
            AgreementWebActivity.launch(activity, showUrl);
        }
        return null;
    }

    /**
     * Stores the trimmed input as the custom phone number, so blank input stores an empty string.
     */
    private void saveCustomPhone(View it) {
        UserInstance.getInstance().setCustomPhone(customPhoneInput
                .getText().toString().trim());
        LogUtilHt.d("自定义手机号为：" + UserInstance
                .getInstance().getCustomPhone());
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
    }

    private void onPasswordClick(View v) {
        activity.startActivity(new Intent(activity, AccountLoginActivity.class));
    }

    /*
        * 登录按钮点击监听
        * */
    private void onLoginClick(View v) {
        if (agreedProtocol) {
            agreementCheckbox.setChecked(true);
            loginButton.performClick();
            CommonProgressDialog.dismissProgressDialog();
            new XPopup.Builder(activity).asLoading("加载中")
                    .show();
        } else {
            new PrivacyProtocolWarnDialogBuilder()
                    .create(activity, integer -> openAgreementPage(integer),
                            () -> null,
                            () -> agreeAndContinue()).show();
        }
    }

    /**
     * Keeps the consent flag and the check image in step; the SDK checkbox is left alone and is
     * only ticked just before the SDK button is clicked.
     */
    private void setAgreed(boolean agreed) {
        this.agreedProtocol = agreed;
        agreeImageView.setImageResource(agreed ? R.mipmap.icon_check_box_img_selected
                : R.mipmap.icon_check_box_img_unselected);
    }

    /**
     * AgreementUtils gets the current state and two options, and whatever state it reports back is
     * applied through setAgreed.
     */
    private void onAgreeClick(View it) {
        AgreementUtils.AgreementOptions options = AgreementUtils.getAgreementOptions();
        AgreementUtils.toggleAgreement(agreedProtocol, activity, options.getFirst(), options.getSecond(),
                agreed -> setAgreed(agreed));
    }

    /*
        * 设置环境
        * */
    private void onChangeDomainClick(View v) {
        DialogChangeDomain changeDomainDialog = new DialogChangeDomain(getActivity());
        new XPopup.Builder(getActivity()).enableDrag(true).
                dismissOnTouchOutside(true).isDestroyOnDismiss(true).asCustom(changeDomainDialog
        ).show();
    }

    //显示protocolText
    public final SpannableString buildProtocolText() {
        String carrierTerms = "";
        if (CarrierUtils.getCarrierType() == 1) {
            protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            carrierTerms = "《中国移动认证服务条款》";
        } else if (CarrierUtils.getCarrierType() == 2) {
            protocolUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            carrierTerms = "《中国联通认证服务条款》";
        } else if (CarrierUtils.getCarrierType() == 3) {
            protocolUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            carrierTerms = "《中国电信认证服务条款》";
        }
        String string = "我已阅读并同意" + carrierTerms + "《用户协议》《隐私政策》并授权拾光喵校园获取本机号码";
        // Resources come from the SDK's stored context, not from the activity field.
        int textColor = MobSDK.getContext().getResources().getColor(R.color.color_8A9199);
        int selectedColor =  Color.parseColor("#219EFF");
        final SpannableString spStr = new SpannableString(string);
        int index = string.indexOf(carrierTerms);
        // Grey covers the full text first; the blue spans added later over the titles are drawn
        // over it.
        spStr.setSpan(new ForegroundColorSpan(textColor), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                LogUtilHt.d("一键登录页-运营商链接跳转-跳转url："+protocolUrl);
                AgreementWebActivity.launch(activity, protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Removes the default link underline; the colour comes from the separate
                // ForegroundColorSpan.
                paint.setUnderlineText(false);
            }
        }, index, index + carrierTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(selectedColor), index, index + carrierTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String str = "《用户协议》";
        if (!TextUtils.isEmpty(str)) {
            int userAgreementIndex = string.indexOf(str);
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    LogUtilHt.d("一键登录页-用户协议跳转-跳转url："+protocolUrl);
                    // The agreement URL is looked up at tap time, so it uses whatever page URL
                    // bean is loaded then.
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        AgreementWebActivity.launch(activity, UserInstance.getInstance().getPageUrlBean().getUserAgreement());
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setUnderlineText(false);
                }
            }, userAgreementIndex, userAgreementIndex + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(selectedColor), userAgreementIndex, userAgreementIndex + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        str = "《隐私政策》";
        if (!TextUtils.isEmpty(str)) {
            // The privacy title appears once in the sentence, so lastIndexOf finds the same
            // position indexOf would.
            int privacyIndex = string.lastIndexOf(str);
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    LogUtilHt.d("一键登录页-隐私政策跳转-跳转url："+protocolUrl);
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        AgreementWebActivity.launch(activity, UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy());
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setUnderlineText(false);
                }
            }, privacyIndex, privacyIndex + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(selectedColor), privacyIndex, privacyIndex + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spStr;
    }

    /**
     * Opens the SMS phone login and closes the SDK authorization page, so going back does not
     * return to one-key login.
     */
    private void openPhoneLogin(View v) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivity(intent);
        FlyVerify.finishOAuthPage();
    }

    /**
     * 授权监听器
     */
    public final PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            // The platform database holds the authorized user id and name that the backend login
            // call needs.
            PlatformDb platformDb = platform.getDb();
            HttpSet.INSTANCE.weChatLogin(activity, platformDb.getUserId(), platformDb.getUserName(), new JsonCallback<JavaBaseBean<UserInfoBean>>() {

                @Override
                public void afterConvertSuccess(JavaBaseBean<UserInfoBean> javaBaseBean) {

                }

                @Override
                public void onError(Response<JavaBaseBean<UserInfoBean>> response) {
                    super.onError(response);
                    Toast.makeText(activity,
                            response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Response<JavaBaseBean<UserInfoBean>> response) {
                    super.onSuccess(response);
                    // The credential is stored before branching, so every branch below has it
                    // available.
                    loginCredential = response.body().getMessage().getLoginCredential();
                    UserInstance.getInstance().setLoginCredential(loginCredential);
                    if (response.body() != null && response.body().getMessage() != null &&
                            response.body().getMessage().getAccount() != null) {
                        UserInstance.getInstance().setPhoneNo(response.body().getMessage().getAccount().getPhoneNo());
                    }
                    // A null user list means the third-party account is not bound, an empty list
                    // goes to NotTeacherActivity, and any other list continues to loginWithUser.
                    if (response.body().getMessage().getUsers() == null) {
                        //未绑定
                        Intent intent = new Intent(activity, OneKeyBindActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("THIRD_ID_CREDENTIAL",loginCredential);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (response.body().getMessage().getUsers().isEmpty()) {
                        //老师以外的
                        Intent intent = new Intent(activity, NotTeacherActivity.class);
                        activity.startActivity(intent);
                    } else {
                        //跳转
                        loginWithUser(response.body().getMessage());
                    }
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            //点击微信可再次执行授权流程
            platform.removeAccount(true);
            // removeAccount(true) clears the stored authorization, so the next tap starts a new
            // authorization.
            Toast.makeText(activity, "授权失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            //点击微信可再次执行授权流程
            platform.removeAccount(true);
            Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens a session for the user chosen by filterUser. When filterUser returns null it shows a
     * toast and stops, so neither request is sent. Otherwise the push id request is sent straight
     * after the login request is issued, without waiting for the login result.
     */
    public final void loginWithUser(UserInfoBean bean) {
        if (bean.filterUser() == null) {
            Toast.makeText(activity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show();
            return;
        }
        // Called from the WeChat success branch with the reply message, whose credential
        // identifies the third-party login.
        HttpSet.INSTANCE.gotoLogin(activity, bean.filterUser().getUserId(), bean.getLoginCredential(), new JsonCallback<JavaBaseBean<LoginBean>>() {
            @Override
            public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
                super.onSuccess(response);
                // The login bean is stored before navigating so the next page can read it.
                UserInstance.getInstance().setLoginBean(response.body().getMessage());
                // Clears the back stack except WebBrowActivity, so back does not lead to the login
                // pages.
                MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity.class);
                // The page opened after login comes from the loaded page URL bean.
                String string = UserInstance.getInstance().getPageUrlBean().getTransPage();
                LogUtilHt.d("账号登录页-跳转url：" + string);
                WebBrowActivity.launch(activity, string);
            }

            @Override
            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                super.onError(response);
                Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterConvertSuccess(JavaBaseBean<LoginBean> javaBaseBean) {
            }
        });

        // The account id is saved under JPUSH_LOGIN_ACCT_ID and sent together with the value read
        // under JPUSH_REGISTRATION_ID.
        // Without an account there is no account id to save the push id under.
        if (bean.getAccount() == null) return;
        com.blankj.utilcode.util.SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", bean.getAccount().getLoginAcctId());
        HttpSet.INSTANCE.saveJPushId(activity, bean.getAccount().getLoginAcctId(),
                com.blankj.utilcode.util.SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"), new JsonCallback<JavaBaseBean<String>>() {
                    @Override
                    public void afterConvertSuccess(JavaBaseBean<String> javaBaseBean) {

                    }
                });
    }



    /**
     * 微信授权监听
     */
    private void onWechatClick(View v) {
        // Platform name comes from the WeChat platform class, so the shared listener handles the
        // result.
        checkAgreementAndAuth(Wechat.NAME);
    }

    /**
     * Authorizes the named platform at once when consent is already given; otherwise authorization
     * waits for the dialog's accept callback.
     */
    public final void checkAgreementAndAuth(String platformName) {
        if (agreedProtocol) {
            //已同意协议
            ThirdLoginUtil.authorize(platformName, platformListener);
        } else {
            //弹窗提示
            new PrivacyProtocolWarnDialogBuilder()
                    .create(activity, integer -> openAgreementPage(integer), () -> null,
                            () -> agreeAndAuthorize(platformName)).show();
        }
    }

    /**
     * Must run first, because every other method here uses activity, containerView or the SDK
     * views it collects from the base class.
     */
    public final void initViews() {
        bodyView = getBodyView();
        containerView = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        //原登陆btn
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheckbox = getAgreementCheckbox();
    }

    /**
     * Needs cusView inflated and securityPhoneText set, which onCreate ensures before calling it.
     */
    public final void initCustomViews() {
        customPhoneInput = cusView.findViewById(R.id.cus_phone);
        customButton = cusView.findViewById(R.id.cus_btn);
        logoutButton = cusView.findViewById(R.id.cus_logout_btn);
        domainButton = cusView.findViewById(R.id.cus_set_domain_btn);
        // The test block starts hidden and is shown only in debug builds.
        if (UrlStateUtils.INSTANCE.isDebug()) {
            cusView.findViewById(R.id.for_test).setVisibility(View.VISIBLE);
        }

        customButton.setOnClickListener(v -> {
            saveCustomPhone(v);
        });
        logoutButton.setOnClickListener(v1 -> UserInstance
                .getInstance().logout());
        domainButton.setOnClickListener(v2 -> {
            onChangeDomainClick(v2);
        });
        phonePwdText = cusView.findViewById(R.id.phone_pwd);
        // Copies the number text from the SDK's text view, which is hidden together with the body
        // view.
        phonePwdText.setText(securityPhoneText.getText());
        privacyText = cusView.findViewById(R.id.privacy_protocol_tv);
        // The movement method and transparent highlight set below are needed for taps on the spans
        // to work without a lasting highlight.
        privacyText.setText(buildProtocolText());
        //设置点击后的颜色为透明，否则会一直出现高亮
        privacyText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        //设置显示为可点击状态
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeImageView = cusView.findViewById(R.id.agree_or_not);
        agreeImageView.setOnClickListener(v -> {
            onAgreeClick(v);
        });
        cusView.findViewById(R.id.login_btn).setOnClickListener(v -> {
            onLoginClick(v);
        });
        tipText = cusView.findViewById(R.id.tip_1);
        // For carrier types 1 to 3 the tip names the carrier providing authentication; for any
        // other type it stays empty.
        int carrierId = CarrierUtils.getCarrierType();
        String tip = "";
        if (carrierId == 1) {
            tip = "中国移动提供认证服务";
        } else if (carrierId == 2) {
            tip = "中国联通提供认证服务";
        } if (carrierId == 3) {
            tip = "中国电信提供认证服务";
        }
        tipText.setText(tip);
        otherPhoneText = cusView.findViewById(R.id.other_phone);
        wechatText = cusView.findViewById(R.id.wechat);
        passwordText = cusView.findViewById(R.id.password);
        otherPhoneText.setOnClickListener(v -> {
            openPhoneLogin(v);
        });
        wechatText.setOnClickListener(v -> {
            onWechatClick(v);
        });
        passwordText.setOnClickListener(v -> {
            onPasswordClick(v);
        });
    }

    /*
    * 竖屏设置
    * */
    public final void lockOrientation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /*
    * 状态栏颜色 高度 设置
    * */
    public final void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above this call replaces the earlier flags: LAYOUT_STABLE is
                // dropped and LIGHT_STATUS_BAR gives dark status icons.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Stops the container from padding for the status bar, which would undo the full-screen
        // layout above.
        containerView.setFitsSystemWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // On API 28 and above, lets the window extend into a display cutout on the short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        setupStatusBar();
        lockOrientation();
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        cusView = View.inflate(activity, R.layout.activity_login_mob_one_key_login, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setGravity(Gravity.CENTER);
        containerView.addView(cusView, params);
        initCustomViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies the number from the SDK view again each time the page comes back to the
        // foreground, so the custom label matches it.
        phonePwdText.setText(securityPhoneText.getText());
        LogUtilHt.d("LoginMobAdapter-onResume");
    }
}
