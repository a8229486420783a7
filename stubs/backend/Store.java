// Stand-in for the school's API (backend stand-in, its own program): the data it ships (data.json: accounts, schools,
// classes, students with face pictures, star-point packages, monitoring devices, apks, page links) and the state it
// keeps in memory while it runs (codes, credentials, tokens, uploads, orders, push ids, view records).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    // ---- shipped data (field names are those of data.json) ----

    static final class Data {
        Settings settings = new Settings();
        Map<String, String> links = new LinkedHashMap<>();
        List<Apk> apks = new ArrayList<>();
        List<School> schools = new ArrayList<>();
        List<SchoolClass> classes = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<StarPoint> starPoints = new ArrayList<>();
        Pay pay = new Pay();
        List<Device> devices = new ArrayList<>();
    }

    static final class Settings {
        int smsCodeTtlSeconds = 300;
        int smsResendSeconds = 60;
        int smsMaxCheckFailures = 5;
        int captchaTtlSeconds = 300;
        int loginCredentialTtlSeconds = 1800;
        int resetCredentialTtlSeconds = 600;
        int thirdCredentialTtlSeconds = 1800;
        int tokenTtlSeconds = 7200;
        int refreshTokenTtlSeconds = 2592000;
        int uploadTokenTtlSeconds = 3600;
        int oneKeyMaxAttempts = 5;
        int oneKeyWindowSeconds = 60;
        int oneKeyCoolDownSeconds = 120;
        int viewHeartbeatTimeoutSeconds = 90;
        double faceMaxColourDistance = 24;
        int minPasswordLength = 8;
    }

    static final class Apk {
        String apkCode;
        String apkName;
        int versionCode;
        String versionName;
        int forceUpdate;
        String updateContent;
        String downloadPath;
        long fileSize;
    }

    static final class School {
        String schoolId;
        String orgId;
        String schoolName;
    }

    static final class SchoolClass {
        String classId;
        String schoolId;
        String gradeName;
        String className;
    }

    static final class Student {
        String userId;
        String userName;
        String code;
        String classId;
        int gender;
        String stuTypeName;
        /** Picture file, relative to the data file's folder. */
        String face;
        transient byte[] faceBytes;
        transient double[] faceSignature;
        /** File id of the picture in the file store (the avatar). */
        transient String avatar;
    }

    static final class Account {
        String loginAcctId;
        String phone;
        String password;
        String accountName;
        String wechatOpenId;
        List<User> users = new ArrayList<>();
    }

    static final class User {
        String userId;
        String userName;
        /** "1" teacher, "2" parent. */
        String userType;
        String schoolId;
        Integer hasFollowedZtxyMp;
    }

    static final class StarPoint {
        String id;
        long count;
        long originalPrice;
        long preferentialPrice;
        int enable;
        String tag;
    }

    static final class Pay {
        String wechatAppId;
        String wechatPartnerId;
        String alipayAppId;
    }

    static final class TimeWindow {
        String beginTime;
        String endTime;
    }

    static final class Device {
        long deviceId;
        String schoolId;
        String classId;
        String deviceName;
        String serialNo;
        boolean online;
        int teacherRadio;
        int intercomFunction;
        int watermarkDisplayTeacher;
        int forbidScreenCaptureTeacher;
        List<String> teacherIds = new ArrayList<>();
        List<TimeWindow> liveTimes = new ArrayList<>();
        List<TimeWindow> playbackTimes = new ArrayList<>();
    }

    // ---- state kept while running ----

    /** An SMS code sent to a phone, found by the credential handed to the app. */
    static final class SmsCode {
        String phone;
        String type;
        String code;
        long sentAt;
        long expiresAt;
        int failures;
    }

    static final class Captcha {
        String answer;
        long expiresAt;
    }

    /** What a login hands out before GOTO_LOGIN: proves the account was signed into. */
    static final class LoginCredential {
        String loginAcctId;
        long expiresAt;
    }

    /** A third-party (WeChat) sign-in not bound to an account yet. */
    static final class ThirdCredential {
        String openId;
        String userName;
        long expiresAt;
    }

    static final class ResetCredential {
        String loginAcctId;
        long expiresAt;
    }

    static final class Session {
        String loginAcctId;
        String userId;
        String token;
        String refreshToken;
        long tokenExpiresAt;
        long refreshExpiresAt;
    }

    static final class StoredFile {
        String fileId;
        String name;
        String contentType;
        byte[] data;
        String uploadedBy;
        long uploadedAt;
    }

    static final class UploadToken {
        String purpose;
        long expiresAt;
    }

    static final class Order {
        String orderNo;
        String loginAcctId;
        String userId;
        String starPointsId;
        long starPointCount;
        String payModel;
        long amount;
        String status;
        long createdAt;
    }

    static final class ViewRecord {
        String viewId;
        String schoolId;
        long deviceId;
        String viewType;
        String userId;
        int clientSide;
        String clientVersion;
        long startedAt;
        long lastBeatAt;
        long endedAt;
    }

    static final class PushBinding {
        String loginAcctId;
        String registrationId;
        String openType;
        long boundAt;
    }

    final Data data;
    final Path dataFile;
    final Path dataDir;
    final SecureRandom random = new SecureRandom();

    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Last code per phone (the SMS the phone received). */
    final Map<String, String> lastSms = new HashMap<>();
    /** Credential of the latest code per phone and type ("phone|type"). */
    final Map<String, String> latestSmsCredential = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();
    final Map<String, LoginCredential> loginCredentials = new HashMap<>();
    final Map<String, ThirdCredential> thirdCredentials = new HashMap<>();
    final Map<String, ResetCredential> resetCredentials = new HashMap<>();
    final Map<String, Session> sessionsByToken = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, UploadToken> uploadTokens = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, ViewRecord> viewRecords = new LinkedHashMap<>();
    /** Push bindings per registration id. */
    final Map<String, PushBinding> pushBindings = new LinkedHashMap<>();
    /** Carrier tokens already exchanged (each is single-use). */
    final Map<String, Long> usedCarrierTokens = new HashMap<>();
    /** One-key attempt times per phone, and the end of a cool-down. */
    final Map<String, List<Long>> oneKeyAttempts = new HashMap<>();
    final Map<String, Long> oneKeyCoolDownUntil = new HashMap<>();

    Store(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        dataDir = dataFile.toAbsolutePath().getParent();
        data = new Gson().fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), Data.class);
        for (Student s : data.students) {
            s.faceBytes = Files.readAllBytes(dataDir.resolve(s.face));
            s.faceSignature = Images.signature(s.faceBytes);
            StoredFile f = new StoredFile();
            f.fileId = "face-" + s.userId;
            f.name = Path.of(s.face).getFileName().toString();
            f.contentType = "image/png";
            f.data = s.faceBytes;
            f.uploadedBy = "data";
            f.uploadedAt = System.currentTimeMillis();
            files.put(f.fileId, f);
            s.avatar = f.fileId;
        }
    }

    String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    Account accountByPhone(String phone) {
        for (Account a : data.accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Account accountById(String id) {
        for (Account a : data.accounts) {
            if (a.loginAcctId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Account accountByOpenId(String openId) {
        for (Account a : data.accounts) {
            if (openId.equals(a.wechatOpenId)) {
                return a;
            }
        }
        return null;
    }

    School school(String schoolId) {
        for (School s : data.schools) {
            if (s.schoolId.equals(schoolId)) {
                return s;
            }
        }
        return null;
    }

    SchoolClass schoolClass(String classId) {
        for (SchoolClass c : data.classes) {
            if (c.classId.equals(classId)) {
                return c;
            }
        }
        return null;
    }

    Device device(String deviceId) {
        for (Device d : data.devices) {
            if (String.valueOf(d.deviceId).equals(deviceId.trim())) {
                return d;
            }
        }
        return null;
    }

    Apk apk(String apkCode) {
        for (Apk a : data.apks) {
            if (a.apkCode.equals(apkCode)) {
                return a;
            }
        }
        return null;
    }

    StarPoint starPoint(String id) {
        for (StarPoint p : data.starPoints) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The session of a valid (unexpired) access token, or null. */
    Session session(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Session s = sessionsByToken.get(token);
        if (s == null || s.tokenExpiresAt < System.currentTimeMillis()) {
            return null;
        }
        return s;
    }

    User user(Account account, String userId) {
        for (User u : account.users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    StoredFile storeFile(String name, String contentType, byte[] bytes, String uploadedBy) {
        StoredFile f = new StoredFile();
        f.fileId = newId(12);
        f.name = name;
        f.contentType = contentType;
        f.data = bytes;
        f.uploadedBy = uploadedBy;
        f.uploadedAt = System.currentTimeMillis();
        files.put(f.fileId, f);
        return f;
    }
}
