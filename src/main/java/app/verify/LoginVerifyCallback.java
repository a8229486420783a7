package app.verify;

import com.prinetra.yyxyshcool.ui.present.SplashPresenter;

import app.result.NullResult;

import kotlin.jvm.functions.Function0;

/**
 * Run by SettingUtils.startVerify when pre-verification starts on the login path: it shows the
 * presenter's loading state.
 */
public final class LoginVerifyCallback implements Function0<NullResult> {
    public final SplashPresenter presenter;

    public LoginVerifyCallback(SplashPresenter splashPresenter) {
        this.presenter = splashPresenter;
    }

    @Override
    public final NullResult invoke() {
        return presenter.startLoading();
    }
}
