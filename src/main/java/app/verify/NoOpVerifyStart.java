package app.verify;

import com.prinetra.yyxyshcool.ui.present.SplashPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpVerifyStart implements Function0<Unit> {
    /**
     * Start hook that does nothing, for callers that show their own loading state. It holds no
     * state, so one INSTANCE is shared.
     */
    public static final NoOpVerifyStart INSTANCE = new NoOpVerifyStart();

    @Override
    public final Unit invoke() {
        return SplashPresenter.emptyResult();
    }
}
