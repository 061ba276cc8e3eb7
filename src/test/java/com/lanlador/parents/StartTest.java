/*
 * The first test starts without the first_guide flag and expects the three-page guide. It jumps to
 * the last page, where the button is visible, and clicks it, which sets the flag and opens login.
 * The second test sets the flag first, stores no account, and expects login at once.
 */
package com.lanlador.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.parents.activity.WelcomeActivity;
import com.lanlador.parents.activity.guide.GuideActivity;
import com.lanlador.user.activity.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ServerTest {

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pages.getAdapter().getCount());
        // Without smooth scrolling the page changes at once, so page 2 is the child added last and
        // is read next.
        pages.setCurrentItem(2, false);
        View button = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.guide_item_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(SharedPreferencesUtils.getBoolean("first_guide", false));
        assertNotNull(next(LoginActivity.class));
    }

    @Test
    public void laterStartWithoutAccountOpensLogin() {
        SharedPreferencesUtils.setBoolean("first_guide", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(next(LoginActivity.class));
    }
}
