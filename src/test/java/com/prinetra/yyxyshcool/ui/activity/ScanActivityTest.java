/*
 * Checks scanning a QR code from a picture in the album, started by the web page's scanQRCode
 * bridge call. scanFromPage opens the page, makes the call and builds ScanActivity from the intent
 * it started. pickFromAlbum stores the file path in the static Album provider, answers the album
 * pick with a content URI, and idles the looper so the picture is decoded. Depending on the action
 * and the code's host, the text goes back to the page, opens as a WebBrowActivity page or opens in
 * the browser; an unreadable or missing picture leaves the scanner open.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J20: the page's scanQRCode, a picture chosen from the album, and the text back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * Sent in the call and expected back unchanged in the page's reply.
     */
    private static final String PAGE_URL = "https://app.edu-platform.example/web/yuyueh5/index.html#/pages/packageClass/pages/BindBoard";
    /**
     * Shares its host with PAGE_URL, which is why the open action loads it as an in-app page; the
     * other-site test uses a different host.
     */
    private static final String CODE = "https://app.edu-platform.example/board/bind?sn=FD8800010001";

    /** The system album: answers the picked picture's file path in MediaStore's DATA column. */
    public static class Album extends ContentProvider {
        /**
         * Static and shared by all tests; pickFromAlbum sets it before every pick, and null means
         * the album has no row for the pick.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, projection and selection and always answers one DATA column. It has
            // one row when a path is set and none otherwise.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (picked != null) cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only picture queries are expected, so one fixed type is returned.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The tests only read from the album; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by scanFromPage and read by the assertions on the reply and on started activities.
     */
    private WebBrowActivity page;

    @Before
    public void setUp() {
        // Registers Album for the authority "media" before each test.
        Robolectric.setupContentProvider(Album.class, "media");
    }

    @After
    public void tearDown() {
        H5Page.closeAll();
    }

    @Test
    public void aQrCodePickedFromTheAlbumComesBackToThePageAsItsText() throws Exception {
        // With the action "common", the decoded text is sent back to the page.
        ScanActivity scan = scanFromPage("common");

        pickFromAlbum(scan, qrPicture(CODE));

        // The reply given to the page's scanQRCode callback.
        JsonObject reply = H5Page.reply(page, "scanQRCode");
        assertEquals(CODE, reply.get("text").getAsString());
        assertEquals("common", reply.get("action").getAsString());
        assertEquals(PAGE_URL, reply.get("pageUrl").getAsString());
        // After replying, the scanner finishes itself.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeIsReportedAndTheScannerStaysOpen() throws Exception {
        // The action "banpai" changes the scanner's prompt text.
        ScanActivity scan = scanFromPage("banpai");
        assertEquals("请打开未绑定班牌，对准二维码进行扫描",
                ((TextView) scan.findViewById(R.id.markedWords)).getText().toString());

        // A plain white 240x240 image has no code to find.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickFromAlbum(scan, save(blank, "blank.png"));

        assertEquals("未识别到二维码", latestToast());
        assertFalse(scan.isFinishing());
        // A failed decode must not send anything to the page.
        assertNull(H5Page.lastReply(page));
    }

    @Test
    public void aCodeScannedForAnyOtherActionOpensAsAPage() throws Exception {
        // For actions other than "common" in these tests, the code is opened instead of returned.
        ScanActivity scan = scanFromPage("open");

        pickFromAlbum(scan, qrPicture(CODE));

        // The page itself starts the next activity.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebBrowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CODE, opened.getStringExtra("url"));
        assertNull(H5Page.lastReply(page));
    }

    @Test
    public void aCodeOfAnotherSiteOpensInTheBrowserWithoutTheBridge() throws Exception {
        ScanActivity scan = scanFromPage("open");

        // An address on another host opens outside the app.
        pickFromAlbum(scan, qrPicture("https://elsewhere.example/offer"));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://elsewhere.example/offer", opened.getDataString());
        // An implicit view intent with no component, so the system browser handles it.
        assertNull(opened.getComponent());
    }

    @Test
    public void aPickTheAlbumCannotResolveLeavesTheScannerOpen() {
        ScanActivity scan = scanFromPage("common");

        // A null file leaves Album.picked null, so the query returns no row.
        pickFromAlbum(scan, null);

        assertFalse(scan.isFinishing());
        assertNull(H5Page.lastReply(page));
    }

    /** The page calls js_yy.scanQRCode; the app starts ScanActivity with the call's JSON. */
    private ScanActivity scanFromPage(String action) {
        // Each scan starts from a fresh page, which is also stored for the assertions.
        page = H5Page.open();
        // The call's JSON holds the action and the page URL that the reply must echo.
        H5Page.bridge(page).scanQRCode("{\"action\":\"" + action + "\",\"pageUrl\":\"" + PAGE_URL + "\"}");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ScanActivity.class, started).setup().get();
    }

    /** Taps the album button and answers the album's pick with the picture. */
    private void pickFromAlbum(ScanActivity scan, File picture) {
        // The file path that Album's query will return for the pick.
        Album.picked = picture == null ? null : picture.getPath();
        scan.findViewById(R.id.iv_album).performClick();
        // The album button starts a pick for a result; its request is needed to send the answer
        // back.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI falls under the "media" authority, and Album answers it whatever its
        // path.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1001")));
        // Runs the decoding and reply that the result handler posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (the app's ToastUtils shows it in its own view). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes the text into a 240x240 module matrix; each module is then drawn as one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set cells become black and unset cells white, which gives a picture the decoder
                // can read.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return save(bitmap, "qr.png");
    }

    private static File save(Bitmap bitmap, String name) throws Exception {
        // Robolectric provides the DCIM directory, and mkdirs creates it when it is missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
