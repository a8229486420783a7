package app.shared.core.util;

import android.app.Activity;

import com.prinetra.yyxyshcool.ui.pop.ProtocolSelectBottomDialog;

/**
 * 登录页协议勾选：运营商认证条款与勾选切换
 */
public final class AgreementUtils {

    private AgreementUtils() {
    }

    /**
     * Receives the agreement state after a toggle.
     */
    public interface AgreementCallback {
        void onResult(boolean agreed);
    }

    /**
     * The carrier's terms: first is the title (without 《》), second its URL. Both are empty when
     * the carrier is unknown.
     */
    public static final class AgreementOptions {
        private final String first;
        private final String second;

        public AgreementOptions(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    public static AgreementOptions getAgreementOptions() {
        switch (CarrierUtils.getCarrierType()) {
            case 1:
                return new AgreementOptions("中国移动认证服务条款", "https://wap.cmpassport.com/resources/html/contract.html");
            case 2:
                return new AgreementOptions("中国联通认证服务条款", "https://ms.zzx9.cn/html/oauth/protocol2.html");
            case 3:
                return new AgreementOptions("中国电信认证服务条款", "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=");
            default:
                return new AgreementOptions("", "");
        }
    }

    /**
     * Unticking happens at once. Ticking opens the protocol sheet, and the state becomes agreed
     * only when the user taps agree there.
     */
    public static void toggleAgreement(boolean isAgreed, Activity activity, String operatorPrivacyName,
                                       String operatorPrivacyUrl, AgreementCallback callback) {
        if (isAgreed) {
            callback.onResult(false);
        } else {
            ProtocolSelectBottomDialog.Companion.showIfNotShowing(activity, operatorPrivacyName, operatorPrivacyUrl,
                    () -> callback.onResult(true));
        }
    }
}
