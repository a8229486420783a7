// Stand-in for FlyVerify's sign-in result (carrier one-key sign-in service): the tokens the app's server exchanges for
// the phone number, and the carrier that issued them.
package cn.fly.verify.datatype;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }

    public String toJSONString() {
        try {
            return new JSONObject().put("opToken", opToken).put("token", token).put("operator", operator).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
