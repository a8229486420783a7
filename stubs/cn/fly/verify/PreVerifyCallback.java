// Stand-in for FlyVerify's pre-verification callback (carrier one-key sign-in service): whether one-key sign-in can run.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
