// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the app's image loader, used by the
// external preview to show each picture (local path or http url).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
