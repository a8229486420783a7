package com.prinetra.yyxyshcool.testing;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The microphone behind MediaRecorder: Robolectric's recorder writes no file; this one leaves a recording in its
 * output file when it is stopped, as the device does. Use with {@code @Config(shadows = Microphone.class)}.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    /** What every recording holds. */
    public static final byte[] SOUND = "\0\0\0\u0018ftypM4A recorded sound".getBytes();

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) return;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(SOUND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
