package com.prinetra.baselibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.core.mvp.presenter.BasePresenter;

/**
 * Base of the MVP screens. onCreate makes the presenter and hands it this screen as its view, sets
 * the content (through data binding when isBinding()), then runs initStateLayout, initViews,
 * initData and initListener in that order.
 */
public abstract class MvpActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    public P presenter;
    public Activity activity;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        presenter = initPresenter();
        presenter.attachView((V) this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (isBinding()) {
                setContentViewByBinding(layoutId);
            } else {
                setContentView(layoutId);
            }
        }
        initStateLayout();
        initViews(savedInstanceState);
        initData();
        initListener();
    }

    public abstract P initPresenter();

    /**
     * The screen's layout; 0 (the default) sets no content.
     */
    public int getLayoutId() {
        return 0;
    }

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    public void initListener() {
    }

    public void initStateLayout() {
    }

    /**
     * Whether the layout is set through data binding (setContentViewByBinding).
     */
    public boolean isBinding() {
        return false;
    }

    public void setContentViewByBinding(int layoutId) {
        getContentViewByBinding(layoutId);
    }

    public <T extends ViewDataBinding> T getContentViewByBinding(int layoutId) {
        return DataBindingUtil.setContentView(this, layoutId);
    }

    public Activity getThisActivity() {
        return this;
    }

    /**
     * Finishes the screen after the current message, so a caller can still finish its own work.
     */
    public void finishPost() {
        new Handler(Looper.getMainLooper()).post(this::finish);
    }

    public void gotoActivity(Class<?> clazz) {
        gotoActivity(clazz, false);
    }

    public void gotoActivity(Class<?> clazz, boolean isFinish) {
        gotoActivity(clazz, isFinish, null);
    }

    /**
     * Starts clazz with the bundle as its extras; finishes this screen when isFinish.
     */
    public void gotoActivity(Class<?> clazz, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }
}
