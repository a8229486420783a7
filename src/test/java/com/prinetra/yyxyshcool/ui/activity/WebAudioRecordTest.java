/*
 * Exercises the page's audio-recording bridge calls on WebBrowActivity, opened through H5Page,
 * with the Microphone shadow supplying the recorded sound. One test grants RECORD_AUDIO and walks
 * the steps begin, pause, continue and done. It then finds the upload in StandIn's state by the
 * fileId the page was told. The other test checks that a step without the permission, or a step
 * with no recording begun, answers fail. Replies are read with H5Page.lastReply, the latest
 * message sent to the page.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetra.yyxyshcool.js.TsJavascriptInterface;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.Microphone;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J16: the page's audio recording, step by step, and its upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class WebAudioRecordTest {

    @Before
    public void setUp() {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        // Closing every opened page keeps activities and replies from carrying into the next test.
        H5Page.closeAll();
    }

    @Test
    public void aRecordingIsAnsweredStepByStepAndUploaded() {
        // The permission is granted before the page opens, so the permission call answers granted
        // without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebBrowActivity page = H5Page.open();
        TsJavascriptInterface jsYy = H5Page.bridge(page);

        jsYy.requestMicroPhonePermission("{\"pageUrl\":\"homework\"}");
        assertEquals("true", H5Page.lastReply(page).get("granted").getAsString());
        // The steps run in recording order, and each reply echoes its action with success. Pause
        // and continue only succeed while a recording exists, as the second test shows.
        for (String step : new String[]{"begin", "pause", "continue", "done"}) {
            jsYy.audioRecord("{\"pageUrl\":\"homework\",\"action\":\"" + step + "\"}");
            JsonObject reply = H5Page.lastReply(page);
            assertEquals(step, reply.get("action").getAsString());
            assertEquals("success", reply.get("status").getAsString());
        }

        // The upload after done finishes on a network thread; the wait ends when the latest reply
        // carries a fileId.
        assertTrue(StandIn.waitUntil(() -> H5Page.lastReply(page).has("fileId"), 10000));
        JsonObject reply = H5Page.lastReply(page);
        assertEquals("audioRecord", reply.get("method").getAsString());
        JsonObject upload = null;
        JsonObject state = JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message");
        // This picks the upload whose fileId matches the one the page was told.
        for (JsonElement e : state.getAsJsonArray("uploads")) {
            if (e.getAsJsonObject().get("fileId").getAsString().equals(reply.get("fileId").getAsString())) upload = e.getAsJsonObject();
        }
        assertEquals("upload:file", upload.get("uploadedBy").getAsString());
        // The uploaded size equals the length of Microphone.SOUND, so the file holds exactly the
        // bytes the shadow recorded.
        assertEquals(Microphone.SOUND.length, upload.get("size").getAsInt());
    }

    @Test
    public void withoutTheMicrophoneOrARecordingAStepAnswersFail() {
        WebBrowActivity page = H5Page.open();
        TsJavascriptInterface jsYy = H5Page.bridge(page);

        // Without RECORD_AUDIO, begin answers fail, and the page asks the system for that
        // permission.
        jsYy.audioRecord("{\"pageUrl\":\"homework\",\"action\":\"begin\"}");
        assertEquals("fail", H5Page.lastReply(page).get("status").getAsString());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(page).getLastRequestedPermission().requestedPermissions);

        // Even with the permission now granted, pause fails, because no recording was begun.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        jsYy.audioRecord("{\"pageUrl\":\"homework\",\"action\":\"pause\"}");
        JsonObject reply = H5Page.lastReply(page);
        assertEquals("pause", reply.get("action").getAsString());
        assertEquals("fail", reply.get("status").getAsString());
    }
}
