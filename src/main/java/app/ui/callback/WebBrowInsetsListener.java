/*
 * A single shared listener that passes each insets update to
 * WebBrowActivity.applyBottomBarPadding. It returns the same insets it received, so they keep
 * moving through the view hierarchy.
 */
package app.ui.callback;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;

public final class WebBrowInsetsListener implements OnApplyWindowInsetsListener {
    public static final WebBrowInsetsListener INSTANCE = new WebBrowInsetsListener();

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WebBrowActivity.applyBottomBarPadding(view, insets);
        return insets;
    }
}
