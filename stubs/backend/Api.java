// Stand-in for the school's API (backend stand-in, its own program): the endpoints of HttpConstants that the app
// calls, answered from the shipped data and the state kept while running. Routed by path suffix (the API's bases
// carry path prefixes such as /basic, /mix, /aiassistant, /szxy-growth; the host is not looked at).
package backend;

import backend.Reply.ApiError;
import backend.Store.Account;
import backend.Store.Apk;
import backend.Store.Captcha;
import backend.Store.Device;
import backend.Store.LoginCredential;
import backend.Store.Order;
import backend.Store.PushBinding;
import backend.Store.ResetCredential;
import backend.Store.School;
import backend.Store.SchoolClass;
import backend.Store.Session;
import backend.Store.SmsCode;
import backend.Store.StarPoint;
import backend.Store.StoredFile;
import backend.Store.Student;
import backend.Store.ThirdCredential;
import backend.Store.TimeWindow;
import backend.Store.UploadToken;
import backend.Store.User;
import backend.Store.ViewRecord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Api implements HttpHandler {
    private interface Endpoint {
        Object handle(Req req) throws IOException;
    }

    /** A raw (non-JSON) answer, e.g. a downloaded file. */
    private static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final String TEACHER = "1";

    /** Replaced as a whole by the reset hook. */
    private Store store;
    private final Log log;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Path suffix -> endpoint, longest suffix first. */
    private final List<Map.Entry<String, Endpoint>> routes = new ArrayList<>();

    Api(Store store, Log log) {
        this.store = store;
        this.log = log;
        Map<String, Endpoint> m = new LinkedHashMap<>();
        // sign-in
        m.put("/yyxy/login/mob", this::oneKeyLogin);
        m.put("/login/extend", this::gotoLogin);
        m.put("/sysLoginAccts/checkByPhone", this::checkByPhone);
        m.put("/auth/sendCode", this::sendCode);
        m.put("/auth/captcha/image", this::captchaImage);
        m.put("/auth/sendCodePlus", this::sendCodePlus);
        m.put("/yyxy/login/code", this::codeLogin);
        m.put("/yyxy/login/phoneAndPassword", this::passwordLogin);
        m.put("/auth/reset/auth", this::resetCredential);
        m.put("/auth/reset", this::resetPassword);
        m.put("/refreshToken", this::refreshToken);
        m.put("/yyxy/getLinks", this::links);
        // WeChat and binding
        m.put("/yyxy/login/wechat", this::wechatLogin);
        m.put("/yyxy/bind/third", this::bindThird);
        m.put("/yyxy/bind/third/test", this::hasBind);
        // files
        m.put("/file/upload/token", this::fileUploadToken);
        m.put("/document/DocuContent/getUploadToken", this::transferUploadToken);
        m.put("/file/upload", this::fileUpload);
        m.put("/document/DocuContent/upload", this::fileUpload);
        m.put("/file/url", this::fileUrl);
        m.put("/file/download", this::fileDownload);
        m.put("/facematting/getMatting", this::matting);
        m.put("/face/matchStuByFace", this::faceMatch);
        // star points
        m.put("/starPoints/list", this::starPoints);
        m.put("/aiuser/recharge", this::recharge);
        // push
        m.put("/sysThirdAuths/saveJPushId", this::savePushId);
        m.put("/sysThirdAuths/offJPushDevice", this::offPushId);
        // campus live video
        m.put("/attendance/deviceInfo/monitoringDetail", this::monitoringDetail);
        m.put("/attendance/deviceInfo/listTeaMonitorDevice", this::listTeacherDevices);
        m.put("/attendance/campusonline/getCamerasPreviewURLs", req -> cameraUrl(req, "preview"));
        m.put("/attendance/campusonline/getCamerasTalkURLs", req -> cameraUrl(req, "talk"));
        m.put("/attendance/schoollineviewrecord/statSchoolLineOnlineUser", this::onlineUsers);
        m.put("/attendance/schoollineviewrecord/addSchoolLineViewRecord", this::addViewRecord);
        m.put("/attendance/schoollineviewrecord/endSchoolLineViewRecord", this::endViewRecord);
        m.put("/attendance/schoollineviewrecord/heartbeatSchoolLineViewRecord", this::heartbeatViewRecord);
        // apk
        m.put("/attendance/deviceApk/getApkDetail", this::apkDetail);
        // hooks for tests
        m.put("/standin/sms", this::hookSms);
        m.put("/standin/captcha", this::hookCaptcha);
        m.put("/standin/state", this::hookState);
        m.put("/standin/reset", this::hookReset);
        routes.addAll(m.entrySet());
        routes.sort(Comparator.comparingInt((Map.Entry<String, Endpoint> e) -> e.getKey().length()).reversed());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object answer;
        String outcome;
        String path = exchange.getRequestURI().getRawPath();
        try {
            Req req = new Req(exchange);
            Endpoint endpoint = route(req.path);
            if (endpoint == null) {
                answer = new Raw(404, "application/json;charset=utf-8",
                        gson.toJson(Reply.error("404", "no such endpoint: " + req.path)).getBytes(StandardCharsets.UTF_8));
                outcome = "404";
            } else {
                synchronized (this) {
                    try {
                        answer = endpoint.handle(req);
                        outcome = answer instanceof Raw ? String.valueOf(((Raw) answer).status) : "ok";
                    } catch (ApiError e) {
                        answer = Reply.error(e.code, e.getMessage());
                        outcome = "error " + e.code + " " + e.getMessage();
                    }
                }
            }
        } catch (RuntimeException e) {
            answer = new Raw(500, "application/json;charset=utf-8",
                    gson.toJson(Reply.error("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            outcome = "500 " + e;
        }
        log.line("REQ " + exchange.getRequestMethod() + " " + path + " -> " + outcome);
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private Endpoint route(String path) {
        for (Map.Entry<String, Endpoint> e : routes) {
            if (path.endsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private long now() {
        return System.currentTimeMillis();
    }

    private Store.Settings settings() {
        return store.data.settings;
    }

    private static String need(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new ApiError("400", "缺少参数: " + name);
        }
        return value;
    }

    private static void checkPhoneFormat(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("2105", "手机号格式不正确");
        }
    }

    /** The session of the token the request carries (header, else form field), or a 401 error. */
    private Session requireSession(Req req) {
        String token = req.header("token");
        if (token == null || token.isEmpty()) {
            token = req.param("token");
        }
        Session s = store.session(token);
        if (s == null) {
            throw new ApiError("401", "登录已失效，请重新登录");
        }
        return s;
    }

    private JsonObject userInfo(Account account, String loginCredential, String userType) {
        JsonObject o = new JsonObject();
        o.addProperty("loginCredential", loginCredential);
        JsonObject acct = new JsonObject();
        acct.addProperty("phoneNo", account.phone);
        acct.addProperty("loginAcctId", account.loginAcctId);
        acct.addProperty("accountName", account.accountName);
        o.add("account", acct);
        JsonArray users = new JsonArray();
        for (User u : account.users) {
            if (!userType.isEmpty() && !userType.equals(u.userType)) {
                continue;
            }
            users.add(userJson(u));
        }
        o.add("users", users);
        return o;
    }

    private JsonObject userJson(User u) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", u.userId);
        user.addProperty("userName", u.userName);
        user.addProperty("userType", u.userType);
        user.addProperty("schoolId", u.schoolId);
        School school = store.school(u.schoolId);
        user.addProperty("orgId", school == null ? null : school.orgId);
        user.addProperty("schoolName", school == null ? null : school.schoolName);
        JsonObject extra = new JsonObject();
        extra.addProperty("hasFollowedZtxyMp", u.hasFollowedZtxyMp);
        user.add("extra", extra);
        return user;
    }

    private String issueLoginCredential(Account account) {
        LoginCredential c = new LoginCredential();
        c.loginAcctId = account.loginAcctId;
        c.expiresAt = now() + settings().loginCredentialTtlSeconds * 1000L;
        String id = "LC" + store.newId(16);
        store.loginCredentials.put(id, c);
        return id;
    }

    private JsonObject loginBean(Session s) {
        Account account = store.accountById(s.loginAcctId);
        User user = store.user(account, s.userId);
        School school = store.school(user.schoolId);
        JsonObject o = new JsonObject();
        o.addProperty("token", s.token);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("expiresIn", (s.tokenExpiresAt - now()) / 1000);
        o.addProperty("loginAcctId", account.loginAcctId);
        o.addProperty("phone", account.phone);
        o.addProperty("userId", user.userId);
        o.addProperty("userName", user.userName);
        o.addProperty("userType", user.userType);
        o.addProperty("schoolId", user.schoolId);
        o.addProperty("orgId", school == null ? null : school.orgId);
        o.addProperty("schoolName", school == null ? null : school.schoolName);
        return o;
    }

    private Session newSession(Account account, User user) {
        Session s = new Session();
        s.loginAcctId = account.loginAcctId;
        s.userId = user.userId;
        s.token = "AT" + store.newId(24);
        s.refreshToken = "RT" + store.newId(24);
        s.tokenExpiresAt = now() + settings().tokenTtlSeconds * 1000L;
        s.refreshExpiresAt = now() + settings().refreshTokenTtlSeconds * 1000L;
        store.sessionsByToken.put(s.token, s);
        store.sessionsByRefresh.put(s.refreshToken, s);
        return s;
    }

    // ------------------------------------------------------------------ SMS codes and CAPTCHA

    private String sendSms(String phone, String type, String codeLength) {
        int length = codeLength.isEmpty() ? 4 : Integer.parseInt(codeLength);
        if (length < 4 || length > 8) {
            throw new ApiError("400", "codeLength 无效");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(store.random.nextInt(10));
        }
        SmsCode sms = new SmsCode();
        sms.phone = phone;
        sms.type = type;
        sms.code = code.toString();
        sms.sentAt = now();
        sms.expiresAt = now() + settings().smsCodeTtlSeconds * 1000L;
        String credential = "SC" + store.newId(16);
        store.smsCodes.put(credential, sms);
        store.lastSms.put(phone, sms.code);
        store.latestSmsCredential.put(phone + "|" + type, credential);
        log.line("SMS " + phone + " " + sms.code);
        return credential;
    }

    private void checkSendAllowed(String phone, String type) {
        need(phone, "phone");
        checkPhoneFormat(phone);
        need(type, "type");
        if (!type.equals("login") && !type.equals("reset") && !type.equals("bindUser")) {
            throw new ApiError("400", "type 无效");
        }
        if (type.equals("reset") && store.accountByPhone(phone) == null) {
            throw new ApiError("2106", "该手机号未注册");
        }
    }

    /** The phone an SMS code was sent to, when the code typed matches; the code is used up. */
    private String checkSms(String credential, String code, String type) {
        SmsCode sms = store.smsCodes.get(need(credential, "credential"));
        need(code, "code");
        if (sms == null || sms.expiresAt < now() || !sms.type.equals(type)) {
            throw new ApiError("2104", "验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code)) {
            sms.failures++;
            if (sms.failures >= settings().smsMaxCheckFailures) {
                store.smsCodes.remove(credential);
            }
            throw new ApiError("2102", "验证码错误");
        }
        store.smsCodes.remove(credential);
        return sms.phone;
    }

    private Object sendCode(Req req) {
        String phone = req.param("phone");
        String type = req.param("type");
        checkSendAllowed(phone, type);
        // A plain send waits while the latest code of this phone and type is still unused and recent.
        SmsCode last = store.smsCodes.get(store.latestSmsCredential.getOrDefault(phone + "|" + type, ""));
        long wait = last == null ? 0 : (last.sentAt + settings().smsResendSeconds * 1000L - now() + 999) / 1000;
        if (wait > 0) {
            throw new ApiError("2103", "验证码发送过于频繁，请" + wait + "秒后再试");
        }
        return Reply.ok(sendSms(phone, type, req.param("codeLength")));
    }

    private Object captchaImage(Req req) {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            answer.append(Images.CAPTCHA_CHARS.charAt(store.random.nextInt(Images.CAPTCHA_CHARS.length())));
        }
        Captcha c = new Captcha();
        c.answer = answer.toString();
        c.expiresAt = now() + settings().captchaTtlSeconds * 1000L;
        String credential = "CC" + store.newId(16);
        store.captchas.put(credential, c);
        log.line("CAPTCHA " + credential + " " + c.answer);
        JsonObject o = new JsonObject();
        o.addProperty("imageBase64", "data:image/png;base64,"
                + Base64.getEncoder().encodeToString(Images.captcha(c.answer, store.random)));
        o.addProperty("credential", credential);
        return Reply.ok(o);
    }

    /** Sends a code after an image CAPTCHA; the solved CAPTCHA stands in for the resend wait. */
    private Object sendCodePlus(Req req) {
        String phone = req.param("phone");
        String type = req.param("type");
        checkSendAllowed(phone, type);
        String credential = need(req.param("credential"), "credential");
        String code = need(req.param("code"), "code");
        Captcha c = store.captchas.remove(credential);
        if (c == null || c.expiresAt < now()) {
            throw new ApiError("2107", "图片验证码已失效，请刷新");
        }
        if (!c.answer.equalsIgnoreCase(code.trim())) {
            throw new ApiError("2107", "图片验证码错误");
        }
        return Reply.ok(sendSms(phone, type, req.param("codeLength")));
    }

    // ------------------------------------------------------------------ sign-in

    private Object checkByPhone(Req req) {
        String phone = need(req.param("phone"), "phone");
        Account account = store.accountByPhone(phone);
        return Reply.ok(account == null ? null : account.accountName);
    }

    private Object codeLogin(Req req) {
        String phone = checkSms(req.param("credential"), req.param("code"), need(req.param("type"), "type"));
        Account account = store.accountByPhone(phone);
        if (account == null) {
            throw new ApiError("2101", "该手机号未绑定账号，请先绑定");
        }
        return Reply.ok(userInfo(account, issueLoginCredential(account), req.param("userType")));
    }

    private Object passwordLogin(Req req) {
        String phone = need(req.param("phone"), "phone");
        String password = need(req.param("password"), "password");
        Account account = store.accountByPhone(phone);
        if (account == null || !account.password.equals(password)) {
            throw new ApiError("2201", "账号或密码错误");
        }
        return Reply.ok(userInfo(account, issueLoginCredential(account), req.param("userType")));
    }

    private Object gotoLogin(Req req) {
        String userId = need(req.param("userId"), "userId");
        LoginCredential c = store.loginCredentials.get(need(req.param("loginCredential"), "loginCredential"));
        if (c == null || c.expiresAt < now()) {
            throw new ApiError("2301", "登录凭证已失效，请重新登录");
        }
        Account account = store.accountById(c.loginAcctId);
        User user = store.user(account, userId);
        if (user == null) {
            throw new ApiError("2302", "该账号下无此身份");
        }
        return Reply.ok(loginBean(newSession(account, user)));
    }

    private Object refreshToken(Req req) {
        String refresh = req.jsonString("refresh_token");
        Session old = refresh.isEmpty() ? null : store.sessionsByRefresh.get(refresh);
        if (old == null || old.refreshExpiresAt < now()) {
            throw new ApiError("2303", "登录已过期，请重新登录");
        }
        store.sessionsByRefresh.remove(refresh);
        store.sessionsByToken.remove(old.token);
        Account account = store.accountById(old.loginAcctId);
        return Reply.ok(loginBean(newSession(account, store.user(account, old.userId))));
    }

    private Object links(Req req) {
        return Reply.ok(gson.toJsonTree(store.data.links));
    }

    // ------------------------------------------------------------------ one-key (carrier) sign-in

    /**
     * The phone behind a carrier token, as the carrier's gateway answers it: the token the carrier stand-in makes is
     * "fv1." + base64url(phone) + "." + random. Each token is exchanged once. A phone the app sends itself (its
     * custom phone setting) is taken instead when present.
     */
    private String carrierPhone(String token, String opToken, String customPhone) {
        need(token, "token");
        need(opToken, "opToken");
        if (store.usedCarrierTokens.containsKey(token)) {
            throw new ApiError("2442", "本机号码认证已失效，请重试");
        }
        String phone = null;
        String[] parts = token.split("\\.");
        if (parts.length == 3 && parts[0].equals("fv1")) {
            try {
                phone = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                phone = null;
            }
        }
        if (!customPhone.isEmpty()) {
            phone = customPhone;
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError("2442", "本机号码认证失败");
        }
        store.usedCarrierTokens.put(token, now());
        return phone;
    }

    /** Counts a one-key attempt for the phone; too many in the window start a cool-down (2440). */
    private void oneKeyThrottle(String phone) {
        long t = now();
        Long until = store.oneKeyCoolDownUntil.get(phone);
        if (until == null || until <= t) {
            List<Long> attempts = store.oneKeyAttempts.computeIfAbsent(phone, k -> new ArrayList<>());
            attempts.removeIf(a -> a < t - settings().oneKeyWindowSeconds * 1000L);
            attempts.add(t);
            if (attempts.size() <= settings().oneKeyMaxAttempts) {
                return;
            }
            attempts.clear();
            until = t + settings().oneKeyCoolDownSeconds * 1000L;
            store.oneKeyCoolDownUntil.put(phone, until);
        }
        long wait = (until - t + 999) / 1000;
        throw new ApiError("2440", "请" + wait + "秒后重试：一键登录过于频繁，请" + wait + "秒后再试；");
    }

    private Object oneKeyLogin(Req req) {
        String phone = carrierPhone(req.param("token"), req.param("opToken"), req.param("phone"));
        oneKeyThrottle(phone);
        Account account = store.accountByPhone(phone);
        if (account == null) {
            throw new ApiError("2441", "该手机号未注册");
        }
        return Reply.ok(userInfo(account, issueLoginCredential(account), req.param("userType")));
    }

    // ------------------------------------------------------------------ WeChat sign-in and binding

    private Object wechatLogin(Req req) {
        String openId = need(req.param("openId"), "openId");
        Account account = store.accountByOpenId(openId);
        if (account != null) {
            return Reply.ok(userInfo(account, issueLoginCredential(account), req.param("userType")));
        }
        ThirdCredential c = new ThirdCredential();
        c.openId = openId;
        c.userName = req.param("username");
        c.expiresAt = now() + settings().thirdCredentialTtlSeconds * 1000L;
        String id = "TC" + store.newId(16);
        store.thirdCredentials.put(id, c);
        JsonObject o = new JsonObject();
        o.addProperty("loginCredential", id);
        o.add("account", null);
        o.add("users", null);
        return Reply.ok(o);
    }

    private ThirdCredential thirdCredential(String id) {
        ThirdCredential c = store.thirdCredentials.get(need(id, "thirdIdCredential"));
        if (c == null || c.expiresAt < now()) {
            throw new ApiError("2506", "微信授权已失效，请重新授权");
        }
        return c;
    }

    private Object hasBind(Req req) {
        String phone = need(req.param("phone"), "phone");
        thirdCredential(req.param("thirdIdCredential"));
        Account account = store.accountByPhone(phone);
        return Reply.ok(String.valueOf(account != null && account.wechatOpenId != null));
    }

    /** LOGIN_ONE_KEY_BIND (mobToken.*) and LOGIN_VERIFY_CODE_BIND (codeToken.*) share this path. */
    private Object bindThird(Req req) {
        ThirdCredential third = thirdCredential(req.param("thirdIdCredential"));
        String phone;
        if (!req.param("mobToken.token").isEmpty()) {
            phone = carrierPhone(req.param("mobToken.token"), req.param("mobToken.opToken"), req.param("phone"));
            oneKeyThrottle(phone);
        } else {
            phone = checkSms(req.param("codeToken.credential"), req.param("codeToken.code"),
                    need(req.param("codeToken.type"), "codeToken.type"));
        }
        Account account = store.accountByPhone(phone);
        if (account == null) {
            throw new ApiError("2441", "该手机号未注册");
        }
        if (account.wechatOpenId != null && !account.wechatOpenId.equals(third.openId)) {
            throw new ApiError("2505", "该手机号已绑定其他微信");
        }
        Account other = store.accountByOpenId(third.openId);
        if (other != null && other != account) {
            throw new ApiError("2505", "该微信已绑定其他手机号");
        }
        account.wechatOpenId = third.openId;
        store.thirdCredentials.remove(req.param("thirdIdCredential"));
        log.line("BIND " + phone + " wechat " + third.openId);
        return Reply.ok(userInfo(account, issueLoginCredential(account), req.param("userType")));
    }

    // ------------------------------------------------------------------ forgot password

    private Object resetCredential(Req req) {
        String phone = checkSms(req.param("credential"), req.param("code"), "reset");
        Account account = store.accountByPhone(phone);
        if (account == null) {
            throw new ApiError("2106", "该手机号未注册");
        }
        ResetCredential c = new ResetCredential();
        c.loginAcctId = account.loginAcctId;
        c.expiresAt = now() + settings().resetCredentialTtlSeconds * 1000L;
        String id = "RC" + store.newId(16);
        store.resetCredentials.put(id, c);
        return Reply.ok(id);
    }

    private Object resetPassword(Req req) {
        String id = need(req.param("resetCredential"), "resetCredential");
        String password = need(req.param("password"), "password");
        ResetCredential c = store.resetCredentials.get(id);
        if (c == null || c.expiresAt < now()) {
            throw new ApiError("2108", "重置凭证已失效，请重新验证");
        }
        if (password.length() < settings().minPasswordLength) {
            throw new ApiError("2109", "密码长度不能少于" + settings().minPasswordLength + "位");
        }
        store.resetCredentials.remove(id);
        Account account = store.accountById(c.loginAcctId);
        account.password = password;
        log.line("PASSWORD " + account.phone + " reset");
        return Reply.ok("true");
    }

    // ------------------------------------------------------------------ files

    private String newUploadToken(String purpose) {
        UploadToken t = new UploadToken();
        t.purpose = purpose;
        t.expiresAt = now() + settings().uploadTokenTtlSeconds * 1000L;
        String id = "UT" + store.newId(16);
        store.uploadTokens.put(id, t);
        return id;
    }

    private Object fileUploadToken(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("token", newUploadToken("file"));
        o.addProperty("upUrl", req.baseFor("/file/upload/token") + "/file/upload");
        return Reply.ok(o);
    }

    private Object transferUploadToken(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("token", newUploadToken("transfer"));
        JsonObject config = new JsonObject();
        config.addProperty("upload", req.baseFor("/document/DocuContent/getUploadToken") + "/document/DocuContent/upload");
        o.add("config", config);
        return Reply.ok(o);
    }

    private Req.Part filePart(Req req) {
        Req.Part part = req.files.get("file");
        if (part == null || part.data.length == 0) {
            throw new ApiError("3002", "未收到文件");
        }
        return part;
    }

    private Object fileUpload(Req req) {
        UploadToken t = store.uploadTokens.get(need(req.param("token"), "token"));
        if (t == null || t.expiresAt < now()) {
            throw new ApiError("3001", "上传凭证已失效");
        }
        Req.Part part = filePart(req);
        StoredFile f = store.storeFile(part.fileName, part.contentType, part.data, "upload:" + t.purpose);
        log.line("UPLOAD " + f.fileId + " " + f.name + " " + f.data.length);
        JsonObject o = new JsonObject();
        o.addProperty("fileId", f.fileId);
        o.addProperty("name", f.name);
        o.addProperty("size", String.valueOf(f.data.length));
        int dot = f.name.lastIndexOf('.');
        o.addProperty("suffix", dot < 0 ? "" : f.name.substring(dot + 1));
        return Reply.ok(o);
    }

    /** The portrait-cutout upload: keeps the picture and answers its file id. */
    private Object matting(Req req) {
        Req.Part part = filePart(req);
        StoredFile f = store.storeFile(part.fileName, part.contentType, part.data, "matting");
        log.line("UPLOAD " + f.fileId + " " + f.name + " " + f.data.length);
        return Reply.ok(f.fileId);
    }

    private Object fileUrl(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("downUrl", req.baseFor("/file/url") + "/file/download");
        o.addProperty("upUrl", req.baseFor("/file/url") + "/file/upload");
        return Reply.ok(o);
    }

    private Object fileDownload(Req req) {
        StoredFile f = store.files.get(req.param("fileId"));
        if (f == null) {
            return new Raw(404, "text/plain;charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, f.contentType, f.data);
    }

    // ------------------------------------------------------------------ face match

    private Object faceMatch(Req req) {
        Session s = requireSession(req);
        String schoolId = need(req.param("schoolId"), "schoolId");
        Req.Part part = filePart(req);
        StoredFile upload = store.storeFile(part.fileName, part.contentType, part.data, "face:" + s.userId);
        double[] sig = Images.signature(part.data);
        Student best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Student st : store.data.students) {
            SchoolClass c = store.schoolClass(st.classId);
            if (c == null || !c.schoolId.equals(schoolId)) {
                continue;
            }
            if (java.util.Arrays.equals(st.faceBytes, part.data)) {
                best = st;
                bestDistance = 0;
                break;
            }
            if (sig != null && st.faceSignature != null) {
                double d = Images.distance(sig, st.faceSignature);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = st;
                }
            }
        }
        if (best == null || bestDistance > settings().faceMaxColourDistance) {
            log.line("FACE " + upload.fileId + " no match in " + schoolId
                    + (best == null ? "" : " (nearest " + best.userId + " at " + Math.round(bestDistance) + ")"));
            throw new ApiError("2601", "未识别到该校学生");
        }
        log.line("FACE " + upload.fileId + " -> " + best.userId + " distance " + Math.round(bestDistance));
        SchoolClass c = store.schoolClass(best.classId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", best.userId);
        o.addProperty("userName", best.userName);
        o.addProperty("code", best.code);
        o.addProperty("gradeName", c.gradeName);
        o.addProperty("className", c.className);
        o.addProperty("classId", c.classId);
        o.addProperty("schoolId", c.schoolId);
        o.addProperty("stuTypeName", best.stuTypeName);
        o.addProperty("gender", best.gender);
        o.addProperty("avatar", best.avatar);
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ star points

    private JsonObject starPointJson(StarPoint p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("count", p.count);
        o.addProperty("originalPrice", p.originalPrice);
        o.addProperty("preferentialPrice", p.preferentialPrice);
        o.addProperty("enable", p.enable);
        o.addProperty("tag", p.tag);
        return o;
    }

    private Object starPoints(Req req) {
        boolean onlyEnable = "1".equals(req.param("onlyEnable"));
        JsonArray list = new JsonArray();
        for (StarPoint p : store.data.starPoints) {
            if (!onlyEnable || p.enable == 1) {
                list.add(starPointJson(p));
            }
        }
        return Reply.ok(list);
    }

    /** Makes an unpaid order and the pay parameters for it; payment itself goes through the pay stand-in. */
    private Object recharge(Req req) {
        Session s = requireSession(req);
        String payModel = need(req.jsonString("payModel"), "payModel");
        StarPoint p = store.starPoint(need(req.jsonString("starPointsId"), "starPointsId"));
        if (p == null || p.enable != 1) {
            throw new ApiError("2901", "该星点套餐不存在或已下架");
        }
        Order order = new Order();
        order.orderNo = "SPO" + System.currentTimeMillis() + store.newId(3);
        order.loginAcctId = s.loginAcctId;
        order.userId = s.userId;
        order.starPointsId = p.id;
        order.starPointCount = p.count;
        order.payModel = payModel;
        order.amount = p.preferentialPrice;
        order.status = "UNPAID";
        order.createdAt = now();
        String amount = String.format(Locale.ROOT, "%d.%02d", p.preferentialPrice / 100, p.preferentialPrice % 100);
        JsonObject detail = new JsonObject();
        if (payModel.equals("APP_WECHAT")) {
            String prepayId = "wx" + store.newId(14);
            String nonce = store.newId(16);
            String timestamp = String.valueOf(now() / 1000);
            detail.addProperty("appid", store.data.pay.wechatAppId);
            detail.addProperty("partnerid", store.data.pay.wechatPartnerId);
            detail.addProperty("prepayid", prepayId);
            detail.addProperty("nonce_str", nonce);
            detail.addProperty("package", "Sign=WXPay");
            detail.addProperty("timestamp", timestamp);
            detail.addProperty("sign", sign(store.data.pay.wechatAppId + nonce + prepayId + timestamp));
        } else if (payModel.equals("APP_ALI")) {
            String biz = "{\"out_trade_no\":\"" + order.orderNo + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"星点充值" + p.count + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=" + store.data.pay.alipayAppId + "&biz_content=" + biz
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            detail.addProperty("body", unsigned + "&sign=" + sign(unsigned));
        } else {
            throw new ApiError("2902", "不支持的支付方式");
        }
        store.orders.put(order.orderNo, order);
        log.line("ORDER " + order.orderNo + " " + payModel + " " + p.id + " " + amount + " UNPAID");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", order.orderNo);
        o.addProperty("amount", order.amount);
        o.addProperty("detail", detail.toString());
        return Reply.ok(o);
    }

    /**
     * Returns an uppercase hex SHA-256 digest of the text with a fixed suffix. Alipay's sign_type
     * RSA2, which the Alipay body declares, means a base64 SHA256withRSA signature made with the
     * merchant's private key.
     */
    private String sign(String text) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((text + "&key=backend-stand-in").getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ push

    private Object savePushId(Req req) {
        String acctId = need(req.jsonString("loginAcctId"), "loginAcctId");
        String registrationId = req.jsonString("registrationId");
        if (registrationId.isEmpty()) {
            throw new ApiError("2701", "registrationId 不能为空");
        }
        if (store.accountById(acctId) == null) {
            throw new ApiError("2702", "账号不存在");
        }
        PushBinding b = new PushBinding();
        b.loginAcctId = acctId;
        b.registrationId = registrationId;
        b.openType = req.jsonString("openType");
        b.boundAt = now();
        store.pushBindings.put(registrationId, b);
        log.line("PUSH on " + acctId + " " + registrationId);
        return Reply.ok(registrationId);
    }

    private Object offPushId(Req req) {
        String acctId = need(req.jsonString("loginAcctId"), "loginAcctId");
        String registrationId = need(req.jsonString("registrationId"), "registrationId");
        PushBinding b = store.pushBindings.get(registrationId);
        if (b == null || !b.loginAcctId.equals(acctId)) {
            throw new ApiError("2703", "该设备未绑定此账号");
        }
        store.pushBindings.remove(registrationId);
        log.line("PUSH off " + acctId + " " + registrationId);
        return Reply.ok(registrationId);
    }

    // ------------------------------------------------------------------ campus live video

    private Device deviceOf(String deviceId) {
        Device d = store.device(need(deviceId, "deviceId"));
        if (d == null) {
            throw new ApiError("2801", "设备不存在");
        }
        return d;
    }

    private JsonArray windows(List<TimeWindow> list) {
        JsonArray a = new JsonArray();
        for (TimeWindow w : list) {
            JsonObject o = new JsonObject();
            o.addProperty("beginTime", w.beginTime);
            o.addProperty("endTime", w.endTime);
            a.add(o);
        }
        return a;
    }

    /** Open now: inside one of the live windows, or of the playback windows when there are no live ones. */
    private boolean openNow(Device d) {
        List<TimeWindow> list = d.liveTimes.isEmpty() ? d.playbackTimes : d.liveTimes;
        LocalTime t = LocalTime.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("H:mm");
        for (TimeWindow w : list) {
            LocalTime begin = LocalTime.parse(w.beginTime, f);
            LocalTime end = LocalTime.parse(w.endTime, f).plusSeconds(59);
            if (!t.isBefore(begin) && !t.isAfter(end)) {
                return true;
            }
        }
        return false;
    }

    private void checkAccess(Session s, Device d) {
        if (!d.teacherIds.contains(s.userId)) {
            throw new ApiError("2804", "您没有查看该设备的权限");
        }
    }

    private Object monitoringDetail(Req req) {
        Session s = requireSession(req);
        Device d = deviceOf(req.param("deviceId"));
        checkAccess(s, d);
        SchoolClass c = store.schoolClass(d.classId);
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", d.deviceId);
        o.addProperty("deviceName", d.deviceName);
        o.addProperty("serialNo", d.serialNo);
        o.addProperty("schoolId", d.schoolId);
        o.addProperty("classId", d.classId);
        o.addProperty("className", c == null ? null : c.gradeName + c.className);
        o.addProperty("onlineStatus", d.online ? 1 : 0);
        o.addProperty("teacherRadio", d.teacherRadio);
        o.addProperty("intercomFunction", d.intercomFunction);
        o.addProperty("watermarkDisplayTeacher", d.watermarkDisplayTeacher);
        o.addProperty("forbidScreenCaptureTeacher", d.forbidScreenCaptureTeacher);
        o.add("liveTimes", windows(d.liveTimes));
        o.add("playbackTimes", windows(d.playbackTimes));
        return Reply.ok(o);
    }

    private Object listTeacherDevices(Req req) {
        Session s = requireSession(req);
        String schoolId = need(req.param("schoolId"), "schoolId");
        String classId = req.param("classId");
        int pageNum = req.param("pageNum").isEmpty() ? 1 : Integer.parseInt(req.param("pageNum"));
        int pageSize = req.param("pageSize").isEmpty() ? 10 : Integer.parseInt(req.param("pageSize"));
        List<Device> visible = new ArrayList<>();
        for (Device d : store.data.devices) {
            if (d.schoolId.equals(schoolId) && (classId.isEmpty() || d.classId.equals(classId))
                    && d.teacherIds.contains(s.userId)) {
                visible.add(d);
            }
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < visible.size() && i < from + pageSize; i++) {
            Device d = visible.get(i);
            SchoolClass c = store.schoolClass(d.classId);
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", d.deviceId);
            o.addProperty("deviceName", d.deviceName);
            o.addProperty("serialNo", d.serialNo);
            o.addProperty("classId", d.classId);
            o.addProperty("className", c == null ? null : c.gradeName + c.className);
            o.addProperty("onlineStatus", d.online ? 1 : 0);
            o.add("liveTimes", windows(d.liveTimes));
            o.add("playbackTimes", windows(d.playbackTimes));
            o.addProperty("watermarkDisplayTeacher", d.watermarkDisplayTeacher);
            o.addProperty("forbidScreenCaptureTeacher", d.forbidScreenCaptureTeacher);
            list.add(o);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", visible.size());
        page.addProperty("pages", (visible.size() + pageSize - 1) / pageSize);
        page.add("list", list);
        return Reply.ok(page);
    }

    /**
     * The video platform's answer for a stream address, in its own envelope (code, msg, data.url): a device that is
     * unknown, offline, or whose camera code does not match gets a platform error with data null.
     */
    private Object cameraUrl(Req req, String kind) {
        Session s = requireSession(req);
        JsonObject inner = new JsonObject();
        Device d = store.device(req.jsonString("deviceId"));
        String camera = req.jsonString("cameraIndexCode");
        if (d != null) {
            checkAccess(s, d);
        }
        if (d == null || !d.serialNo.equals(camera)) {
            inner.addProperty("code", "0x02b00001");
            inner.addProperty("msg", "监控点不存在");
            inner.add("data", null);
        } else if (!d.online) {
            inner.addProperty("code", "0x02b00005");
            inner.addProperty("msg", "设备不在线");
            inner.add("data", null);
        } else {
            String protocol = req.jsonString("protocol").isEmpty() ? "rtsp" : req.jsonString("protocol");
            JsonObject data = new JsonObject();
            data.addProperty("url", protocol + "://127.0.0.1:554/openUrl/" + kind + "/" + d.serialNo + "/" + store.newId(8));
            inner.addProperty("code", "0");
            inner.addProperty("msg", "success");
            inner.add("data", data);
            log.line("CAMERA " + kind + " " + d.deviceId + " " + data.get("url").getAsString());
        }
        return Reply.ok(inner);
    }

    private boolean active(ViewRecord r) {
        return r.endedAt == 0 && r.lastBeatAt >= now() - settings().viewHeartbeatTimeoutSeconds * 1000L;
    }

    private Object onlineUsers(Req req) {
        Device d = deviceOf(req.param("deviceId"));
        int count = 0;
        for (ViewRecord r : store.viewRecords.values()) {
            if (r.deviceId == d.deviceId && active(r)) {
                count++;
            }
        }
        return Reply.ok(String.valueOf(count));
    }

    private Object addViewRecord(Req req) {
        Session s = requireSession(req);
        Device d = deviceOf(req.jsonString("deviceId"));
        if (!d.schoolId.equals(req.jsonString("schoolId"))) {
            throw new ApiError("2801", "设备不属于该学校");
        }
        checkAccess(s, d);
        if (!openNow(d)) {
            throw new ApiError("2803", "当前不在开放时间内");
        }
        ViewRecord r = new ViewRecord();
        r.viewId = "VR" + store.newId(10);
        r.schoolId = d.schoolId;
        r.deviceId = d.deviceId;
        r.viewType = req.jsonString("viewType");
        r.userId = s.userId;
        r.clientSide = req.json.has("clientSide") ? req.json.get("clientSide").getAsInt() : 0;
        r.clientVersion = req.jsonString("clientVersion");
        r.startedAt = now();
        r.lastBeatAt = now();
        store.viewRecords.put(r.viewId, r);
        log.line("VIEW add " + r.viewId + " device " + d.deviceId + " user " + s.userId);
        return Reply.ok(r.viewId);
    }

    private ViewRecord viewRecordOf(Req req, Session s) {
        ViewRecord r = store.viewRecords.get(need(req.jsonString("viewId"), "viewId"));
        if (r == null || !r.userId.equals(s.userId) || !r.schoolId.equals(req.jsonString("schoolId"))) {
            throw new ApiError("2802", "观看记录不存在");
        }
        return r;
    }

    private Object endViewRecord(Req req) {
        Session s = requireSession(req);
        ViewRecord r = viewRecordOf(req, s);
        if (r.endedAt == 0) {
            r.endedAt = now();
            log.line("VIEW end " + r.viewId);
        }
        return Reply.ok(r.viewId);
    }

    /** Keeps the record alive and answers its id; once the open time is over the record ends and the answer is null. */
    private Object heartbeatViewRecord(Req req) {
        Session s = requireSession(req);
        ViewRecord r = viewRecordOf(req, s);
        if (r.endedAt != 0) {
            throw new ApiError("2802", "观看记录已结束");
        }
        Device d = store.device(String.valueOf(r.deviceId));
        if (!openNow(d)) {
            r.endedAt = now();
            log.line("VIEW closed " + r.viewId + " (open time over)");
            return Reply.ok((String) null);
        }
        r.lastBeatAt = now();
        return Reply.ok(r.viewId);
    }

    // ------------------------------------------------------------------ apk

    private Object apkDetail(Req req) {
        Apk apk = store.apk(need(req.param("apkCode"), "apkCode"));
        if (apk == null) {
            throw new ApiError("2950", "应用不存在");
        }
        int current = req.param("androidCode").isEmpty() ? 0 : Integer.parseInt(req.param("androidCode"));
        JsonObject o = new JsonObject();
        o.addProperty("apkCode", apk.apkCode);
        o.addProperty("apkName", apk.apkName);
        o.addProperty("versionCode", apk.versionCode);
        o.addProperty("versionName", apk.versionName);
        o.addProperty("forceUpdate", apk.forceUpdate);
        o.addProperty("updateContent", apk.updateContent);
        o.addProperty("downloadUrl", req.origin + apk.downloadPath);
        o.addProperty("fileSize", apk.fileSize);
        o.addProperty("needUpdate", apk.versionCode > current ? 1 : 0);
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ test hooks

    private Object hookSms(Req req) {
        String code = store.lastSms.get(need(req.param("phone"), "phone"));
        if (code == null) {
            throw new ApiError("404", "no SMS sent to this phone");
        }
        return Reply.ok(code);
    }

    private Object hookCaptcha(Req req) {
        Captcha c = store.captchas.get(need(req.param("credential"), "credential"));
        if (c == null) {
            throw new ApiError("404", "no such captcha");
        }
        return Reply.ok(c.answer);
    }

    /** Drops all state and reads the data file again, as a fresh start of the server would. */
    private Object hookReset(Req req) throws IOException {
        store = new Store(store.dataFile);
        log.line("RESET");
        return Reply.ok("true");
    }

    private Object hookState(Req req) {
        JsonObject o = new JsonObject();
        JsonObject push = new JsonObject();
        for (Account a : store.data.accounts) {
            JsonArray ids = new JsonArray();
            for (PushBinding b : store.pushBindings.values()) {
                if (b.loginAcctId.equals(a.loginAcctId)) {
                    ids.add(b.registrationId);
                }
            }
            push.add(a.loginAcctId, ids);
        }
        o.add("pushIds", push);
        o.add("orders", gson.toJsonTree(new ArrayList<>(store.orders.values())));
        JsonArray views = new JsonArray();
        for (ViewRecord r : store.viewRecords.values()) {
            JsonElement e = gson.toJsonTree(r);
            e.getAsJsonObject().addProperty("active", active(r));
            views.add(e);
        }
        o.add("viewRecords", views);
        JsonArray accounts = new JsonArray();
        for (Account a : store.data.accounts) {
            JsonObject acct = new JsonObject();
            acct.addProperty("loginAcctId", a.loginAcctId);
            acct.addProperty("phone", a.phone);
            acct.addProperty("wechatOpenId", a.wechatOpenId);
            accounts.add(acct);
        }
        o.add("accounts", accounts);
        JsonArray uploads = new JsonArray();
        for (Iterator<StoredFile> it = store.files.values().iterator(); it.hasNext(); ) {
            StoredFile f = it.next();
            if (f.uploadedBy.equals("data")) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.addProperty("fileId", f.fileId);
            u.addProperty("name", f.name);
            u.addProperty("size", f.data.length);
            u.addProperty("uploadedBy", f.uploadedBy);
            uploads.add(u);
        }
        o.add("uploads", uploads);
        o.addProperty("sessions", store.sessionsByToken.size());
        return Reply.ok(o);
    }
}
