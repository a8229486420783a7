package app.ui.adapter;

import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function1;

public final class LoginMobIndexAction implements Function1 {
    public final LoginMobAdapter adapter;

    public LoginMobIndexAction(LoginMobAdapter loginMobAdapter) {
        this.adapter = loginMobAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an Integer; any other type throws ClassCastException.
        adapter.onIndexChanged((Integer) obj);
        return null;
    }
}
