/*
 * Checks that bridge calls and the page's file input ask for the permissions they need before
 * running. Answer replies to the pending request, and H5Page opens pages and reads their replies.
 * A refusal of the media permissions shows a toast, starts no picker and sends the page no reply,
 * while an allowance starts PictureSelectorActivity. A refused request made for the WebView file
 * chooser answers that chooser with null.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebChromeClient.FileChooserParams;

import com.luck.picture.lib.PictureSelectorActivity;
import com.prinetra.yyxyshcool.testing.Answer;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** J19: the permissions a call needs are asked for; a refusal leaves the call unrun, an allowance runs it. */
@RunWith(RobolectricTestRunner.class)
public class WebPermissionsTest {
    /**
     * An album pick of one picture; the page sends size and count as strings.
     */
    private static final String PICK = "{\"pageUrl\":\"avatar\",\"action\":\"album\",\"size\":\"50\",\"count\":\"1\"}";

    @After
    public void tearDown() {
        H5Page.closeAll();
    }

    @Test
    public void aRefusedPermissionLeavesTheCallUnrunAndAnAllowedOneRunsIt() {
        WebBrowActivity page = H5Page.open();
        // Marking both media permissions as ones whose rationale should show matches a person who
        // has refused before without choosing never to be asked again.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO, true);
        H5Page.bridge(page).imagePicker(PICK);
        // Answer.permissions refuses the pending request and returns the permissions it asked for.
        String[] asked = Answer.permissions(page, false);
        // Settling lets any work that follows the refusal run before its effects are checked.
        StandIn.settle(200);

        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, asked);
        assertEquals("未授予权限", Answer.toast());
        assertFalse(pickerStarted(page));
        assertNull(H5Page.lastReply(page));

        // A new page and a new call show the allowed path; the refused call on the first page
        // stays unrun.
        WebBrowActivity again = H5Page.open();
        H5Page.bridge(again).imagePicker(PICK);
        Answer.permissions(again, true);
        StandIn.settle(200);
        assertTrue(pickerStarted(again));
    }

    @Test
    public void aRefusedCameraAnswersThePagesFileInputWithNothing() {
        WebBrowActivity page = H5Page.open();
        android.webkit.WebView view = (android.webkit.WebView) page.mWebView.getView();
        // The initial "none" tells a callback given null apart from a callback that never ran.
        AtomicReference<Object> chosen = new AtomicReference<>("none");
        // The chooser asks for images in open mode with capture off; createIntent returning null
        // is enough for this path.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, chosen::set, new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Answer.permissions(page, false);
        StandIn.settle(200);

        // The callback received null, which tells the page's file input that nothing was chosen.
        assertNull(chosen.get());
    }

    private static boolean pickerStarted(WebBrowActivity page) {
        return Answer.startedForResult(page, PictureSelectorActivity.class.getName()) != null;
    }
}
