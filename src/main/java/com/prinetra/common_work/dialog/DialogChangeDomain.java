/*
 * Lets the user switch the app's server domain at runtime. The popup shows the current domains,
 * preset buttons record a choice and preview its address, and a custom option enables free text
 * entry. Confirming stores the choice under the "device" SPUtils store, then after a delay
 * relaunches the app and ends the process. The selected type field carries state from the buttons
 * to the confirm handler.
 */
package com.prinetra.common_work.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;
import com.prinetra.common_work.databinding.DialogChangeDomainBinding;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.lxj.xpopup.core.CenterPopupView;

import com.blankj.utilcode.util.SPUtils;

import java.util.Objects;

/**
 * Popup for choosing a domain. Confirming writes the choice through SPUtils.getInstance("device") and restarts the
 * app.
 */
public class DialogChangeDomain extends CenterPopupView {
    private static final int TYPE_RELEASE = 1;
    private static final int TYPE_TEST = 2;
    private static final int TYPE_DEV = 3;
    private static final int TYPE_CUSTOM = 4;
    private static final int TYPE_UAT = 5;
    /**
     * Defaults to TYPE_TEST, so confirming without pressing any button stores TAG_TEST.
     */
    private int type = TYPE_TEST;
    private DialogChangeDomainBinding binding;

    public DialogChangeDomain(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_change_domain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binds the popup's content view inflated from getImplLayoutId. A null result means no
        // binding exists for it, and then no listeners are wired.
        binding=DataBindingUtil.bind(getPopupImplView());
        if (binding== null)return;
        binding.tip12.setText(UrlStateUtils.INSTANCE.getCurrDomains());
        // The custom field stays disabled until a custom button is chosen.
        binding.tip32.setEnabled(false);
        // Each preset button sets the type, previews its address in tip22, and clears and disables
        // tip32 so leftover custom text is not kept.
        binding.releaseBtn.setOnClickListener(view -> {
            type = TYPE_RELEASE;
            binding.tip22.setText("https://release.example/basic");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });
        binding.testBtn.setOnClickListener(view -> {
            type = TYPE_TEST;
            binding.tip22.setText("https://test.example/basic");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });
        binding.devBtn.setOnClickListener(view -> {
            type = TYPE_DEV;
            binding.tip22.setText("http://dev.example:89/basic");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });
        binding.uatBtn.setOnClickListener(view -> {
            type = TYPE_UAT;
            binding.tip22.setText("https://app.example/web/yuyueh5_uat/index.html#");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });
        // Clears the field and enables it for free entry. Confirm then needs non-empty text.
        binding.customBtn.setOnClickListener(view -> {
            type = TYPE_CUSTOM;
            Toast.makeText(getContext(), "请输入自定义域名", Toast.LENGTH_SHORT).show();
            binding.tip32.setText("");
            binding.tip32.requestFocus();
            binding.tip32.setEnabled(true);
        });
        // Same custom type, but prefills tip32 with a fixed address.
        binding.customBtn2.setOnClickListener(view -> {
            type = TYPE_CUSTOM;
            binding.tip32.setText("http://192.168.83.116:10086/#/pages/packageLogin/pages/Index?client=teacher");
            binding.tip32.requestFocus();
            binding.tip32.setEnabled(true);
        });
        binding.confirmBtn.setOnClickListener(view -> {
            boolean needRestart = false;
            // Each preset stores its tag under KEY_URL_STATE and empties KEY_CUSTOM_URL. The
            // custom case writes only KEY_CUSTOM_URL and leaves KEY_URL_STATE unchanged.
            switch (type) {
                case TYPE_RELEASE:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_RELEASE");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL", "");
                    needRestart = true;
                    break;
                case TYPE_TEST:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_TEST");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL", "");
                    needRestart = true;
                    break;
                case TYPE_DEV:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_DEV");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL", "");
                    needRestart = true;
                    break;
                case TYPE_UAT:
                    SPUtils.getInstance("device").put("KEY_URL_STATE", "TAG_UAT");
                    SPUtils.getInstance("device").put("KEY_CUSTOM_URL", "");
                    needRestart = true;
                    break;
                case TYPE_CUSTOM:
                    // Empty custom text shows a prompt and sets no restart, so the popup stays
                    // open for another try.
                    if (!TextUtils.isEmpty(binding.tip32.getText().toString())) {
                        SPUtils.getInstance("device").put("KEY_CUSTOM_URL", binding.tip32.getText().toString());
                        needRestart = true;
                    } else {
                        Toast.makeText(getContext(), "请输入自定义域名", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            if (needRestart) {
                Toast.makeText(getContext(), "即将重启", Toast.LENGTH_SHORT).show();
                // 延时 1500 毫秒重启 APP
                new Handler(Objects.requireNonNull(Looper.myLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartAPP(getContext());
                        // Ends the current process after the launch intent is sent, so the new
                        // instance rereads the stored values.
                        System.exit(0);
                    }
                }, 1500);
            }
        });
    }

    private void restartAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (intent != null) {
            // FLAG_ACTIVITY_CLEAR_TOP is added only when the package has a launch intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
