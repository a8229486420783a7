package app.ui.adapter;

import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Binds a fixed phone string at construction. Each invoke passes that same value to handlePhone.
 */
public final class LoginMobPhoneAction implements Function0 {
    public final LoginMobAdapter adapter;
    public final String phone;

    public LoginMobPhoneAction(LoginMobAdapter loginMobAdapter, String str) {
        this.adapter = loginMobAdapter;
        this.phone = str;
    }

    @Override
    public final Object invoke() {
        adapter.handlePhone(phone);
        return null;
    }
}
