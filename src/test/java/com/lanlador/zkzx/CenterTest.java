/*
 * Robolectric tests that drive the parent-side centre screens against the test server of
 * ServerTest. Each test builds a screen or hosts a fragment, taps a row or button, and checks what
 * comes next: the class of the next started Intent, the URL it carries, a Flutter page's params, a
 * toast or a fragment swap. logIn runs before every test and stores the token, user, parent,
 * student, school and class ids that the screens read when they build those URLs. The helpers all
 * work on the main looper. started() and assertRouteAsked() each take one Intent off the
 * application's queue of started activities, so each tap that starts a screen is expected to be
 * matched by one of those calls.
 */
package com.lanlador.zkzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BaseWebActivity;
import com.example.test_webview_demo.BrowserActivity;
import com.example.test_webview_demo.webView.WebFragment;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.news.activity.main.NewsListFragment;
import com.lanlador.parents.ServerTest;
import com.lanlador.parents.activity.main.ParentsActivity;
import com.lanlador.user.activity.main.ParentMineFragment;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.config.FlutterConfig;
import com.lanlador.zkzx.center.ui.find.FindParentFragment;
import com.lanlador.zkzx.center.ui.growthArchives.GrowthIndexActivity;
import com.lanlador.zkzx.center.ui.habitFormation.HabitIndexActivity;
import com.lanlador.zkzx.center.ui.habitFormation.habit.HabitFormationActivity;
import com.lanlador.zkzx.center.ui.interestClass.InterestClassIndexActivity;
import com.lanlador.zkzx.center.ui.interestClass.courseQuestion.CourseAndQuestionActivity;
import com.lanlador.zkzx.center.ui.main.CenterAppFragment;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.zkzx.flutter.PageRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app centre: its grid, habit formation, the growth archive, interest classes, the find tab,
 * and the native pages a Flutter page asks for.
 */
public class CenterTest extends ServerTest {
    /**
     * Issued fresh in logIn for every test. It is compared literally inside each expected URL and
     * each Flutter params object.
     */
    private String token;

    @Before
    public void logIn() {
        // The token belongs to the server's U1001 user record, so every URL asserted below must
        // carry exactly this string.
        token = server.issueToken(server.find("users", "userId", "U1001"));
        UserHelper.getInstance().setUserToken(token);
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        // These preference values are what the screens put into their URLs: studentId ST01 and
        // studentUserId U3001 end most expected URLs, for example
        // "&studentUserId=U3001&studentId=ST01".
        SharedPreferencesUtils.setString("current_student_id", "ST01");
        SharedPreferencesUtils.setString("current_student_user_id", "U3001");
        SharedPreferencesUtils.setString("current_school_id", "S001");
        SharedPreferencesUtils.setString("current_class_id", "C001");
        // Clears earlier toasts so that getTextOfLatestToast sees only toasts raised by the
        // current test.
        ShadowToast.reset();
    }

