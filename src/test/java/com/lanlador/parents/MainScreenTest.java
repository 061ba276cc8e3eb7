/*
 * Before each test, logs in as U1001, parent P1001, with the seeded user row. open() starts
 * ParentsActivity and dismisses the update prompt that its start check raises, because the seed
 * offers a newer version. shown() returns the visible fragment in the main content frame. The
 * tests walk the five tabs and the drawer and press back twice. They also check the home tab's
 * lists and tiles and switching to the second child. The last test downloads the offered update
 * and then sees no offer once the versions match.
 */
package com.lanlador.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.AppUpdateUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.im.bulletin.BulletinListActivity;
import com.lanlador.im.main.ChatListFragment;
import com.lanlador.im.ui.contacts.ContactsFragment;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.parents.activity.main.ParentsActivity;
import com.lanlador.security.ui.main.ParentSafetyFragment;
import com.lanlador.user.activity.main.ParentMineFragment;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.zkzx.center.ui.find.FindParentFragment;
import com.lanlador.zkzx.center.ui.main.CenterAppFragment;
import com.lanlador.zkzx.center.ui.main.FlutterParentCommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The main screen: its tabs and drawer, the safety home tab and the update check.
 */
public class MainScreenTest extends ServerTest {

    @Before
    public void logIn() {
        UserHelper.getInstance().setUserToken(server.issueToken(server.find("users", "userId", "U1001")));
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        UserHelper.getInstance().setUserName("王芳");
        // The whole user row is stored as JSON, not just the id and name set above.
        UserHelper.getInstance().setUserData(server.find("users", "userId", "U1001").toJSONString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measuring at an exact width of 1080 and an unspecified height, then laying out at the
     * measured height, creates a row for each item. getChildCount then equals the item count, not
     * the number that fit on a screen.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private ParentsActivity open() {
        ParentsActivity activity = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        // The update prompt of the start check (the server has a newer version).
        prompt().dismiss();
        return activity;
    }

    private static AlertDialog prompt() {
        // The title prefix singles out the update dialog among other AlertDialogs; String.valueOf
        // turns a null title into "null" instead of throwing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()).startsWith("发现新版本"));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Fragment shown(ParentsActivity activity) {
        // Idling first applies fragment transactions queued by a tab switch before the fragments
        // are inspected.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the main content frame counts, so the drawer's fragment is ignored; null is
            // returned if no fragment there is visible.
            if (fragment.getId() == R.id.common_main_content_fl && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsDrawerAndBackTwice() {
        ParentsActivity activity = open();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        View head = activity.findViewById(R.id.user_head_fab);
        assertTrue(shown(activity) instanceof ParentSafetyFragment);
        // Index i of pages and headShown is tab i: the fragment it shows and whether the head
        // button is visible on it.
        Class<?>[] pages = {ParentSafetyFragment.class, ChatListFragment.class, CenterAppFragment.class, ContactsFragment.class, FindParentFragment.class};
        boolean[] headShown = {true, false, true, false, false};
        // Tab 0 is current at the start and TabHost ignores setting the current index, so walking
        // down from 4 makes every call a real switch, ending on tab 0.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.setCurrentTab(i);
            assertTrue(pages[i].isInstance(shown(activity)));
            assertEquals(headShown[i], head.getVisibility() == View.VISIBLE);
        }

        head.performClick();
        // The drawer slides in as frames are drawn.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Three rounds give 1.5 s of looper time, and the draws let the drawer's slide finish
        // before it is checked.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The "mine" fragment sits in the drawer, outside the main content frame.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.common_main_mine_fragment) instanceof ParentMineFragment);

        // The first back press only shows a toast; the second, sent without looper time in
        // between, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTabShowsTheChildsDayAndFollowsTheChosenChild() {
        ParentsActivity activity = open();
        View home = shown(activity).getView();
        // Both lists load from the server: one school and two news items are expected before
        // anything is read.
        waitFor(() -> list(home, R.id.home_door_rv).getChildCount() == 1 && list(home, R.id.security_campus_rv).getChildCount() == 2);
        assertEquals("王小明", text(home, R.id.children_detail_children_name));
        // With no child chosen yet, the first child is current, and a sticky ChildrenChangeEven
        // names it.
        assertEquals("ST01", UserHelper.getInstance().getCurrentStudentId());
        assertEquals("U3001", EventBus.getDefault().getStickyEvent(ChildrenChangeEven.class).studentUserId);

        // A school opens its campus page; its space button opens the school's Flutter space.
        RecyclerView schools = list(home, R.id.home_door_rv);
        assertEquals("阳光实验小学", text(schools.getChildAt(0), R.id.gateway_title_item_tv));
        schools.getChildAt(0).performClick();
        // The browser gets its page URL in the "SdkDemo" extra; only the school's id is checked in
        // it.
        assertTrue(next(BrowserActivity.class).getIntent().getStringExtra("SdkDemo").contains("listCampusInformation?schoolOrgId=S001"));
        schools.getChildAt(0).findViewById(R.id.space_tv).performClick();
        // The space button first starts FlutterParentCommonActivity, which starts the
        // BoostFlutterActivity, so both are taken in this order.
        next(FlutterParentCommonActivity.class);
        BoostFlutterActivity space = next(BoostFlutterActivity.class);
        assertEquals("sample://SpaceMainApp", space.getUrl());
        assertEquals("S001", space.getUrlParams().get("orgId"));

        // Campus news: newest first; an item opens the article.
        RecyclerView news = list(home, R.id.security_campus_rv);
        assertEquals("暑期安全提示", text(news.getChildAt(0), R.id.news_content_item_content_tv));
        news.getChildAt(0).performClick();
        // The first item is the newest article, N002, and its id reaches the detail screen as
        // ARTICLE_ID.
        assertEquals("N002", next(NewsDetailActivity.class).getIntent().getStringExtra("ARTICLE_ID"));

        // The tiles.
        home.findViewById(R.id.security_tab_two_ll).performClick();
        assertTrue(next(BrowserActivity.class).getIntent().getStringExtra("SdkDemo").contains("timeline/check?userId=U1001"));
        home.findViewById(R.id.security_tab_three_ll).performClick();
        BulletinListActivity notices = next(BulletinListActivity.class);
        RecyclerView bulletins = notices.findViewById(R.id.bulletin_list_rv);
        // list() is given the RecyclerView itself, which findViewById returns when its own id
        // matches.
        waitFor(() -> list(bulletins, R.id.bulletin_list_rv).getChildCount() == 2);
        assertEquals("【考试】 期末考试安排", text(bulletins.getChildAt(0), R.id.bulletin_item_title_tv));
        home.findViewById(R.id.security_tab_four_ll).performClick();
        assertEquals("sample://MemoStudentListApp", next(BoostFlutterActivity.class).getUrl());

        // Choosing the second child in the drawer's "mine" page switches the home tab and what follows the child.
        ParentMineFragment mine = (ParentMineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.common_main_mine_fragment);
        RecyclerView children = mine.getView().findViewById(R.id.login_children_rv);
        waitFor(() -> list(children, R.id.login_children_rv).getChildCount() == 2);
        // Row 1 is the second child. The checks below read the other id of each pair, the student
        // user id and the student id, so both are shown to follow the choice.
        children.getChildAt(1).performClick();
        assertEquals("王小红", text(home, R.id.children_detail_children_name));
        assertEquals("U3002", UserHelper.getInstance().getCurrentStudentUserId());
        assertEquals("ST02", EventBus.getDefault().getStickyEvent(ChildrenChangeEven.class).studentId);
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedTheSameIsNot() {
        Robolectric.buildActivity(ParentsActivity.class).setup();
        AlertDialog prompt = prompt();
        // The title carries the version the server offers.
        assertEquals("发现新版本：1.1.0", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xupdate/parents-1.1.0.apk");
        // The expected size comes from the server's own version row, so the wait ends only when
        // the whole file is written.
        long size = server.find("appVersions", "appId", "c0470d160a0101104c37f78f2bd9e0b0").getLongValue("fileSize");
        waitFor(() -> apk.length() == size);

        // Rows of the server's table are changed in place, so the next version check reads the
        // installed version code and finds nothing newer.
        for (Object o : server.table("appVersions")) {
            ((JSONObject) o).put("versioncode", AppUpdateUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_version_layout).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
