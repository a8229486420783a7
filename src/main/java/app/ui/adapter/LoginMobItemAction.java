package app.ui.adapter;

import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function1;

public final class LoginMobItemAction implements Function1 {
    public final LoginMobAdapter adapter;

    public LoginMobItemAction(LoginMobAdapter loginMobAdapter) {
        this.adapter = loginMobAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an Integer; any other type throws ClassCastException.
        adapter.onItemSelected((Integer) obj);
        return null;
    }
}
