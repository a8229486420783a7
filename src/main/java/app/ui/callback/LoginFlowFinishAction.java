/*
 * Lets a SplashActivity method be passed wherever Kotlin's Function0 is expected; the activity is
 * fixed at construction.
 */
package app.ui.callback;

import com.prinetra.yyxyshcool.ui.activity.SplashActivity;

import kotlin.jvm.functions.Function0;

/**
 * Wraps SplashActivity.handleLoginFlowFinish as a no-argument callback. It always returns null.
 */
public final class LoginFlowFinishAction implements Function0 {
    /**
     * Held as a strong reference, so the activity stays reachable while this callback is kept.
     */
    public final SplashActivity activity;

    public LoginFlowFinishAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        activity.handleLoginFlowFinish();
        return null;
    }
}
