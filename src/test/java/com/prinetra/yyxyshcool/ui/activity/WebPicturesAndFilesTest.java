/*
 * Tests the page's requests for pictures and files on WebBrowActivity, with media and camera
 * permissions granted up front. A picked document is read through the content resolver, checked
 * against the size and types the page allows, and uploaded to StandIn. The page is then told the
 * fileId. Album pictures come back as base64 JPEG within the asked size, and a data URL sent by
 * the page is uploaded. The upload helper looks entries up in StandIn.state() and fails the test
 * if none matches.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.prinetra.yyxyshcool.testing.Answer;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** J15: pictures and files the page asks for, handed back as base64 or uploaded to the backend. */
@RunWith(RobolectricTestRunner.class)
public class WebPicturesAndFilesTest {

    @Before
    public void setUp() {
        StandIn.reset();
        // All permissions are granted before any page opens, so these tests reach the pickers
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        H5Page.closeAll();
    }

    @Test
    public void aPickedFileIsUploadedWithItsTokenAndItsIdComesBack() {
        WebBrowActivity page = H5Page.open();
        // A size of 10485760 is 10 × 1048576 bytes, and only pdf and docx are allowed.
        H5Page.bridge(page).filePicker("{\"pageUrl\":\"notice\",\"id\":\"10099\",\"size\":\"10485760\",\"allowFileTypes\":\"pdf,docx\"}");

        Intent chooser = Answer.startedForResult(page, Intent.ACTION_GET_CONTENT).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/plan.pdf");
        // The picked URI is given 13 bytes of content, the length of "%PDF-1.4 plan".
        shadowOf(page.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8)));
        // receiveResult delivers the chooser's answer to the activity, as the system would after a
        // person picks the file.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        JsonObject reply = H5Page.reply(page, "filePicker");
        assertNotNull(reply);
        assertEquals("notice", reply.get("pageUrl").getAsString());
        // The name in the reply is the URI's last path segment, plan.pdf.
        assertEquals("plan.pdf", reply.get("name").getAsString());
        JsonObject upload = upload(reply.get("fileId").getAsString());
        assertEquals("upload:transfer", upload.get("uploadedBy").getAsString());
        // This is the 13 bytes of "%PDF-1.4 plan", uploaded unchanged.
        assertEquals(13, upload.get("size").getAsInt());
    }

    @Test
    public void anAlbumPictureReachesThePageAsBase64WithinTheSizeAsked() {
        WebBrowActivity page = H5Page.open();
        // A size of "50" bounds the result at 50 × 1024 = 51200 bytes, as the assertion below
        // checks.
        H5Page.bridge(page).imagePicker("{\"pageUrl\":\"avatar\",\"action\":\"album\",\"size\":\"50\",\"count\":\"1\"}");

        // Answer.device answers the picker as the device would, with a picture.
        Answer.device(page, PictureSelectorActivity.class);

        JsonObject reply = H5Page.reply(page, "imagePicker");
        assertNotNull(reply);
        byte[] jpeg = Base64.decode(reply.get("images").getAsString(), Base64.DEFAULT);
        // Requiring more than two bytes keeps the two marker checks within the array.
        assertTrue(jpeg.length > 2 && jpeg.length <= 50 * 1024);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the page receives JPEG data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void aJpegDataUrlFromThePageIsUploadedAndItsIdComesBack() {
        // A 16×16 bitmap compressed at quality 90 gives a small but valid JPEG.
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        WebBrowActivity page = H5Page.open();
        // NO_WRAP keeps the base64 on one line inside the JSON string, after the data URL prefix.
        H5Page.bridge(page).uploadImage("{\"pageUrl\":\"poster\",\"fileName\":\"poster.jpg\",\"base64Str\":\"data:image/jpeg;base64,"
                + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP) + "\"}");

        JsonObject reply = H5Page.reply(page, "uploadImage");
        assertNotNull(reply);
        // The uploaded size equals the JPEG's byte count, so the stored file is exactly the
        // decoded picture.
        assertEquals(jpeg.size(), upload(reply.get("fileId").getAsString()).get("size").getAsInt());
    }

    @Test
    public void aFileOverThePagesSizeOrOfAnotherTypeIsNotUploaded() {
        WebBrowActivity page = H5Page.open();
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/plan.pdf");

        // Only docx is allowed, so plan.pdf is refused by type.
        pick(page, "{\"pageUrl\":\"notice\",\"id\":\"10099\",\"size\":\"1048576\",\"allowFileTypes\":\"docx\"}", picked);
        assertEquals("文件类型格式仅支持docx", Answer.toast());
        // The 13-byte file exceeds the 10-byte limit, and the expected toast shows that limit as 0
        // whole megabytes.
        pick(page, "{\"pageUrl\":\"notice\",\"id\":\"10099\",\"size\":\"10\",\"allowFileTypes\":\"pdf\"}", picked);
        assertEquals("单个文件最大支持0M", Answer.toast());

        // After a second of settling, neither refusal has sent a reply or left an upload.
        StandIn.settle(1000);
        assertNull(H5Page.lastReply(page));
        assertEquals(0, JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message")
                .getAsJsonArray("uploads").size());
    }

    /**
     * Runs one filePicker call and answers its chooser with the 13-byte file, then settles.
     */
    private static void pick(WebBrowActivity page, String json, Uri picked) {
        H5Page.bridge(page).filePicker(json);
        Intent chooser = Answer.startedForResult(page, Intent.ACTION_GET_CONTENT).intent;
        shadowOf(page.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8)));
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        StandIn.settle(200);
    }

    private static JsonObject upload(String fileId) {
        JsonObject state = JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message");
        for (JsonElement e : state.getAsJsonArray("uploads")) {
            if (fileId.equals(e.getAsJsonObject().get("fileId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("the stand-in holds no upload " + fileId);
    }
}
