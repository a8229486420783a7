// Stand-in for PictureSelector 2.x's PictureConfig (not served by Maven Central): selection modes and
// the result extra.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int MULTIPLE = 2;

    /** Extra of the result intent holding the picked media. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
