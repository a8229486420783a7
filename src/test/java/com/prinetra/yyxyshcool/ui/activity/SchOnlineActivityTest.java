/*
 * Checks the school live-video screen opened by the web page's hiKLiveVideoPlay call, against the
 * StandIn backend. openLive signs in, builds the call's JSON with an h5token path, and builds
 * SchOnlineActivity from the intent the page started. The tests then check playback, the viewer
 * count, the view record's heartbeat and end in the StandIn state, and the refusals for time,
 * offline devices and permission. The player, viewRecords, alert and latestToast helpers read that
 * state without waiting; the tests poll them with waitUntil.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetra.baselibrary.hikvizsdk.model.PlayStatus;
import com.prinetra.baselibrary.hikvizsdk.player.VideoFragment;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** J22: the school's live video, opened from the page's hiKLiveVideoPlay. */
@RunWith(RobolectricTestRunner.class)
public class SchOnlineActivityTest {
    /**
     * One window covering the whole day, so the open-time check passes in the playing tests.
     */
    private static final String ALL_DAY = "[{\"beginTime\":\"00:00\",\"endTime\":\"23:59\"}]";
    /**
     * Set by each openLive and used to read the page's replies.
     */
    private WebBrowActivity page;

    @Before
    public void setUp() {
        // Each test starts with fresh view records.
        StandIn.reset();
    }

    @After
    public void tearDown() {
        H5Page.closeAll();
    }

    @Test
    public void liveViewFromThePagePlaysThePreviewCountsTheViewerKeepsTheRecordAliveAndEndsItOnLeaving() {
        SchOnlineActivity live = openLive("13800138000", "Teacher@2024", "U30001", "S1001", "880001", ALL_DAY);

        // The player fragment appears in player_ui only after the device answers, so the test
        // polls for it and for the PLAYING status.
        assertTrue(StandIn.waitUntil(() -> player(live) != null && player(live).getPlayStatus() == PlayStatus.PLAYING, 10000));
        String url = player(live).requireArguments().getString("url");
        // The URL is passed as the failure message, so a wrong address shows in the failure
        // report.
        assertTrue(url, url.startsWith("rtsp://127.0.0.1:554/openUrl/preview/FD8800010001/"));
        TextView count = live.findViewById(R.id.tv_watchNum);
        assertTrue(StandIn.waitUntil(() -> count.getText().toString().equals("当前观看人数: 1人"), 10000));
        // The first view record is the one this viewing created.
        JsonObject record = viewRecords().get(0).getAsJsonObject();
        assertEquals(880001, record.get("deviceId").getAsInt());
        assertTrue(record.get("active").getAsBoolean());
        // Saved so a later heartbeat can be seen to move it forward.
        long lastBeat = record.get("lastBeatAt").getAsLong();
        // Advancing the looper clock 30 s runs the screen's timed heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(StandIn.waitUntil(() -> viewRecords().get(0).getAsJsonObject().get("lastBeatAt").getAsLong() > lastBeat, 10000));

        // Leaving the screen must end the record and tell the page to refresh its list.
        live.onBackPressed();
        assertTrue(StandIn.waitUntil(live::isFinishing, 10000));
        assertTrue(viewRecords().get(0).getAsJsonObject().get("endedAt").getAsLong() > 0);
        assertNotNull(H5Page.reply(page, "refreshCampusOnlineList"));
    }

    @Test
    public void outsideItsOpenTimeTheLiveViewShowsTheExpiryAndLeavesEndingTheRecord() {
        // The window starts two hours from now and ends three hours from now, so the current time
        // is outside it; at 10:15 it runs from 12:15 to 13:15.
        LocalTime now = LocalTime.now();
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        SchOnlineActivity live = openLive("13800138000", "Teacher@2024", "U30001", "S1001", "880001",
                "[{\"beginTime\":\"" + now.plusHours(2).format(hm) + "\",\"endTime\":\"" + now.plusHours(3).format(hm) + "\"}]");

        assertTrue(StandIn.waitUntil(() -> alert("当前不在开放时间内！") != null, 10000));
        // Advances 3 s so the screen's delayed close after the alert can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StandIn.waitUntil(live::isFinishing, 10000));
        // The screen ends the view record even when it closes because of the time window.
        assertTrue(viewRecords().get(0).getAsJsonObject().get("endedAt").getAsLong() > 0);
    }

