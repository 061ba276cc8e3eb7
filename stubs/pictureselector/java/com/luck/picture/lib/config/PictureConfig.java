// Stand-in for PictureSelector 2.x (com.luck.picture.lib): request code and the result extra.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** The request code the app uses for the picker. */
    public static final int CHOOSE_REQUEST = 188;

    /** Extra of the result Intent: ArrayList<LocalMedia> of the final selection. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
