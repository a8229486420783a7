// Stand-in for FlyVerify's sign-in callback (carrier one-key sign-in service): the outcome of the sign-in page.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

public abstract class VerifyCallback {
    public abstract void onComplete(VerifyResult data);

    public abstract void onFailure(VerifyException e);

    /** The user chose another way to sign in on the page. */
    public abstract void onOtherLogin();

    /** The user left the page. */
    public abstract void onUserCanceled();
}
