// Stand-in for FlyVerify's sign-in page customiser (carrier one-key sign-in service): the app subclasses it to restyle
// the page; it reaches the page's views (body, title bar, the login button, the masked number, the agreement box).
package cn.fly.verify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginAdapter {
    private Activity activity;
    private ViewGroup containerView;
    private RelativeLayout titlelayout;
    private ViewGroup bodyView;
    private Button loginBtn;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;

    /** Called by the sign-in page before onCreate, with the views it built. */
    public final void attach(Activity activity, ViewGroup containerView, RelativeLayout titlelayout, ViewGroup bodyView,
                             Button loginBtn, TextView securityPhoneText, CheckBox agreementCheckbox) {
        this.activity = activity;
        this.containerView = containerView;
        this.titlelayout = titlelayout;
        this.bodyView = bodyView;
        this.loginBtn = loginBtn;
        this.securityPhoneText = securityPhoneText;
        this.agreementCheckbox = agreementCheckbox;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public Activity getActivity() {
        return activity;
    }

    /** The page's root, a vertical LinearLayout holding the title bar and the body. */
    public ViewGroup getContainerView() {
        return containerView;
    }

    public RelativeLayout getTitlelayout() {
        return titlelayout;
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }
}
