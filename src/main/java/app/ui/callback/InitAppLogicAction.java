/*
 * Wraps SplashActivity.initAppLogic as a no-argument Kotlin function so Kotlin code can call back
 * into the activity. It always returns null.
 */
package app.ui.callback;

import com.prinetra.yyxyshcool.ui.activity.SplashActivity;

import kotlin.jvm.functions.Function0;

public final class InitAppLogicAction implements Function0 {
    public final SplashActivity activity;

    public InitAppLogicAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        activity.initAppLogic();
        return null;
    }
}
