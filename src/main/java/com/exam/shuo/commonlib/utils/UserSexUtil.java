package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.exam.shuo.commonlib.R;

/**
 * Shows a person's gender as an icon. The server sends "1" for male and "2" for female; the login
 * default is "M" (male), and "F" is taken as female.
 */
public class UserSexUtil {

    private UserSexUtil() {
    }

    /**
     * Sets the male or female icon into {@code iv}; an unknown or missing gender clears it.
     */
    public static void setSexpicture(String gender, ImageView iv) {
        if ("1".equals(gender) || "M".equals(gender)) {
            iv.setImageResource(R.mipmap.common_sex_male_icon);
        } else if ("2".equals(gender) || "F".equals(gender)) {
            iv.setImageResource(R.mipmap.common_sex_female_icon);
        } else {
            iv.setImageDrawable(null);
        }
    }

    /**
     * Draws the round default head that matches the gender (female or male) into {@code iv}.
     */
    public static void setHeadCircular(Context context, String gender, ImageView iv) {
        int head = ("2".equals(gender) || "F".equals(gender)) ? R.mipmap.common_head_female_icon : R.mipmap.common_head_male_icon;
        ImageLoader.loadCircular(context, head, iv, head, head);
    }
}
