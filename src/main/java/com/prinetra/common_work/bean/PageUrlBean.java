/*
 * Stores page addresses as strings. index, qrCode, bindChild and transPage are returned exactly as
 * their setters stored them, while the user agreement, privacy policy and privacy policy summary
 * getters each return a fixed route under HttpConstants.DOMAIN_AGREEMENT. The three built
 * addresses share the path /yuyueh5/index.html and differ only in page name and query values.
 */
package com.prinetra.common_work.bean;

import com.prinetra.common_work.constant.HttpConstants;

/**
 * 页面地址数据
 */
public class PageUrlBean {

    /**
     * 首页
     */
    private String index;
    /**
     * 扫一扫
     */
    private String qrCode;
    /**
     * 绑定孩子
     * 新增孩子 放类型
     */
    private String bindChild;
    /**
     * 用户协议
     */
    private String userAgreement;

    /**
     * 隐私政策
     */
    private String privacyPolicy;
    private String childPrivacyPolicy;
    private String transPage;

    public String getBindChild() {
        return bindChild;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Built from the domain constant with agreementType=2. The value passed to setPrivacyPolicy is
     * not read here.
     */
    public String getPrivacyPolicy() {
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=teacher&agreementType=2";
    }

    /**
     * Has no field or setter, and uses the DynamicsAgreement page with agreementCode=TEACHER_APP.
     */
    public String getPrivacyPolicySummary() {
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/DynamicsAgreement?applicationType=1&agreementType=4&agreementCode=TEACHER_APP";
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getTransPage() {
        return transPage;
    }

    /**
     * Uses the same Agreement page as getPrivacyPolicy and is told apart only by agreementType=1.
     */
    public String getUserAgreement() {
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=teacher&agreementType=1";
    }

    public void setBindChild(String bindChild) {
        this.bindChild = bindChild;
    }


    public void setIndex(String index) {
        this.index = index;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setTransPage(String transPage) {
        this.transPage = transPage;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    /**
     * Prints the stored fields, so userAgreement and privacyPolicy show what their setters
     * received, or null, rather than the addresses their getters build.
     */
    @Override
    public String toString() {
        return "PageUrlBean{" +
                "index='" + index + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", bindChild='" + bindChild + '\'' +
                ", userAgreement='" + userAgreement + '\'' +
                ", privacyPolicy='" + privacyPolicy + '\'' +
                ", transPage='" + transPage + '\'' +
                '}';
    }
}
