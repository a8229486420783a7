/*
 * Tests that a base64 picture sent by the page is saved to the album. It checks that the page gets
 * a reply, that the file in the app's external Pictures directory holds the decoded bytes, and
 * that an insert went to MediaStore's external images table. Media permissions are granted in
 * setUp, so the call runs without a request.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** J17: pictures and videos the page saves to the album. */
@RunWith(RobolectricTestRunner.class)
public class WebSaveToAlbumTest {
    /**
     * A base64 PNG; the test compares the saved file with its decoded bytes.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() {
        StandIn.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        H5Page.closeAll();
    }

    @Test
    public void aBase64PictureIsSavedToTheAlbumAndThePageIsTold() throws Exception {
        WebBrowActivity page = H5Page.open();
        // The picture is sent as a data URL with a png prefix, as the page sends it.
        H5Page.bridge(page).saveImageToPhotosAlbum("{\"pageUrl\":\"poster\",\"base64Str\":\"data:image/png;base64," + PNG + "\"}");

        assertNotNull(H5Page.reply(page, "saveImageToPhotosAlbum"));
        // Only .png files in the app's external Pictures directory are counted.
        File[] saved = page.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        // The saved file holds exactly the decoded bytes, so the data URL prefix was not written
        // into it.
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(saved[0].toPath()));
        // An insert into MediaStore's external images URI is how the picture is registered with
        // the album.
        assertTrue(shadowOf(page.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }
}
