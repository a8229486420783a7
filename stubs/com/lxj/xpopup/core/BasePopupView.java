// Stand-in for XPopup's BasePopupView (XPopup is not served by Maven Central): a full-screen dimmed
// view shown in a Dialog over the activity; on the first show it inflates getImplLayoutId() and
// calls onCreate(), then honours the Builder's options (back key, touch outside, destroy on dismiss)
// and reports to the XPopupCallback.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private Dialog dialog;
    private boolean isCreated;
    private boolean isShow;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
    }

    /** Layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once the content is made, before the popup first shows. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** The content view made from getImplLayoutId(). */
    public View getPopupImplView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public boolean isShow() {
        return isShow;
    }

    public BasePopupView show() {
        onMain(this::doShow);
        return this;
    }

    public void dismiss() {
        onMain(this::doDismiss);
    }

    /** Makes the content view; the default inflates getImplLayoutId(). */
    protected View createPopupImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Where the content sits in the screen. */
    int getPopupGravity() {
        return Gravity.CENTER;
    }

    private void doShow() {
        if (isShow) return;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (dialog == null) {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    boolean handled = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                    if (!handled && popupInfo.isDismissOnBackPressed) dismiss();
                }
                return true;
            });
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!isCreated) {
            View impl = createPopupImplView();
            LayoutParams params = impl.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) impl.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = getPopupGravity();
            addView(impl, params);
            isCreated = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        dialog.show();
        isShow = true;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
    }

    private void doDismiss() {
        if (!isShow) return;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        dialog.dismiss();
        isShow = false;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            isCreated = false;
            dialog = null;
        }
    }

    /** True when the point (in this view's coordinates) lies on the content. */
    boolean isInsideContent(float x, float y) {
        View impl = getPopupImplView();
        return impl != null && x >= impl.getLeft() && x < impl.getRight() && y >= impl.getTop() && y < impl.getBottom();
    }

    /** A tap that no content view took: outside the content it may dismiss the popup. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isInsideContent(event.getX(), event.getY())) {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        }
        return true;
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