    /** A screen holding the fragment, as the main screen's tab does. */
    private static AppCompatActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so a fragment can be
        // committed to it straight away.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when host returns. Entries
        // that open the news page later replace the fragment in this same android.R.id.content
        // frame.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as pending fragment transactions
        // and adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row i of the list, once the list shows it. */
    private static void tap(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition stays null until the row has been laid out, so clicking
        // without waiting would dereference null.
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only the attached children, in screen order, so rows scrolled out of view are not
        // counted. Every row must hold a TextView with the given id, otherwise the cast or the
        // getText call fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The next screen the app starts. */
    private static Intent started() {
        // A one-element array, because the lambda may only capture effectively final locals; it
        // carries the found Intent out of the lambda.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each call consumes one start.
        // That is why a later assertNull can prove that nothing else was started.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        // Compares class names, so the check works for any Intent with an explicit component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String url(Intent intent) {
        // BaseWebActivity Intents are read through this same extra, so both web screens are
        // expected to take their URL under BrowserActivity.EXTRA_URL.
        return intent.getStringExtra(BrowserActivity.EXTRA_URL);
    }

    /** ARouter was asked for the path and started the screen the path names. */
    private static void assertRouteAsked(String path, String screen) {
        // Reads without waiting, so the route start must already be queued. If nothing was
        // started, the Intent is null and getComponent throws instead of failing the assertion.
        // The path only serves as the failure message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(path, screen, intent.getComponent().getClassName());
    }

    @Test
    public void theGridOpensWhatEachEntryNames() {
        AppCompatActivity activity = host(new CenterAppFragment());
        // The tap positions below are adapter positions in this grid. The trailing comments name
        // the entry at each position.
        RecyclerView safety = activity.findViewById(R.id.peace_health_rv);

        tap(safety, 2); // 课程表
        assertRouteAsked("/Security/CourseNewActivity", "com.lanlador.security.ui.course.CourseNewActivity");

        tap(safety, 6); // 亲属代接
        assertStarted(AuthorizeMainActivity.class, started());

        tap(safety, 5); // 食品安全
        Intent food = started();
        assertStarted(BrowserActivity.class, food);
        // The whole URL is compared, so the order of its parameters matters: token, userId,
        // studentUserId, studentId.
        assertEquals(URLS.PARENT_TODAY_RECIPE_WEB + "?token=" + token + "&userId=U1001&studentUserId=U3001&studentId=ST01", url(food));

        tap(safety, 12); // 安全教育
        Intent education = started();
        assertStarted(BaseWebActivity.class, education);
        // This entry builds its parameters in a different order from the food-safety entry, with
        // userId first.
        assertEquals(URLS.USER_SAFETY_EDUCATION_WEB + "?userId=U1001&token=" + token + "&studentUserId=U3001&studentId=ST01", url(education));

        tap(safety, 0); // 安全提醒
        BoostFlutterActivity flutter = next(BoostFlutterActivity.class);
        assertEquals("sample://ParentSecurityMessageListViewApp", flutter.getUrl());
        // The page gets its parameters as one JSON string under the key "params". Here spaceType
        // is 2, while the find tab's learning space passes 1.
        JSONObject params = JSON.parseObject((String) flutter.getUrlParams().get("params"));
        assertEquals(token, params.getString("token"));
        assertEquals("U3001", params.getString("studentUserId"));
        assertEquals(2, params.getIntValue("spaceType"));

        tap(safety, 1); // 校外安全
        // This entry raises a toast and starts no screen; the assertNull below confirms the queue
        // stayed empty.
        assertEquals("该功能尚未开通", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(activity.findViewById(R.id.home_school_link_rv), 0); // 习惯养成
        assertStarted(HabitIndexActivity.class, started());

        tap(activity.findViewById(R.id.logistic_service_rv), 9); // 老幼专栏: the parent is the mother
        Intent oldYoung = started();
        // The U3001 relation record on the server decides which page this entry opens. The edit
        // below changes the shared record, so the second tap shows that the relation is read again
        // on every tap.
        assertEquals(URLS.SECURITY_OLD_YOUNG_NOTICELIST_WEB + "?userId=U1001&token=" + token, url(oldYoung));
        // The school records the grandmother instead: the next tap opens her page alone.
        server.find("parentRelations", "studentUserId", "U3001").put("relation", "Grandmother1");
        tap(activity.findViewById(R.id.logistic_service_rv), 9);
        assertEquals(URLS.SECURITY_OLD_YOUNG_WEB + "?userId=U1001&token=" + token, url(started()));
        // Checks that the second tap started exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(activity.findViewById(R.id.family_education_rv), 1); // 资讯
        idle();
        // The news entry swaps the hosting frame's fragment rather than starting a screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof NewsListFragment);
    }

    @Test
    public void habitFormationListsTheChildsHabitsAndOpensThem() {
        HabitIndexActivity habits = Robolectric.buildActivity(HabitIndexActivity.class).setup().get();
        RecyclerView list = habits.findViewById(R.id.security_home_habit_rv);
        // Waits for the adapter and for exactly two rows, so the screen's filtering of the server
        // data is part of what is tested.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Only the current assignments of this child, newest first.
        assertEquals(Arrays.asList("阅读习惯", "生活自理"), texts(list, R.id.security_home_habit_item_title));

        tap(list, 0);
        Intent commit = started();
        assertStarted(BrowserActivity.class, commit);
        // HA001 is the assignment behind the first row, the habit labelled 阅读习惯.
        assertEquals(URLS.HABIT_FINISH_COMMIT_WEB + "?assignmentId=HA001&studentUserId=U3001&studentId=ST01&token=" + token, url(commit));

        habits.findViewById(R.id.security_home_habit_formation).performClick();
        HabitFormationActivity formation = next(HabitFormationActivity.class);
        idle();
        assertTrue(formation.getSupportFragmentManager().findFragmentById(R.id.habit_formation_fl) instanceof WebFragment);
        // The add button is reached by position: the third child of the title view, then that
        // child's first child. Reordering the title view's children breaks this lookup.
        ViewGroup title = formation.findViewById(R.id.common_status_title_view);
        ((ViewGroup) title.getChildAt(2)).getChildAt(0).performClick();
        Intent add = started();
        assertStarted(BrowserActivity.class, add);
        // Only the URL's start and end are fixed. The parameters between them are not checked.
        assertTrue(url(add), url(add).startsWith(URLS.HABIT_FORMATION_ADD_WEB + "?token=" + token));
        assertTrue(url(add), url(add).endsWith("&studentUserId=U3001")); // the child shown, before any child change
    }

    @Test
    public void habitFormationTurnedShowsOnePageWithItsBackIcon() {
        // recreate() destroys the activity and builds it again, as a configuration change does.
        // The checks then catch a second fragment or a second back icon left behind by the
        // rebuild.
        HabitFormationActivity formation = Robolectric.buildActivity(HabitFormationActivity.class).setup().recreate().get();
        idle();
        assertEquals(1, formation.getSupportFragmentManager().getFragments().size());
        ViewGroup title = formation.findViewById(R.id.common_status_title_view);
        // The title view's second child holds the back icon, and it must hold exactly one view
        // after the rebuild.
        assertEquals(1, ((ViewGroup) title.getChildAt(1)).getChildCount());
    }

    @Test
    public void theGrowthArchiveShowsAllFourKindsAndOpensOne() {
        GrowthIndexActivity growth = Robolectric.buildActivity(GrowthIndexActivity.class).setup().get();
        RecyclerView list = growth.findViewById(R.id.security_home_track_rv);
        // Four rows, one for each kind of archive entry. Both lists are sorted because the display
        // order is not part of the check.
        waitFor(() -> list.getChildCount() == 4);
        List<String> titles = texts(list, R.id.security_home_track_item_title);
        Collections.sort(titles);
        List<String> expected = new ArrayList<>(Arrays.asList("三好学生", "阅读之星", "我的家乡", "上课认真，乐于助人"));
        Collections.sort(expected);
        assertEquals(expected, titles);

        // The row is found by its title, because the order of the rows is not fixed.
        tap(list, titles(list).indexOf("我的家乡"));
        Intent work = started();
        assertStarted(BrowserActivity.class, work);
        // The record id TW001 is appended straight to the base URL, before the query string.
        assertEquals(URLS.TRACK_RECORD_STUDENT_WORK_WEB + "TW001?userId=U1001&token=" + token + "&studentUserId=U3001&studentId=ST01", url(work));
    }

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.security_home_track_item_title);
    }

