package app.verify;

import com.prinetra.yyxyshcool.ui.present.SplashPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run by SettingUtils.startVerify when pre-verification starts on the login path: it shows the
 * presenter's loading state.
 */
public final class LoginVerifyCallback implements Function0<Unit> {
    public final SplashPresenter presenter;

    public LoginVerifyCallback(SplashPresenter splashPresenter) {
        this.presenter = splashPresenter;
    }

    @Override
    public final Unit invoke() {
        return presenter.startLoading();
    }
}
