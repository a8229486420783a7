/*
 * Customizes the one-key phone-binding screen of the verification SDK's LoginAdapter by hiding the
 * SDK's body and title and inflating a custom layout into its container. onCreate must call
 * bindViews first, because setupStatusBar, setPortrait and setupViews read the fields it fills.
 * setupViews must also wait until rootView is inflated. The custom bind button triggers the SDK's
 * hidden login button, and the other-phone link opens PhoneBindActivity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shared.core.util.CarrierUtils;

import cn.fly.verify.ui.component.LoginAdapter;

import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.ui.activity.OneKeyBindActivity;
import com.prinetra.yyxyshcool.ui.activity.PhoneBindActivity;

public class OneKeyBindAdapter extends LoginAdapter {
    public Activity activity;
    public ViewGroup bodyView;
    public LinearLayout containerView;
    public TextView phonePwdText;
    public Button loginButton;
    public TextView securityPhoneText;
    public CheckBox agreementCheckBox;
    public View rootView;
    public TextView tipText;
    public TextView otherPhoneText;
    public RelativeLayout titleLayout;

    public final void bindViews() {
        bodyView = getBodyView();
        // The container is cast to LinearLayout because onCreate later sets its gravity and adds
        // the custom view with LinearLayout params.
        containerView = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheckBox = getAgreementCheckbox();
    }

    public final void setupViews() {
        phonePwdText = rootView.findViewById(R.id.phone_pwd);
        // The number shown is copied from the SDK's security phone text view, and onResume copies
        // it again.
        phonePwdText.setText(securityPhoneText.getText());
        rootView.findViewById(R.id.bind_btn).setOnClickListener(this::onBindClicked);
        tipText = rootView.findViewById(R.id.tip_1);
        // A carrier value outside 1 to 3 leaves the tip text empty.
        int operator = CarrierUtils.getCarrierType();
        String tip;
        // 运营商类型：1 移动，2 联通，3 电信
        switch (operator) {
            case 1:
                tip = "中国移动提供认证服务";
                break;
            case 2:
                tip = "中国联通提供认证服务";
                break;
            case 3:
                tip = "中国电信提供认证服务";
                break;
            default:
                tip = "";
        }
        tipText.setText(tip);
        otherPhoneText = rootView.findViewById(R.id.other_phone);
        otherPhoneText.setOnClickListener(this::onOtherPhoneClicked);
    }

    public final void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, content is laid out behind a transparent status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, this second call replaces the earlier flags: it drops
                // LAYOUT_STABLE and adds dark status bar icons for a light background.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // fitsSystemWindows is turned off so the container extends under the status bar instead of
        // being padded below it.
        containerView.setFitsSystemWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // On API 28 and above, the window may also lay out into a display cutout on the short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public final void setPortrait() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Portrait is only requested on API 28 and above; lower versions keep the activity's
            // existing orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bindViews();

        setupStatusBar();

        setPortrait();

        // The SDK's body and title are hidden but stay in the view tree, so their login button,
        // checkbox and phone text can still be driven from the custom layout.
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);


        rootView = View.inflate(activity, R.layout.activity_login_mob_one_key_bind, null);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerView.setGravity(Gravity.CENTER);
        // The custom layout is inflated with a null parent, so its size comes only from
        // rootParams, which fills the container.
        containerView.addView(rootView, rootParams);

        setupViews();
    }

    private void onOtherPhoneClicked(View v) {
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        // The login credential and the H5 back URL are passed as extras. The URL comes from a
        // static field on OneKeyBindActivity.
        intent.putExtra("THIRD_ID_CREDENTIAL", UserInstance.getInstance().getLoginCredential());
        intent.putExtra("BIND_BY_H5_URL", OneKeyBindActivity.mBindingByH5UrlForBack);
        activity.startActivity(intent);
    }

    private void onBindClicked(View v) {
        // The agreement box is checked before the click, so the SDK's login action runs with the
        // agreement already accepted.
        agreementCheckBox.setChecked(true);
        loginButton.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The number is copied again on resume so it follows the SDK's text view if that changed
        // while the screen was paused.
        phonePwdText.setText(securityPhoneText.getText());
        LogUtilHt.d("BindMobAdapter-onResume");
    }
}
