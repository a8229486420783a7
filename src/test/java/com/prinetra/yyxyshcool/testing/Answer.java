package com.prinetra.yyxyshcool.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The other side of what a screen starts: the device screens it opens for a result, the system's permission dialog. */
public final class Answer {

    private Answer() {
    }

    /**
     * Runs the stand-in screen (camera, picker) the activity started for a result, and hands its result back as the
     * system does. Returns the stand-in, whose result the caller may read.
     */
    public static Activity device(Activity from, Class<? extends Activity> device) {
        ShadowActivity.IntentForResult started = startedForResult(from, device.getName());
        if (started == null) throw new AssertionError(device.getSimpleName() + " was not started");
        Activity screen = Robolectric.buildActivity(device, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** The next intent the activity started for a result whose component or action is the given one (others passed over). */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, String classOrAction) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (classOrAction.equals(started.intent.getAction()) || started.intent.getComponent() != null
                    && classOrAction.equals(started.intent.getComponent().getClassName())) return started;
        }
        return null;
    }

    /** The person answers the system's permission dialog (the last request the activity made). Returns what it asked. */
    public static String[] permissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) throw new AssertionError("no permission was asked for");
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    /** The text of the latest toast (Toast.makeText's, or the message view of the app's ToastUtils), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
