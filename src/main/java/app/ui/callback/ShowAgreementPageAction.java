/*
 * Wraps SplashActivity.showAgreementPage as a one-argument Kotlin function. The argument must be
 * an Integer or the cast throws, and the function always returns null.
 */
package app.ui.callback;

import com.prinetra.yyxyshcool.ui.activity.SplashActivity;

import kotlin.jvm.functions.Function1;

public final class ShowAgreementPageAction implements Function1 {
    public final SplashActivity activity;

    public ShowAgreementPageAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        activity.showAgreementPage((Integer) obj);
        return null;
    }
}
