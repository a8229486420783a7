package app.ui.callback;

import com.prinetra.yyxyshcool.ui.activity.SplashActivity;

import kotlin.jvm.functions.Function0;

/**
 * Wraps SplashActivity.initAppLogic as a no-argument callback. It always returns null.
 */
public final class SplashFirstAction implements Function0 {
    public final SplashActivity activity;

    public SplashFirstAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        activity.initAppLogic();
        return null;
    }
}
