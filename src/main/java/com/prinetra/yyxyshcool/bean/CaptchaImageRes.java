package com.prinetra.yyxyshcool.bean;

/**
 * Image captcha from CAPTCHA_IMAGE: the picture as base64 and the credential that goes back with
 * the typed answer.
 */
public class CaptchaImageRes {
    private String imageBase64;
    private String credential;

    public String getImageBase64() {
        return imageBase64;
    }

    public String getCredential() {
        return credential;
    }
}
