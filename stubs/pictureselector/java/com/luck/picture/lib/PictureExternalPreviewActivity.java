// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the external preview. Shows the tapped
// picture full screen with its place in the list ("2/5"), loaded through the app's ImageEngine.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureExternalPreviewActivity extends Activity {

    static final String EXTRA_MEDIAS = "picture_preview_medias";
    static final String EXTRA_POSITION = "picture_preview_position";
    static final String EXTRA_THEME = "picture_preview_theme";

    /** Set by openExternalPreview just before it starts this activity. */
    static ImageEngine sImageEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        List<LocalMedia> medias = getIntent().getParcelableArrayListExtra(EXTRA_MEDIAS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        indexView.setPadding(0, 24, 0, 24);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        root.addView(indexView, indexParams);
        // A tap anywhere closes the preview.
        root.setOnClickListener(v -> finish());
        imageView.setOnClickListener(v -> finish());
        setContentView(root);

        if (medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        indexView.setText((position + 1) + "/" + medias.size());
        String path = medias.get(position).getPath();
        if (path == null) {
            return;
        }
        if (sImageEngine != null) {
            sImageEngine.loadImage(this, path, imageView);
        } else {
            Glide.with(this).load(path).into(imageView);
        }
    }
}
