// Stand-in for XPopup's BottomPopupView (XPopup is not served by Maven Central): a popup whose content
// sits at the bottom of the screen; with enableDrag, dragging the content down by a third of its
// height closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class BottomPopupView extends BasePopupView {

    private float downY;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View impl = getPopupImplView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = popupInfo.enableDrag && isInsideContent(event.getX(), event.getY());
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dy = Math.max(0, event.getY() - downY);
                    impl.setTranslationY(dy);
                    if (popupInfo.xPopupCallback != null) {
                        popupInfo.xPopupCallback.onDrag(this, (int) dy, dy / impl.getHeight(), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float dy = Math.max(0, event.getY() - downY);
                    impl.setTranslationY(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > impl.getHeight() / 3f) dismiss();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
