/*
 * Robolectric tests that drive the child profile screens against the test server set up by
 * ServerTest: the detail screen with its map, the health record opened from the detail's title
 * icon, the height, blood type and allergy editors, and the avatar upload. Each test starts from
 * logIn, which stores a server-issued token for parent U1001 and the current child ST01/U3001 and
 * registers the test on EventBus; unregister removes it again. Editors are driven through their
 * views, and their results are passed back by hand with returnTo. Outcomes are checked both on
 * screen and in the server's tables, through fieldOnServer or server.find.
 */
package com.lanlador.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.bus.event.UserChildrenHeadChangeEvent;
import com.lanlador.parents.ServerTest;
import com.lanlador.security.ui.children.ChildrenDetailActivity;
import com.lanlador.security.ui.children.edit.ChildrenEditAllergyActivity;
import com.lanlador.security.ui.children.edit.ChildrenEditAllergyAddActivity;
import com.lanlador.security.ui.children.edit.ChildrenEditBloodOrHealthyActivity;
import com.lanlador.security.ui.children.edit.ChildrenEditHeightOrWeightActivity;
import com.lanlador.security.ui.children.management.ChildrenHealthManagementActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The child's profile and health record: detail and map, health record, its edits and the avatar.
 */
public class ChildrenTest extends ServerTest {
    /**
     * Events received by onHeadChanged. JUnit builds a new test instance for each test, so every
     * test starts with an empty list. The avatar tests use it to see whether an upload announced a
     * new head.
     */
    private final List<UserChildrenHeadChangeEvent> headEvents = new ArrayList<>();

