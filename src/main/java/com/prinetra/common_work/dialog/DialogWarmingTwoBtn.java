/*
 * Two-button notice popup. The title and text are fixed at construction and written into the
 * layout in onCreate. confirmClick may be set with setConfirmClick at any time before the click,
 * because the listener reads the field only when confirm is tapped.
 */
package com.prinetra.common_work.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.prinetra.common_work.R;

/**
 * Notice popup with a title, a text and two buttons. Cancel only closes it; confirm closes it and
 * runs the click set with setConfirmClick.
 */
public class DialogWarmingTwoBtn extends CenterPopupView {
    private final String title;
    private final String content;
    /**
     * Stays null unless setConfirmClick is called; confirm then only closes the popup.
     */
    private View.OnClickListener confirmClick;

    public DialogWarmingTwoBtn(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
    }

    public void setConfirmClick(View.OnClickListener confirmClick) {
        this.confirmClick = confirmClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_warming_two_btn;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_warming_title)).setText(title);
        ((TextView) findViewById(R.id.tv_warming_content)).setText(content);
        findViewById(R.id.tv_warming_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_warming_confirm).setOnClickListener(v -> {
            // The popup is closed first, then the listener receives the tapped confirm view.
            dismiss();
            if (confirmClick != null) {
                confirmClick.onClick(v);
            }
        });
    }
}
