// Stand-in for FlyVerify's sign-in page (carrier one-key sign-in service): title bar with a close button, the masked
// number, the login button, the agreement box and "other login"; the app's LoginAdapter restyles it.
package cn.fly.verify;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.fly.verify.datatype.VerifyResult;
import cn.fly.verify.ui.component.CommonProgressDialog;
import cn.fly.verify.ui.component.LoginAdapter;

public class AuthPageActivity extends FragmentActivity {
    private LoginAdapter adapter;
    private CheckBox agreementCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlyVerify.page = this;

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setFitsSystemWindows(true);

        RelativeLayout titleLayout = new RelativeLayout(this);
        TextView close = new TextView(this);
        close.setText("×");
        close.setTextSize(24);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(v -> cancel());
        titleLayout.addView(close);
        container.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView phone = new TextView(this);
        phone.setText(FlyVerify.maskedPhone());
        phone.setTextSize(24);
        body.addView(phone);
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> onLoginClick());
        body.addView(login);
        agreementCheckbox = new CheckBox(this);
        agreementCheckbox.setText("我已阅读并同意认证服务条款");
        agreementCheckbox.setOnCheckedChangeListener((button, checked) -> {
            if (FlyVerify.pageEvents != null && FlyVerify.pageEvents.checkboxStatusChanged != null) {
                FlyVerify.pageEvents.checkboxStatusChanged.handle(checked);
            }
        });
        body.addView(agreementCheckbox);
        TextView other = new TextView(this);
        other.setText("其他登录方式");
        other.setOnClickListener(v -> {
            if (FlyVerify.verifyCallback != null) {
                FlyVerify.verifyCallback.onOtherLogin();
            }
        });
        body.addView(other);
        container.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(container);

        adapter = FlyVerify.newAdapter();
        adapter.attach(this, container, titleLayout, body, login, phone, agreementCheckbox);
        adapter.onCreate();
        if (FlyVerify.pageEvents != null && FlyVerify.pageEvents.pageOpened != null) {
            FlyVerify.pageEvents.pageOpened.handle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (FlyVerify.page == this) {
            FlyVerify.page = null;
        }
        if (FlyVerify.pageEvents != null && FlyVerify.pageEvents.pageClosed != null) {
            FlyVerify.pageEvents.pageClosed.handle();
        }
    }

    private void cancel() {
        VerifyCallback callback = FlyVerify.verifyCallback;
        FlyVerify.verifyCallback = null;
        finish();
        if (callback != null) {
            callback.onUserCanceled();
        }
    }

    private void onLoginClick() {
        if (FlyVerify.pageEvents != null && FlyVerify.pageEvents.loginBtnClicked != null) {
            FlyVerify.pageEvents.loginBtnClicked.handle();
        }
        if (!agreementCheckbox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        VerifyCallback callback = FlyVerify.verifyCallback;
        if (callback == null) {
            return;
        }
        CommonProgressDialog.showProgressDialog(this);
        // This stub builds the result locally and makes no carrier request, unlike FlyVerify,
        // which gets the token from the carrier over the mobile network before it calls
        // onComplete.
        VerifyResult result = FlyVerify.newResult();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onComplete(result);
            if (FlyVerify.autoFinish) {
                finish();
            }
        });
    }
}