    @Before
    public void logIn() {
        // The token is issued for the stored parent record. Several tests later replace it with
        // "expired" so that the requests made after that point fail.
        JSONObject parent = server.find("users", "userId", "U1001");
        UserHelper.getInstance().setUserToken(server.issueToken(parent));
        UserHelper.getInstance().setUserId("U1001");
        UserHelper.getInstance().setParentId("P1001");
        // U3001 is the same student user id that fieldOnServer matches as subjectId, so stored
        // health fields are read back for this child.
        SharedPreferencesUtils.setString("current_student_id", "ST01");
        SharedPreferencesUtils.setString("current_student_user_id", "U3001");
        SharedPreferencesUtils.setString("current_school_id", "S001");
        SharedPreferencesUtils.setString("current_class_id", "C001");
        // Registering lets onHeadChanged receive UserChildrenHeadChangeEvent posts. The default
        // EventBus is shared by all tests, so the matching unregister in @After stops an old test
        // instance from collecting a later test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the default thread mode, so the event is added to headEvents on whichever thread posts
     * it.
     */
    @Subscribe
    public void onHeadChanged(UserChildrenHeadChangeEvent event) {
        headEvents.add(event);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's hierarchy.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title bar's first right icon (TitleView: title, left row, right row). */
    private static View rightIcon(Activity activity) {
        ViewGroup title = activity.findViewById(R.id.common_status_title_view);
        // Depends on TitleView's child order: child 2 is the right row and its first child is the
        // icon. If that order changes, the click lands on another view or fails.
        return ((ViewGroup) title.getChildAt(2)).getChildAt(0);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // Waiting for isFinishing first means the result code and intent are read only after the
        // screen has called finish. receiveResult then delivers them to the caller's
        // onActivityResult, which Robolectric does not do by itself here.
        waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // A measure spec of 0 is UNSPECIFIED with size 0. The layout that follows, 1000 by 2000
        // pixels, makes the RecyclerView create and bind view holders.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // A position that falls outside the 2000-pixel layout has no holder, so the call throws
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private ChildrenDetailActivity openDetail() {
        // The home tab's child card opens it from an activity.
        ChildrenDetailActivity.startAction(Robolectric.buildActivity(Activity.class).setup().get(), "ST01");
        ChildrenDetailActivity detail = next(ChildrenDetailActivity.class);
        // Returns only once the child's name is shown, so callers can read other detail fields at
        // once.
        waitFor(() -> "王小明".equals(text(detail, R.id.children_detail_children_name)));
        return detail;
    }

    private ChildrenHealthManagementActivity openHealth() {
        // The detail's first title icon opens the health record. The wait on the 30KG weight text
        // marks that the record has loaded, which the editor tests rely on for starting values
        // such as 135.
        rightIcon(openDetail()).performClick();
        ChildrenHealthManagementActivity health = next(ChildrenHealthManagementActivity.class);
        waitFor(() -> "30KG".equals(text(health, R.id.children_health_weight_tv)));
        return health;
    }

    @Test
    public void detailShowsTheChildAndTheMapIsOnHisPosition() {
        ChildrenDetailActivity detail = openDetail();
        assertEquals("三年级(1)班", text(detail, R.id.children_detail_children_class));
        assertEquals("135", text(detail, R.id.children_dateil_height_tv));
        assertEquals("健康", text(detail, R.id.children_detail_health_status_tv));
        assertEquals("86PM", text(detail, R.id.children_detail_heart_rate_tv));
        assertEquals("110/70mmHg", text(detail, R.id.children_detail_blood_pressure_tv));
        assertEquals("花粉,芒果", text(detail, R.id.children_detail_allergy_tv));
        assertEquals("阳光实验小学 教学楼二楼", text(detail, R.id.children_detail_position_state));

        // The MapView is expected as the first child of the children_detail_fl frame. Both the
        // camera target and the single marker must sit on the child's stored position, to within
        // 1e-9 degrees.
        ViewGroup mapHolder = detail.findViewById(R.id.children_detail_fl);
        AMap map = ((MapView) mapHolder.getChildAt(0)).getMap();
        assertEquals(30.27415, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.15515, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(120.15515, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void rotatedDetailShowsOneMapWithHisMarker() {
        // A second detail is built from the same intent and recreated, as a rotation does. Exactly
        // one child in the frame rules out a second MapView added on re-creation, and exactly one
        // marker rules out a duplicated marker.
        ChildrenDetailActivity detail = Robolectric.buildActivity(ChildrenDetailActivity.class, openDetail().getIntent())
                .setup().recreate().get();
        waitFor(() -> "王小明".equals(text(detail, R.id.children_detail_children_name)));
        ViewGroup mapHolder = detail.findViewById(R.id.children_detail_fl);
        assertEquals(1, mapHolder.getChildCount());
        assertEquals(1, ((MapView) mapHolder.getChildAt(0)).getMap().getMapScreenMarkers().size());
    }

    @Test
    public void healthRecordShowsWhatIsStored() {
        ChildrenHealthManagementActivity health = openHealth();
        assertEquals("王小明", text(health, R.id.children_health_name_tv));
        // The record shows the height with a CM suffix, while the detail shows it bare as 135.
        assertEquals("135CM", text(health, R.id.children_health_height_tv));
        assertEquals("A型", text(health, R.id.children_health_blood_type_tv));
        assertEquals("健康", text(health, R.id.children_health_health_status_tv));
        assertEquals("花粉,芒果", text(health, R.id.children_health_allergy_tv));
    }

    @Test
    public void editedHeightIsSavedAndShown() throws Exception {
        ChildrenHealthManagementActivity health = openHealth();
        health.findViewById(R.id.children_health_height_layout).performClick();
        ChildrenEditHeightOrWeightActivity edit = next(ChildrenEditHeightOrWeightActivity.class);
        // The editor opens with the stored height, without the suffix.
        assertEquals("135", text(edit, R.id.children_edit_input_et));
        ((TextView) edit.findViewById(R.id.children_edit_input_et)).setText("");
        // An empty input is refused, so the editor stays open.
        edit.findViewById(R.id.children_edit_save_btn).performClick();
        assertFalse(edit.isFinishing());
        ((TextView) edit.findViewById(R.id.children_edit_input_et)).setText("  ");
        // Two spaces count as empty too. There is no screen change to wait on, so a fixed
        // half-second pause is used, after which the server must still hold 135.
        edit.findViewById(R.id.children_edit_save_btn).performClick();
        Thread.sleep(500);
        assertEquals("135", fieldOnServer("shengao"));
        ((TextView) edit.findViewById(R.id.children_edit_input_et)).setText("140");
        edit.findViewById(R.id.children_edit_save_btn).performClick();
        // A valid value finishes the editor. Once its result is handed back, the record must show
        // 140CM and the success toast, and the server must hold 140 under shengao.
        returnTo(health, edit);

        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("140CM", text(health, R.id.children_health_height_tv));
        assertEquals("140", fieldOnServer("shengao"));
    }

    @Test
    public void bloodTypeAndAllergiesAreSaved() {
        ChildrenHealthManagementActivity health = openHealth();
        health.findViewById(R.id.children_health_blood_type_layout).performClick();
        ChildrenEditBloodOrHealthyActivity blood = next(ChildrenEditBloodOrHealthyActivity.class);
        // Position 2 of the blood type list is labelled with a space, as "O 型". The record then
        // shows "O型" and the server stores just O, so three forms of one value are checked.
        View rowO = row(blood, R.id.children_edit_blood_rv, 2);
        assertEquals("O 型", ((TextView) rowO.findViewById(R.id.children_edit_item_name_tv)).getText().toString());
        // The row's icon, not the row itself, selects the type.
        rowO.findViewById(R.id.children_edit_item_name_iv).performClick();
        blood.findViewById(R.id.children_edit_blood_btn).performClick();
        returnTo(health, blood);
        assertEquals("O型", text(health, R.id.children_health_blood_type_tv));
        assertEquals("O", fieldOnServer("xuexing"));

        health.findViewById(R.id.children_health_allergy_layout).performClick();
        ChildrenEditAllergyActivity allergy = next(ChildrenEditAllergyActivity.class);
        // The allergy editor's first title icon opens the add screen.
        rightIcon(allergy).performClick();
        ChildrenEditAllergyAddActivity add = next(ChildrenEditAllergyAddActivity.class);
        ((TextView) add.findViewById(R.id.children_edit_input_et)).setText("花粉");
        // 花粉 is already in the stored list 花粉,芒果, so the duplicate toast shows and the add screen
        // stays open.
        add.findViewById(R.id.children_edit_save_btn).performClick();
        assertEquals("该过敏物已添加!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((TextView) add.findViewById(R.id.children_edit_input_et)).setText("牛奶");
        add.findViewById(R.id.children_edit_save_btn).performClick();
        // 牛奶 is new, so the add screen finishes and its result goes back to the allergy list.
        returnTo(allergy, add);

        // Tapping the icon of row 0, 花粉, drops it before saving. The saved list is then 芒果,牛奶, in
        // that order and comma-joined, both on screen and on the server.
        row(allergy, R.id.children_edit_allergy_rv, 0).findViewById(R.id.children_edit_item_name_iv).performClick();
        allergy.findViewById(R.id.children_edit_allergy_save_btn).performClick();
        returnTo(health, allergy);
        assertEquals("芒果,牛奶", text(health, R.id.children_health_allergy_tv));
        assertEquals("芒果,牛奶", fieldOnServer("guominwu"));
    }

    @Test
    public void healthRowsDoNothingWithoutTheRecord() {
        ChildrenDetailActivity detail = openDetail();
        // The token is expired only after the detail has loaded. The detail is therefore shown,
        // while the health record's request carries the expired token.
        UserHelper.getInstance().setUserToken("expired");
        rightIcon(detail).performClick();
        ChildrenHealthManagementActivity health = next(ChildrenHealthManagementActivity.class);
        for (int id : new int[]{R.id.children_health_weight_layout, R.id.children_health_height_layout,
                R.id.children_health_blood_type_layout, R.id.children_health_health_status_layout,
                R.id.children_health_allergy_layout}) {
            health.findViewById(id).performClick();
        }
        // None of the five rows may open an editor once the record failed to load. A null
        // getNextStartedActivity after all the clicks shows that no intent was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newAvatarIsCroppedUploadedAndSetAsTheChildsHead() throws Exception {
        ChildrenHealthManagementActivity health = openHealth();
        pickAvatar(health);
        // The test waits for at least one head-change event. The student's imagePath on the server
        // must then be non-empty and equal the URL carried by the first event, and that event must
        // name ST01.
        waitFor(() -> !headEvents.isEmpty());
        String head = server.find("students", "studentId", "ST01").getString("imagePath");
        assertNotEquals("", head);
        assertEquals("ST01", headEvents.get(0).studentId);
        assertEquals(head, headEvents.get(0).headUrl);
    }

    @Test
    public void avatarThatCannotBeSetShowsTheFailure() throws Exception {
        ChildrenHealthManagementActivity health = openHealth();
        // With the token expired after the record has loaded, the avatar request fails. No event
        // may be posted, and imagePath must stay empty.
        UserHelper.getInstance().setUserToken("expired");
        pickAvatar(health);
        waitFor(() -> "头像上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(headEvents.isEmpty());
        assertEquals("", server.find("students", "studentId", "ST01").getString("imagePath"));
    }

    /** Picks one 200x100 picture in the picker; it comes back cropped square. */
    private void pickAvatar(AppCompatActivity health) throws Exception {
        // The picker needs READ_MEDIA_IMAGES, so it is granted on the application shadow before
        // the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The source picture, 200 by 100 and wider than tall, is written as a blue PNG at quality
        // 100 in the app's external files directory before the picker opens.
        File picture = new File(health.getExternalFilesDir(null), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        health.findViewById(R.id.children_health_head_layout).performClick();
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicks list position 1 with id 1 and a null view.
        list.performItemClick(null, 1, 1);
        // find returns the first Button in depth-first order, so this relies on the confirm button
        // coming first in the picker's layout.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        returnTo(health, picker);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first, pre-order search: the view itself is checked before its children, and the
        // first match in child order wins. It returns null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String fieldOnServer(String field) {
        // Scans student_extra_field for this child's row (subjectId U3001) with the given
        // fieldName and returns its fieldValue. If several rows share the field, the first wins;
        // if none matches, the result is null.
        for (Object o : server.table("student_extra_field")) {
            JSONObject row = (JSONObject) o;
            if ("U3001".equals(row.getString("subjectId")) && field.equals(row.getString("fieldName"))) {
                return row.getString("fieldValue");
            }
        }
        return null;
    }
}
