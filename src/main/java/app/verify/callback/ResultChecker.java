package app.verify.callback;

/**
 * 结果判断器
 *
 */
public abstract class ResultChecker {
    /**
     * 不使用识别码，直接返回 {@link #doVerify()} 的结果
     *
     * @param code 识别码
     * @return {@link #doVerify()} 的结果
     */
    public boolean verify(String code) {
        return doVerify();
    }

    /**
     * Subclasses supply the actual check; verify(String) delegates here for any code, including
     * null.
     */
    public abstract boolean doVerify();
}
