/*
 * Hooks shared bookkeeping into the activity lifecycle in matched pairs. onStart adds the activity
 * to MyActivityManager's started list and onStop removes it; onCreate and onDestroy do the same
 * for the general list. A brightness ContentObserver is registered in onResume and unregistered in
 * onStop. If the signature check fails, a dialog that cannot be cancelled is posted, and its only
 * button ends the task's activities. Content views are inflated through DataBindingUtil, so
 * subclasses receive a binding object.
 */
package com.prinetra.common_work.base_mvp;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.baselibrary.base.MvpActivity;
import com.prinetra.common_work.R;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.SignatureChecker;

import com.gyf.immersionbar.ImmersionBar;
import app.core.mvp.presenter.BasePresenter;

/**
 * Base for binding-backed MVP screens. It registers with MyActivityManager, optionally styles the
 * bars through ImmersionBar, and checks the app signature on every resume.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends MvpActivity<V, P> {
    /**
     * Remains null unless initImmersionBar runs, which onCreate does only when
     * isImmersionBarEnabled is overridden to return true.
     */
    public ImmersionBar mImmersionBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mBrightnessObserver);
        checkSignature();
    }

    @Override
    public void onStart() {
        super.onStart();
        MyActivityManager.getInstance().addStartActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getContentResolver().unregisterContentObserver(mBrightnessObserver);
        MyActivityManager.getInstance().removeStartActivity(this);
    }

    public boolean isImmersionBarEnabled() {
        return false;
    }

    public int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * Example: a subclass asking for white on a device that cannot darken status-bar icons gets
     * black back.
     */
    public int getTrueStatusBarColor() {
        int statusBarColor = getStatusBarColor();
        if (!ImmersionBar.isSupportStatusBarDarkFont() && statusBarColor == R.color.white) {//如果不支持状态栏变色，且背景色为白色，这个时候要处理图标看不见的情况
            statusBarColor = R.color.black;
        }
        return statusBarColor;
    }

    @Override
    public void initStateLayout() {

    }

    @Override
    public void initListener() {

    }

    public void showSuccessLayout() {

    }

    public void showErrorLayout() {

    }

    public void showNetWorkErrorLayout() {

    }

    public void showNullLayout() {

    }

    public void immerseAndAllScreen(boolean isImmerse) {

        // Passing true gives dark icons over the transparent bar; false keeps light icons.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(isImmerse).init();

    }

    public void initImmersionBar() {
        int statusBarColor = getTrueStatusBarColor();
        int navigationBarColor = R.color.white;
        // Tests the requested colour, not the substituted one. A white request takes the statusBarDarkFont(true)
        // branch even when black is applied.
        if (getStatusBarColor() == R.color.white) {
            mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(statusBarColor).navigationBarColor(navigationBarColor).navigationBarDarkIcon(true).statusBarDarkFont(true);
        } else {
            mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(statusBarColor).navigationBarColor(navigationBarColor).navigationBarDarkIcon(true).statusBarDarkFont(false);
        }
        // Nothing is applied to the window until init() is called on the configured builder.
        mImmersionBar.init();
    }

    public void setViewHeight(View view, int h) {
        // The view must already have layout params, for example from being inflated into a parent,
        // or this line throws a NullPointerException.
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        viewLayoutParams.height = h;
        view.setLayoutParams(viewLayoutParams);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimension, so the height stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void toastShow(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    @Keep
    public <T extends ViewDataBinding> T getContentViewByBinding(int layoutId) {
        // Inflates the layout, sets it as this activity's content, and returns the binding cast to
        // the caller's type.
        return DataBindingUtil.setContentView(this, layoutId);
    }

    /**
     * new Handler() is bound to the looper of the thread that constructs the activity. onChange
     * has an empty body, so brightness changes trigger no action.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
        }
    };

    public void checkSignature() {
        SignatureChecker checker = new SignatureChecker(this);
        if (!checker.verifySignature()) {
            showSecurityWarning();
        }
    }

    private void showSecurityWarning() {
        // Posting to the main looper ensures the dialog is built and shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            new AlertDialog.Builder(activity)
                    .setTitle("安全警告")
                    .setMessage("应用可能被篡改，为了您的账户安全，请从官方渠道下载正版应用。")
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // finishAffinity closes this activity and all activities below it in the
                        // current task that share its affinity.
                        finishAffinity();
                    })
                    .show();
        });
    }

    @Override
    public boolean isBinding() {
        return true;
    }

    public void execAfterDraw(Runnable runnable) {
        // The runnable runs once, just before the next draw pass, and the listener removes itself
        // right after.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                runnable.run();
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels the current draw pass, so the frame is skipped and drawn
                // again on the next pass.
                return false;
            }
        });
    }
}
