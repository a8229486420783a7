package com.prinetra.yyxyshcool.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the tests need around the app: the backend stand-in's test hooks (it runs as its own process, started by the
 * build), and letting the main looper run while real time passes for the network.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Clears the stand-in's state and reloads its data. */
    public static void reset() {
        call("POST", "/standin/reset");
    }

    /** The last SMS code the stand-in sent to the phone, as the person reads it. */
    public static String lastSms(String phone) {
        return message(call("GET", "/standin/sms?phone=" + phone));
    }

    /** The stand-in's state as JSON (push ids, orders, view records, accounts, uploads). */
    public static String state() {
        return call("GET", "/standin/state");
    }

    /** The answer of a CAPTCHA picture, as the person reads it. */
    public static String captcha(String credential) {
        return message(call("GET", "/standin/captcha?credential=" + credential));
    }

    /** The answer of the last CAPTCHA picture the stand-in drew (its log names the picture's credential). */
    public static String lastCaptcha() throws java.io.IOException {
        java.util.List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("target/standin/backend.log"));
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] words = lines.get(i).split(" ");
            if (words.length == 5 && words[2].equals("CAPTCHA")) return captcha(words[3]);
        }
        throw new AssertionError("no captcha in the stand-in's log");
    }

    private static String message(String reply) {
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("message").getAsString();
    }

    public static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://localhost" + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in not reachable: " + e, e);
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for the given real time. */
    public static void settle(long millis) {
        waitUntil(() -> false, millis);
    }
}
