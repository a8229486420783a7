// Stand-in for FlyVerify's error type (carrier one-key sign-in service): a code, a message and a detail text.
package cn.fly.verify.common.exception;

public class VerifyException extends Exception {
    private final int code;
    private final String extraDesc;

    public VerifyException(int code, String message, String extraDesc) {
        super(message);
        this.code = code;
        this.extraDesc = extraDesc;
    }

    public int getCode() {
        return code;
    }

    public String getExtraDesc() {
        return extraDesc;
    }
}
