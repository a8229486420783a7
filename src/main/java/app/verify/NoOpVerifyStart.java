package app.verify;

import com.prinetra.yyxyshcool.ui.present.SplashPresenter;

import app.result.NullResult;

import kotlin.jvm.functions.Function0;

public final class NoOpVerifyStart implements Function0<NullResult> {
    /**
     * Start hook that does nothing, for callers that show their own loading state. It holds no
     * state, so one INSTANCE is shared.
     */
    public static final NoOpVerifyStart INSTANCE = new NoOpVerifyStart();

    @Override
    public final NullResult invoke() {
        return SplashPresenter.emptyResult();
    }
}
