package app.ui.adapter;

import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Wraps LoginMobAdapter.refresh as a no-argument callback. It always returns null.
 */
public final class LoginMobRefreshAction implements Function0 {
    public final LoginMobAdapter adapter;

    public LoginMobRefreshAction(LoginMobAdapter loginMobAdapter) {
        this.adapter = loginMobAdapter;
    }

    @Override
    public final Object invoke() {
        adapter.refresh();
        return null;
    }
}
