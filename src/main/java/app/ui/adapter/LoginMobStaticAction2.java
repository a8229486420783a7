package app.ui.adapter;

import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function0;

public final class LoginMobStaticAction2 implements Function0 {
    /**
     * Calls a static adapter method and holds no state, so one INSTANCE is shared.
     */
    public static final LoginMobStaticAction2 INSTANCE = new LoginMobStaticAction2();

    @Override
    public final Object invoke() {
        LoginMobAdapter.handleOtherAction();
        return null;
    }
}
