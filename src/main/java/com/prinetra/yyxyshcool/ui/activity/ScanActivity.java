/*
 * Hosts the scanning fragment and receives its outcome through ScanResultListener. A success posts
 * the text as an EventAfterScan on the default EventBus and closes the screen. A failure only
 * shows a toast, so the scanner stays open for another try. ScanFragment.newInstance turns the
 * intent's "param" string into the fragment's arguments.
 */
package com.prinetra.yyxyshcool.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.prinetra.common_work.event.EventAfterScan;
import com.prinetra.yyxyshcool.R;

import org.greenrobot.eventbus.EventBus;

import app.databinding.ActivityScanBindingImpl;
import app.scan.ScanFragment;
import app.verify.callback.ScanResultListener;

/**
 * 扫码页：承载 ScanFragment，参数 "param" 为 H5 传来的 JSON；识别结果以 EventAfterScan 发出后关闭。
 */
public class ScanActivity extends AppCompatActivity implements ScanResultListener {
    public ActivityScanBindingImpl binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
        binding.arrowBack.setOnClickListener(v -> finish());
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment together with its arguments.
        if (savedInstanceState == null) {
            ScanFragment fragment = new ScanFragment();
            fragment.setArguments(ScanFragment.newInstance(getIntent().getStringExtra("param")));
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.layoutFrame.getId(), fragment)
                    .commit();
        }
    }

    @Override
    public void onScanSuccess(String result) {
        // The result goes out as an event, so whichever subscriber asked for the scan receives it
        // after this screen has closed.
        EventBus.getDefault().post(new EventAfterScan(result));
        finish();
    }

    @Override
    public void onScanFailed() {
        ToastUtils.showShort("未识别到二维码");
    }
}