    @Test
    public void interestClassesOpenToJoinInProgressAndFinished() {
        InterestClassIndexActivity classes = Robolectric.buildActivity(InterestClassIndexActivity.class).setup().get();
        RecyclerView open = classes.findViewById(R.id.security_place_activity_rv);
        RecyclerView studying = classes.findViewById(R.id.security_place_course_rv);
        RecyclerView finished = classes.findViewById(R.id.security_place_question_rv);
        // All three lists are filled from the server, so the wait covers all of them at once.
        waitFor(() -> open.getChildCount() == 2 && studying.getChildCount() == 1 && finished.getChildCount() == 1);
        assertEquals(Arrays.asList("少儿围棋", "创意美术"), titles(open));
        assertEquals(Arrays.asList("小小合唱团"), titles(studying));
        // In the finished list, the item's school field shows the score text.
        assertEquals(Arrays.asList("95分/优秀"), texts(finished, R.id.security_home_track_item_school));

        tap(finished, 0);
        Intent detail = started();
        // status=close comes with the finished class. The full list below passes kedu for IC002.
        assertEquals(URLS.PLAY_GROUP_DETAIL_WEB + "IC004?studentUserId=U3001&status=close&studentId=ST01&token=" + token, url(detail));

        // 资讯 turns the main screen to the find tab
        ParentsActivity main = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        // ParentsActivity has to exist before this click, because the news button changes that
        // activity's tab rather than starting a screen.
        classes.findViewById(R.id.security_children_place_news).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.common_main_content_fl) instanceof FindParentFragment);

        classes.findViewById(R.id.security_children_place_activity).performClick();
        // The full list of classes open to join shows both of them.
        CourseAndQuestionActivity more = next(CourseAndQuestionActivity.class);
        RecyclerView all = more.findViewById(R.id.children_place_course_rv);
        waitFor(() -> all.getChildCount() == 2);
        tap(all, 1);
        assertEquals(URLS.PLAY_GROUP_DETAIL_WEB + "IC002?studentUserId=U3001&status=kedu&studentId=ST01&token=" + token, url(started()));

        // Choosing the second child, who has joined no class, in the drawer's "mine" page empties both lists.
        ParentMineFragment mine = (ParentMineFragment) main.getSupportFragmentManager().findFragmentById(R.id.common_main_mine_fragment);
        // Row 1 of the mine page's children list is the second child.
        tap(mine.getView().findViewById(R.id.login_children_rv), 1);
        // The class screen built earlier must empty its lists in reaction to the child change made
        // on another screen.
        waitFor(() -> studying.getChildCount() == 0 && finished.getChildCount() == 0);
        // Choosing a child leaves a sticky ChildrenChangeEven on the default EventBus. Removing it
        // keeps later tests from starting with the other child.
        EventBus.getDefault().removeStickyEvent(ChildrenChangeEven.class);
    }

    @Test
    public void theFindTabOpensTheLearningSpaceAndTheNews() {
        AppCompatActivity activity = host(new FindParentFragment());
        RecyclerView list = activity.findViewById(R.id.find_rv);

        tap(list, 0); // 学习空间
        BoostFlutterActivity space = next(BoostFlutterActivity.class);
        assertEquals("sample://SpaceMainPage", space.getUrl());
        JSONObject params = JSON.parseObject((String) space.getUrlParams().get("params"));
        assertEquals(1, params.getIntValue("spaceType"));
        assertEquals("U1001", params.getString("userId"));

        tap(list, 1); // 资讯
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof NewsListFragment);
    }

    @Test
    public void aFlutterPageAsksForNativeScreens() {
        // A plain activity serves only as the context for opening the Flutter page.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, Object> map = new HashMap<>();
        map.put("params", "{}");
        // Opening this URL through PageRouter brings up the Flutter container that flutter_close
        // finishes at the end.
        PageRouter.openPageByUrl(activity, "sample://SpaceMainPage", map);
        BoostFlutterActivity page = next(BoostFlutterActivity.class);
        // A second channel with the app's channel name on the shared engine's Dart executor. The
        // test sends through it the calls that a Flutter page would send.
        io.flutter.plugin.common.MethodChannel dart = new io.flutter.plugin.common.MethodChannel(
                FlutterBoost.instance().engineProvider().getDartExecutor(), FlutterConfig.CHANNEL_METHOD);
        // ORG_ID carries C001, the class id stored in logIn.
        Map<String, Object> org = Collections.singletonMap("ORG_ID", "C001");

        ShadowToast.reset();
        // A null callback means any reply is ignored. Only the started screen is checked.
        dart.invokeMethod("parent_dynamic", org, null);
        idle();
        assertRouteAsked("/Security/DynamicConditionActivity", "com.lanlador.security.ui.dynamic.DynamicConditionActivity");

        ShadowToast.reset();
        dart.invokeMethod("dynamic_release", org, null);
        idle();
        assertRouteAsked("/Security/DynamicReleaseActivity", "com.lanlador.security.ui.dynamic.release.DynamicReleaseActivity");

        assertFalse(page.isFinishing());
        dart.invokeMethod("flutter_close", null, null);
        // This is checked without idling, so the close must take effect as soon as the call is
        // handled.
        assertTrue(page.isFinishing());
    }
}
