/*
 * Callback for a verification outcome: either success with no data, or failure carrying the SDK's
 * VerifyException.
 */
package app.verify.callback;

import cn.fly.verify.common.exception.VerifyException;

public interface VerifyListener {
    // 验证成功
    void onSuccess();

    // 验证失败
    void onFailure(VerifyException e);
}
