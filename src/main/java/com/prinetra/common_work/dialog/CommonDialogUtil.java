/*
 * Holds a loading dialog that shows the common_dialog_loading layout centred in an undimmed window
 * that cannot be cancelled. show starts the frame animation on the waiting image, and dismiss and
 * window detach stop it. onCreate runs during the first show, so setContentShow only affects the
 * text if it is called before then.
 */
package com.prinetra.common_work.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prinetra.common_work.R;

public class CommonDialogUtil {
    public static class DefaultProgressDialog extends Dialog {
        private TextView tv_waiting;
        private ImageView iv_waiting;
        /**
         * Read only in onCreate, so values set after the first show are not applied.
         */
        private String contentShow;

        public DefaultProgressDialog(Context context) {
            // A theme id of 0 makes Dialog use the context's default dialog theme.
            this(context, 0);
        }

        public DefaultProgressDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // This cast throws unless the image's drawable is an AnimationDrawable or null. Before
            // the first show onCreate has not run, so there is no image yet.
            AnimationDrawable frameAnim = iv_waiting == null ? null : (AnimationDrawable) iv_waiting.getDrawable();
            if (frameAnim != null && frameAnim.isRunning()) {
                frameAnim.stop();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The dialog inflates the layout itself and finds views by id rather than through the
            // generated binding.
            setContentView(R.layout.common_dialog_loading);
            tv_waiting = findViewById(R.id.tv_waiting);
            iv_waiting = findViewById(R.id.iv_waiting);
            if (TextUtils.isEmpty(contentShow)) {
                tv_waiting.setText("");
            } else {
                tv_waiting.setText(contentShow);
            }
            // The text is applied and the view is then hidden, so showing it needs a later
            // visibility change.
            tv_waiting.setVisibility(View.GONE);

            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.alpha = 1.0f;
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            params.dimAmount = 0f;
            dialogWindow.setAttributes(params);
            dialogWindow.getDecorView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // Neither back presses nor outside touches close it, so callers must call dismiss.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // The window attaches only after show, by which point onCreate has set iv_waiting. The
            // cast throws if the image's drawable is not an AnimationDrawable.
            AnimationDrawable frameAnim = (AnimationDrawable) iv_waiting.getDrawable();
            if (frameAnim != null && frameAnim.isRunning()) {
                frameAnim.stop();
            }
        }

        public DefaultProgressDialog setContentShow(String contentShow) {
            this.contentShow = contentShow;
            return this;
        }

        @Override
        public void show() {
            // super.show() must run first, because on the first call it runs onCreate and assigns
            // iv_waiting.
            super.show();
            AnimationDrawable frameAnim = (AnimationDrawable) iv_waiting.getDrawable();
            // The isRunning check keeps a second show from restarting an animation that is already
            // running.
            if (frameAnim != null && !frameAnim.isRunning()) {
                frameAnim.start();
            }
        }
    }
}
