/*
 * Plays a video whose path or address arrives in the "path" extra.
 */
package com.lanlador.im.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.example.shuoim.R;

/**
 * Plays a chat video: the extra "path" is its file path or address.
 */
@Route(path = "/IM/PreviewVideoActivity")
public class PreviewVideoActivity extends BaseTitleActivity {

    @Override
    protected int getContentView() {
        return R.layout.preview_video_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.im_preview_video_title);
        String path = getIntent().getStringExtra("path");
        VideoView video = findViewById(R.id.preview_video_vv);
        // With a missing or empty path nothing is played, and only the title shows.
        if (!TextUtils.isEmpty(path)) {
            // Playback starts right after the URI is set, and this screen attaches no controls.
            video.setVideoURI(Uri.parse(path));
            video.start();
        }
    }
}
