package com.prinetra.common_work.base_mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.core.mvp.presenter.BasePresenter;

/**
 * Base of the MVP fragments. onCreateView inflates getCreateViewLayoutId(), hands the view to
 * setDataBinding, then runs initViews, initFragmentData and initListener. The presenter is made
 * in onCreate and given this fragment as its view.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends Fragment {
    public P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        presenter.attachView((V) this);
    }

    /**
     * A fragment without a presenter of its own gets the plain base presenter.
     */
    @SuppressWarnings("unchecked")
    public P initPresenter() {
        return (P) new BasePresenter<V>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getCreateViewLayoutId(), container, false);
        setDataBinding(contentView);
        initViews(savedInstanceState);
        initFragmentData();
        initListener();
        return contentView;
    }

    public abstract int getCreateViewLayoutId();

    /**
     * Takes the binding of the inflated view, through getContentViewByBinding.
     */
    public abstract void setDataBinding(View contentView);

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initFragmentData();

    public void initListener() {
    }

    public <T extends ViewDataBinding> T getContentViewByBinding(View contentView) {
        return DataBindingUtil.bind(contentView);
    }
}
