// Stand-in for PictureSelector 2.x's PictureSelectionConfig (not served by Maven Central): the choice
// that PictureSelectionModel writes and PictureSelectorActivity reads.
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {

    private static PictureSelectionConfig instance;

    /** PictureMimeType.ofImage() or ofVideo(). */
    public int chooseMode = PictureMimeType.ofImage();
    /** Take a new picture instead of picking from the album. */
    public boolean camera;
    /** Whether the videos picked are bounded by the maximum count (the stand-in hands back one). */
    public boolean limitVideoChooseNum = true;

    public static synchronized PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    /** A fresh choice for the next selection. */
    public static synchronized PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
