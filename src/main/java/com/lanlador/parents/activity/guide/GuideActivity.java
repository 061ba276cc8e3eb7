/*
 * First-run guide that shows three full-screen background images in a ViewPager, with an action
 * button visible only on the last page. All pages are inflated up front into the views list, and
 * GuideViewPagerAdapter hands them to the pager by position. Pressing the button stores
 * first_guide as true, opens the login screen and closes the guide, so the welcome screen skips
 * the guide from then on.
 */
package com.lanlador.parents.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.parents.R;
import com.lanlador.user.activity.user.login.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private int[] arrDrawable = new int[]{
            R.drawable.guide_one_im,
            R.drawable.guide_two_im,
            R.drawable.guide_three_im
    };
    /**
     * Pre-inflated pages, one per drawable in order; the adapter reads them by position.
     */
    private List<View> views;
    /**
     * Overwritten on each loop pass, so after onCreate's loop it holds the last page's button.
     */
    private TextView btnIE;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        views = new ArrayList<>();
        for (int i = 0; i < arrDrawable.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.guide_item_layout, null);
            RelativeLayout relativeLayout = item.findViewById(R.id.guide_item_layout);
            relativeLayout.setBackground(getBitmapDrawable(arrDrawable[i]));
            btnIE = item.findViewById(R.id.guide_item_btn);
            // Only the last index shows the button: with three images, index 2 is visible and 0
            // and 1 are gone.
            if (i == arrDrawable.length - 1) {
                btnIE.setVisibility(View.VISIBLE);
            } else {
                btnIE.setVisibility(View.GONE);
            }
            views.add(item);
        }
        ViewPager viewPager = findViewById(R.id.guide_vp);
        viewPager.setAdapter(new GuideViewPagerAdapter());
        // Bound after the loop, so the listener attaches to the last page's button, the only
        // visible one.
        btnIE.setOnClickListener(v -> {
            SharedPreferencesUtils.setBoolean("first_guide", true);
            LoginActivity.startAction(this);
            finish();
        });
    }

    /**
     * 以RGB_565解码背景图片
     */
    private BitmapDrawable getBitmapDrawable(int resField) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1080×1920 image needs about
        // 4 MB instead of about 8 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getResources().openRawResource(resField);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The raw stream is closed whether or not decoding throws, and a failure to close it
            // is ignored.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * viewPage交换视图所需要的适配器
     */
    public class GuideViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count follows the prebuilt list, giving three pages for three images.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Each page is keyed by its view, so identity matches the object that instantiateItem
            // returns.
            return arg0 == arg1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same prebuilt view is added again on each call, which relies on destroyItem
            // having removed it from the container first.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

}
