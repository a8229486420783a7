/*
 * Drives the face-verification screen end to end under Robolectric. A web page's faceDetect bridge
 * call starts FaceVerifyActivity for a result, and the system property camera.picture chooses the
 * picture its camera sees. Simulated accelerometer events and main-looper time then let detection
 * run and the match go through StandIn. setUp resets StandIn, signs a teacher in, grants the
 * camera permission and registers an accelerometer; tearDown clears the picture property and
 * closes the pages. Each test must call faceDetectFromPage first, because it fills the page,
 * request and controller fields that recognise and the result hand-back rely on.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;

/**
 * J21: the page's faceDetect, camera frames of a picture while the phone is held still, the match at the stand-in,
 * the verified list, and userArr back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {
    /**
     * Passed as pageUrl inside the faceDetect arguments; no test asserts on it.
     */
    private static final String PAGE_URL = "https://app.edu-platform.example/web/yuyueh5/index.html#/pages/packageClass/pages/Appraise";

    /**
     * The web page that made the faceDetect call; the first test delivers the face screen's result
     * back to it.
     */
    private WebBrowActivity page;
    /**
     * The start-for-result request captured from the page; its intent builds the face screen and
     * is paired with the result in receiveResult.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * Kept so move can build sensor events for this exact sensor.
     */
    private Sensor accelerometer;
    /**
     * Kept so recognise can pause and resume the running face screen after changing the picture.
     */
    private ActivityController<FaceVerifyActivity> controller;

    @Before
    public void setUp() {
        // Resetting first means uploads and matches recorded by an earlier test cannot satisfy
        // this test's state checks.
        StandIn.reset();
        H5Page.signIn("13900139000", "Teacher@2025", "U30003");
        // Granting the camera up front keeps the screen from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The sensor is added to the shadow SensorManager before any activity is built, so it is
        // already present when the face screen is created.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(accelerometer);
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so a leftover picture would change the next test's
        // camera.
        System.clearProperty("camera.picture");
        H5Page.closeAll();
    }

    @Test
    public void aKnownStudentIsMatchedListedAndReturnedToThePage() {
        FaceVerifyActivity face = faceDetectFromPage("stu100101.png");
        holdStill(face);
        // 5000 ms is 50 looper steps of 100 ms, enough detection rounds for a still phone to be
        // sampled.
        advance(5000);

        // waitUntil allows up to 10000 ms for the match answer to switch the screen to the success
        // layout.
        assertTrue(StandIn.waitUntil(() -> face.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals("王小明", text(face, R.id.name));
        assertEquals("班级：一年级(1)班", text(face, R.id.class_name));
        assertEquals("已成功识别了1个学生", text(face, R.id.has_verify_stu));

        face.findViewById(R.id.has_verify_stu).performClick();
        // Idling lets the list dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("已成功识别1个学生", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_faces)).getAdapter().getItemCount());
        list.dismiss();

        // Tapping start-appraise finishes the screen; Robolectric does not deliver the result
        // itself, so receiveResult hands the result code and intent to the page with the original
        // request intent.
        face.findViewById(R.id.face_start_appraise).performClick();
        assertTrue(face.isFinishing());
        shadowOf(page).receiveResult(request.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // One second of looper time lets the page send its faceDetect reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The reply's userArr has one object per recognised student, checked here by userId and
        // userName.
        JsonArray userArr = H5Page.reply(page, "faceDetect").getAsJsonArray("userArr");
        assertEquals(1, userArr.size());
        assertEquals("stu100101", userArr.get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("王小明", userArr.get(0).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void aStudentOfAnotherSchoolIsNotMatchedAndLeavingReturnsAnEmptyList() {
        FaceVerifyActivity face = faceDetectFromPage("stu100201.png");
        holdStill(face);
        advance(5000);

        // A face from another school ends on the error layout with the generic verify-error text.
        assertTrue(StandIn.waitUntil(() -> face.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(face.getString(R.string.face_verify_error), text(face, R.id.error_reason1));

        // Leaving from the error screen still returns RESULT_OK, with userArr as the empty JSON
        // array text.
        face.findViewById(R.id.face_verify_error_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        assertEquals("[]", shadowOf(face).getResultIntent().getStringExtra("userArr"));
    }

    @Test
    public void aShakingPhoneUploadsNothingAndTimesOutAfter30Seconds() {
        FaceVerifyActivity face = faceDetectFromPage("stu100101.png");
        // The two readings differ only in x (+3 and -3) with gravity on z, so every 50 ms event
        // shows motion.
        move(face, 3f, 0f, 9.81f, -3f, 0f, 9.81f);
        // move already used 1000 ms, so at 29000 ms the detect layout must still show.
        advance(28000);
        assertEquals(View.VISIBLE, face.findViewById(R.id.detect_layout).getVisibility());

        // 1500 ms more brings the total to 30500 ms, past the 30-second limit, so the timeout
        // error replaces the detect layout.
        advance(1500);

        assertEquals(View.VISIBLE, face.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, face.findViewById(R.id.detect_layout).getVisibility());
        assertEquals(face.getString(R.string.please_find_reason_for_overtime_error1), text(face, R.id.error_reason1));
        // No face:U30003 entry in StandIn.state means no image was sent for the signed-in user
        // while shaking.
        assertFalse(StandIn.state().contains("face:U30003"));
    }

    @Test
    public void scanningAgainAfterAStudentSeenTwiceKeepsTheOthersInTheList() {
        // One student, then a second (count 2), then the first again, where the count stays 2, so
        // a repeat is not counted twice.
        FaceVerifyActivity face = faceDetectFromPage("stu100101.png");
        recognise(face, 0, null, "王小明", "已成功识别了1个学生");
        recognise(face, R.id.face_verify_next, "stu100102.png", "李小红", "已成功识别了2个学生");
        recognise(face, R.id.face_verify_next, "stu100101.png", "王小明", "已成功识别了2个学生");

        // Scanning again after the repeat must keep the count at 2 rather than clearing the list.
        recognise(face, R.id.face_scan_again, null, "王小明", "已成功识别了2个学生");
    }

    /**
     * The button tapped (none for the first student), the camera turned to another picture when one is given, then the
     * phone held still until the success screen shows the student and the count.
     */
    private void recognise(FaceVerifyActivity face, int button, String picture, String name, String count) {
        // A button of 0 means no tap, as for the first student; after a tap, settle waits 1200 ms
        // for the screen to switch back to detection.
        if (button != 0) {
            face.findViewById(button).performClick();
            StandIn.settle(1200);
        }
        // A null picture keeps the camera on the current one; otherwise the property is changed
        // and the screen is paused and resumed before frames continue.
        if (picture != null) {
            System.setProperty("camera.picture", new File("stubs/backend/faces/" + picture).getAbsolutePath());
            controller.pause().resume();
        }
        // One second of frames before the phone is held still.
        advance(1000);
        holdStill(face);
        advance(5000);
        // The name is part of the condition because the success layout may still show the previous
        // student; waiting on visibility alone could pass before the new match.
        assertTrue(StandIn.waitUntil(() -> face.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE
                && name.equals(text(face, R.id.name)), 10000));
        assertEquals(count, text(face, R.id.has_verify_stu));
    }

    /** The page calls js_yy.faceDetect; the app starts FaceVerifyActivity for a result with the camera on the picture. */
    private FaceVerifyActivity faceDetectFromPage(String picture) {
        // Set before the page opens, so the face screen's camera uses this picture from its first
        // frame.
        System.setProperty("camera.picture", new File("stubs/backend/faces/" + picture).getAbsolutePath());
        page = H5Page.open();
        // The arguments carry schoolId S1001 and type class, which the asserts below expect to
        // find as extras on the started intent.
        H5Page.bridge(page).faceDetect("{\"schoolId\":\"S1001\",\"type\":\"class\",\"pageUrl\":\"" + PAGE_URL + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The request code check makes sure the captured start is the face-detect one and not
        // another activity.
        request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebBrowActivity.REQUEST_CODE_FACE_DETECT, request.requestCode);
        assertEquals("S1001", request.intent.getStringExtra("schoolId"));
        assertEquals("class", request.intent.getStringExtra("type"));
        // setup runs create, start and resume, so the screen is live when returned.
        controller = Robolectric.buildActivity(FaceVerifyActivity.class, request.intent).setup();
        return controller.get();
    }

    /** The accelerometer of a phone lying still: gravity only. */
    private void holdStill(FaceVerifyActivity face) {
        // Both readings are gravity alone, 9.81 on z, so no event shows motion.
        move(face, 0f, 0f, 9.81f, 0f, 0f, 9.81f);
    }

    /** Accelerometer readings alternating between the two given (x, y, z), one every 50 ms for a second. */
    private void move(FaceVerifyActivity face, float... twoReadings) {
        SensorManager sensors = (SensorManager) face.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 20; i++) {
            // Even i gives 0 and odd i gives 3; for example i = 1 reads twoReadings[3..5], the
            // second triple.
            int at = i % 2 * 3;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[]{twoReadings[at], twoReadings[at + 1], twoReadings[at + 2]}).build());
            // Each of the 20 events is followed by 50 ms of looper time, so a call covers one
            // second; settle gives other work 35 ms between events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StandIn.settle(35);
        }
    }

    /** Lets the given time pass on the main looper (camera frames, detection rounds, timers). */
    private static void advance(long millis) {
        // Time moves in 100 ms steps, rounded up: 5000 gives 50 steps, and 150 would give 2 steps,
        // or 200 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
