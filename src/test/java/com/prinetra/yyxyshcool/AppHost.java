/*
 * Drives the app through its screens under Robolectric, one loop round at a time. Each round
 * settles the main looper, answers a pending permission request, then prints and screenshots the
 * current activity and its dialogs. Next it follows the next explicitly started activity, or else
 * taps the next text from app.click, or else stops. The static ANSWERED set is shared across
 * rounds, so each permission request is answered once. Time only passes inside settle, which is
 * why every launch, grant or tap is followed by it.
 */
package com.prinetra.yyxyshcool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetra.yyxyshcool.testing.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): does the Android host's part and no more. It starts the app from the manifest's
 * launcher activity (Application first), follows the activities that get started, and for each screen prints its
 * visible texts and writes a PNG screenshot under target/screens/. The system property app.click names, comma
 * separated, the texts a person taps in turn when a screen starts nothing further.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Bounds the loop rounds rather than distinct activities: a tap round that starts nothing
     * reports the same activity again under the next number, so at most 12 reports are made.
     */
    private static final int MAX_SCREENS = 12;
    /**
     * Identity set, because getLastRequestedPermission keeps returning the same last request on
     * every later round. Without this set, each round would grant it again and call
     * onRequestPermissionsResult again.
     */
    private static final java.util.Set<Object> ANSWERED =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Wall-clock time settle spends pumping the main looper; -Dapp.settleMillis overrides the 4000
     * ms default.
     */
    private static final long SETTLE_MILLIS = Long.getLong("app.settleMillis", 4000L);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> clicks = new ArrayList<>();
        // Blank entries are dropped, including the single one an unset property yields, so no
        // empty-text tap is ever attempted.
        for (String c : System.getProperty("app.click", "").split(",")) if (!c.isEmpty()) clicks.add(c);
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = launch(intent);
        for (int n = 1; activity != null && n <= MAX_SCREENS; n++) {
            settle();
            // The permission is answered before the report so that the screenshot shows the screen
            // as it is after the grant.
            answerPermissionRequest(app, activity);
            report(n, activity, dir);
            Intent next;
            // Started intents with no component (implicit ones such as dial or view actions)
            // cannot be launched by class name, so they are drained and skipped. The first
            // explicit one is followed, and any later ones stay queued for the next round.
            while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null) { }
            if (next != null) {
                activity = launch(next);
            } else if (!clicks.isEmpty()) {
                String text = clicks.remove(0);
                System.out.println("-- tap \"" + text + "\"");
                if (!tap(activity, text)) System.out.println("   (nothing shows \"" + text + "\")");
            } else {
                break;
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component's class is loaded by name; asSubclass throws ClassCastException if it is
        // not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the window is attached and
        // laid out before the first report.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The system's permission dialog: the person allows what the screen asks for. */
    private static void answerPermissionRequest(Application app, Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // add returns false for a request already in the set, which turns this method into a no-op
        // on later rounds.
        if (request == null || !ANSWERED.add(request)) return;
        System.out.println("-- system asks for " + String.join(", ", request.requestedPermissions) + ": allowed");
        // Permissions are granted before the callback so that permission checks made inside
        // onRequestPermissionsResult see them as held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    private static void report(int n, Activity activity, File dir) throws Exception {
        // Files are named by round and simple class name; for example, round 3 on class Foo writes
        // 3-Foo.png and its dialogs 3-Foo-dialog1.png, 3-Foo-dialog2.png and so on.
        String name = n + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        shoot(root, new File(dir, name + ".png"));
        int d = 0;
        // getShownDialogs also lists dialogs shown earlier, so ones no longer showing, or owned by
        // another activity as Person.owner sees it, are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || Person.owner(dialog) != activity) continue;
            System.out.println("-- dialog");
            View dialogRoot = dialog.getWindow().getDecorView();
            print(dialogRoot);
            shoot(dialogRoot, new File(dir, name + "-dialog" + (++d) + ".png"));
        }
    }

    /** A person's tap on the shown view (a dialog's first) whose text is the given one. */
    private static boolean tap(Activity activity, String text) throws InterruptedException {
        if (!Person.tap(activity, text)) return false;
        settle();
        return true;
    }

    /** Lets the main looper run, with real time passing for the network and timers. */
    private static void settle() throws InterruptedException {
        // Real sleeps between idles let work on other threads (network, timers) finish and post
        // back to the main looper. The final idleFor advances the looper clock two seconds so that
        // messages posted with a delay in that window also run.
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static void print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("   " + t);
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not VISIBLE or the view is detached,
        // so a hidden subtree is pruned as a whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first in child index order, so texts print in view-tree order, with empty or
            // null texts left out.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static void shoot(View root, File file) throws Exception {
        // A view that was never laid out has zero width or height, and createBitmap throws on a
        // zero size; the 320 by 470 fallback keeps the shot from failing.
        int w = root.getWidth() > 0 ? root.getWidth() : 320;
        int h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [screenshot " + file + "]");
    }
}
