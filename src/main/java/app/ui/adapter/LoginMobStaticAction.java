package app.ui.adapter;

import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function0;

public final class LoginMobStaticAction implements Function0 {
    /**
     * Calls a static adapter method and holds no state, so one INSTANCE is shared.
     */
    public static final LoginMobStaticAction INSTANCE = new LoginMobStaticAction();

    @Override
    public final Object invoke() {
        LoginMobAdapter.handleAction();
        return null;
    }
}
