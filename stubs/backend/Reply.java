// Stand-in for the school's API (backend stand-in, its own program): the reply envelope the app's JavaBaseBean and
// JsonCallback read — a result code (success or a server error code), the payload under "message", and the error text.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Reply {
    static final String CODE = "code";
    static final String SUCCESS_CODE = "200";
    static final String DATA = "message";
    static final String ERROR_TEXT = "msg";

    /** An error the API answers with: its server code and text. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private Reply() {
    }

    static JsonObject ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty(CODE, SUCCESS_CODE);
        o.add(DATA, payload == null ? JsonNull.INSTANCE : payload);
        o.addProperty(ERROR_TEXT, "success");
        return o;
    }

    static JsonObject ok(String payload) {
        return ok(payload == null ? null : new JsonPrimitive(payload));
    }

    static JsonObject error(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty(CODE, code);
        o.addProperty(ERROR_TEXT, text);
        return o;
    }
}