    @Test
    public void anOfflineDeviceIsReportedAndNothingPlays() {
        // This account's device 880003 is offline in the StandIn data.
        SchOnlineActivity live = openLive("13900139000", "Teacher@2025", "U30002", "S1002", "880003", ALL_DAY);

        assertTrue(StandIn.waitUntil(() -> "设备不在线".equals(latestToast()), 10000));
        // No player is added when the device is offline.
        assertNull(player(live));
    }

    @Test
    public void aDeviceTheTeacherMayNotWatchIsRefusedWithTheServersReason() {
        // Account U30003 may not watch device 880002, and the server's refusal text is shown in an
        // alert.
        SchOnlineActivity live = openLive("13900139000", "Teacher@2025", "U30003", "S1001", "880002", ALL_DAY);

        assertTrue(StandIn.waitUntil(() -> alert("您没有查看该设备的权限") != null, 10000));
        assertNull(player(live));
    }

    @Test
    public void aPathWithoutTheTokenSeparatorStillOpensTheDevice() {
        // The sign-in is done separately because this path carries no session token.
        H5Page.signIn("13800138000", "Teacher@2024", "U30001");
        // "h5only" has no ~~ separators, but the device's class title must still load.
        SchOnlineActivity live = openLive("S1001", "880001", ALL_DAY, "h5only");

        TextView title = live.findViewById(R.id.title);
        assertTrue(StandIn.waitUntil(() -> title.getText().toString().equals("一年级(1)班教室"), 10000));
    }

    /** Signs in, opens the page and lets it call hiKLiveVideoPlay for the device; the live view it starts. */
    private SchOnlineActivity openLive(String phone, String password, String userId, String schoolId,
                                       String deviceId, String time) {
        // Signs in first so UserInstance holds the token used in the path.
        H5Page.signIn(phone, password, userId);
        // Wraps the session token as h5~~token~~t; the token "abc" gives "h5~~abc~~t".
        return openLive(schoolId, deviceId, time, "h5~~" + UserInstance.getInstance().getToken() + "~~t");
    }

    /** Opens the page and lets it call hiKLiveVideoPlay for the device with the path's h5token; the live view it starts. */
    private SchOnlineActivity openLive(String schoolId, String deviceId, String time, String h5token) {
        page = H5Page.open();
        JsonObject p = new JsonObject();
        p.addProperty("pageUrl", H5Page.INDEX);
        p.addProperty("deviceId", deviceId);
        p.addProperty("schoolId", schoolId);
        // No class is given for a school device.
        p.addProperty("classId", "");
        p.addProperty("time", time);
        p.addProperty("path", H5Page.INDEX + "?h5token=" + h5token);
        // The call starts the live screen from the page, and the next line builds that screen from
        // the started intent.
        H5Page.bridge(page).hiKLiveVideoPlay(p.toString());
        return Robolectric.buildActivity(SchOnlineActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    private static VideoFragment player(SchOnlineActivity live) {
        // Null until the player fragment has been added to player_ui.
        return (VideoFragment) live.getSupportFragmentManager().findFragmentById(R.id.player_ui);
    }

    private static JsonArray viewRecords() {
        // Reads the viewRecords array under message in the StandIn state JSON.
        return JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message").getAsJsonArray("viewRecords");
    }

    /**
     * Returns the first showing AlertDialog with this message, or null; String.valueOf avoids
     * failing on a null message.
     */
    private static AlertDialog alert(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toast carries its own view, so the text is read from the message TextView in
        // it.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
