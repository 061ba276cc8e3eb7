/*
 * Robolectric tests that reach class dynamics through a real login: the login form is submitted,
 * the parent's main screen opens, and the home card's more button leads to the feed. They cover
 * the home card, the feed's order and counts, what the local BaseDatabase stores, pull to refresh
 * picking up a moment added on the server, praise toggling, comments and replies, deleting,
 * posting with two picked photos (also while the release screen is stopped), the refusal of empty
 * posts and the photo preview intent. openMain sets database and main, which the helpers share, so
 * every test calls logIn, openMain or openFeed first.
 */
package com.lanlador.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanlador.db.BaseDatabase;
import com.lanlador.parents.ServerTest;
import com.lanlador.parents.activity.main.ParentsActivity;
import com.lanlador.security.ui.dynamic.DynamicConditionActivity;
import com.lanlador.security.ui.dynamic.release.DynamicReleaseActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Class dynamics, reached as a parent does (log in, 更多 on the home card): the home card, the feed
 * of the current child (history into the local store, pull to refresh, the empty placeholder),
 * praise, comment and reply, deleting my comment and my dynamic, posting one with photos, and the
 * photo preview.
 */
public class DynamicTest extends ServerTest {
    /**
     * The app's local database, so tests can check what the feed stored about users and praises.
     */
    private BaseDatabase database;
    /**
     * The main screen opened by the login. Home card views are read from it.
     */
    private ParentsActivity main;

    /** The parent logs in on the login screen; the main screen's home tab loads the children. */
    private void logIn() {
        openMain();
        // The child's name in the home card shows that the main screen has loaded the children.
        // openMain alone returns before this point.
        waitFor(() -> "王小明".equals(text(main.getWindow().getDecorView(), R.id.children_detail_children_name)));
    }

    private void openMain() {
        // The account and password must match a user in the test server's data, or next finds no
        // main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_login_account_et)).setText("13800000001");
        ((TextView) login.findViewById(R.id.user_login_password_et)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        main = next(ParentsActivity.class);
        // Taken after the main screen has opened.
        database = BaseDatabase.getInstance();
    }

    @Test
    public void homeCardShowsTheChildsLatestDynamicAndTheUpdateCount() {
        logIn();
        View home = main.getWindow().getDecorView();
        // Waits for the latest dynamic's text and the other-updaters count together, because
        // either one may be filled in first.
        waitFor(() -> "我学会跳绳啦，一分钟能跳一百下！".equals(text(home, R.id.dynamic_condition_content))
                && "还有1人更新了动态".equals(text(home, R.id.dynamic_condition_other_number)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.dynamic_condition_content).getVisibility());
    }

    @Test
    public void childsPhotoShowsOnTheChildCardOnly() {
        logIn();
        // The child card's head view gets a drawable, while the parent's head view
        // security_parent_head must stay without one.
        assertNotNull(((ImageView) main.findViewById(R.id.children_detail_head_iv)).getDrawable());
        assertNull(((ImageView) main.findViewById(R.id.security_parent_head)).getDrawable());
    }

    @Test
    public void homeCardOfAParentWithoutAChildOpensNothing() {
        // With the students table cleared, the parent has no child. Each of the four views is then
        // clicked, and none of them may start an activity.
        server.table("students").clear();
        openMain();
        for (int id : new int[]{R.id.security_tab_first_ll, R.id.security_tab_four_ll, R.id.dynamic_condition_more, R.id.children_detail_head_iv}) {
            main.findViewById(id).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstOpenFetchesTheHistoryAndPullToRefreshFetchesWhatIsNew() {
        DynamicConditionActivity activity = openFeed();
        RecyclerView list = activity.findViewById(R.id.dynamic_condition_rv);
        // Newest first: the school's notice, my dynamic to my child, then the class's three.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("下周三举行秋季运动会，请家长为孩子准备运动服。", text(row(list, 0), R.id.dynamic_condition_user_content));
        assertEquals("李老师", text(row(list, 0), R.id.dynamic_condition_user_name));
        assertEquals("王芳", text(row(list, 1), R.id.dynamic_condition_user_name));
        assertEquals("王小明", text(row(list, 2), R.id.dynamic_condition_user_name));
        assertEquals("张伟", text(row(list, 3), R.id.dynamic_condition_user_name));
        // The local user table must hold a head picture path for U1002 ending in
        // /files/dynamic_head_u1002.png, and row 3's head view must show a drawable.
        ImageView head = row(list, 3).findViewById(R.id.dynamic_condition_user_head);
        assertNotNull(head.getDrawable());
        assertTrue(database.userDao().getHeadPicture("U1002").endsWith("/files/dynamic_head_u1002.png"));
        View classRow = row(list, 4);
        // The praise and comment counts of row 4 are waited for separately, since a row can be
        // shown before its counts; each must read 2.
        waitFor(() -> "2".equals(text(classRow, R.id.dynamic_condition_forvo)));
        waitFor(() -> "2".equals(text(classRow, R.id.dynamic_condition_comment)));

        // A new moment in class C001, dated now and with state 1, must appear on top after the
        // pull, taking the count from 5 to 6.
        JSONObject moment = new JSONObject();
        moment.put("bid", "DM006");
        moment.put("userId", "U2001");
        moment.put("orgId", "C001");
        moment.put("content", "明天春游，请带好水壶。");
        moment.put("createTime", System.currentTimeMillis());
        moment.put("updateTime", System.currentTimeMillis());
        moment.put("state", 1);
        moment.put("images", new JSONArray());
        server.table("dynamicMoments").add(moment);
        pullDown(activity.findViewById(R.id.dynamic_condition_srl));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("明天春游，请带好水壶。", text(row(list, 0), R.id.dynamic_condition_user_content));
    }

    @Test
    public void placeholderShowsOnceMyOnlyDynamicIsDeleted() {
        // removeIf keeps only DM003, the parent's own moment, in the server table.
        server.table("dynamicMoments").removeIf(moment -> !"DM003".equals(((JSONObject) moment).getString("bid")));
        logIn();
        main.findViewById(R.id.dynamic_condition_more).performClick();
        DynamicConditionActivity activity = next(DynamicConditionActivity.class);
        RecyclerView list = activity.findViewById(R.id.dynamic_condition_rv);
        View empty = activity.findViewById(R.id.empty_layout);
        // The empty layout must be gone while the single row shows, then visible once that row is
        // deleted and the adapter is empty.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.GONE);
        deleteMyDynamic(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void praiseIsStoredAndCountedAndASecondTapTakesItBack() {
        RecyclerView list = openFeed().findViewById(R.id.dynamic_condition_rv);
        // Waiting until row 4's box is checked means stored praise state has been applied before
        // row 3 is read.
        waitFor(() -> ((CheckBox) row(list, 4).findViewById(R.id.dynamic_condition_forvo)).isChecked());
        CheckBox praise = row(list, 3).findViewById(R.id.dynamic_condition_forvo);
        waitFor(() -> "1".equals(praise.getText().toString()));
        assertTrue(!praise.isChecked());
        // A tap praises: the count goes from 1 to 2, the server gets a praise row for DM002 and
        // U1001 with state 1, and the local praise count for them is 1.
        praise.performClick();
        waitFor(() -> "2".equals(praise.getText().toString()));
        assertEquals(1, praiseOnServer("DM002", "U1001").getIntValue("state"));
        assertEquals(1, database.praiseDao().queryCountByUserId("DM002", "U1001"));
        // A second tap takes the praise back. The count returns to 1, the box unchecks, and the
        // same server row is set to state 0 but stays in the table.
        praise.performClick();
        waitFor(() -> "1".equals(praise.getText().toString()));
        assertTrue(!praise.isChecked());
        assertEquals(0, praiseOnServer("DM002", "U1001").getIntValue("state"));
    }

    @Test
    public void commentAndReplyShowUnderMyNameAndMyCommentIsDeleted() {
        DynamicConditionActivity activity = openFeed();
        RecyclerView list = activity.findViewById(R.id.dynamic_condition_rv);
        EditText input = activity.findViewById(R.id.dynamic_comment_input_edt);
        View send = activity.findViewById(R.id.dynamic_comment_input_submit_btn);
        CheckBox comments = row(list, 1).findViewById(R.id.dynamic_condition_comment);
        waitFor(() -> "0".equals(comments.getText().toString()));

        // Tapping the comment count targets row 1's dynamic. Sending at once, with empty input,
        // shows the empty-content toast.
        comments.performClick();
        send.performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());

        input.setText("真能干！");
        send.performClick();
        waitFor(() -> "1".equals(comments.getText().toString()));
        // The stored comment is found by its moment and exact text, and it must belong to U1001.
        JSONObject stored = commentOnServer("DM003", "真能干！");
        assertEquals("U1001", stored.getString("userId"));
        // The new comment is first in the row's comment list, shown under the parent's name.
        View mine = comment(row(list, 1), 0);
        assertEquals("王芳", text(mine, R.id.dynamic_comment_name));
        assertEquals("真能干！", text(mine, R.id.dynamic_comment_content));
        // A tap on my own comment offers to delete it.
        mine.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除该评论？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes the comment, so the count returns to 0. stored is the table's own
        // object, so the wait sees its state change to 0.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0".equals(comments.getText().toString()));
        waitFor(() -> stored.getIntValue("state") == 0);

        // A tap on someone else's comment answers its author.
        View other = comment(row(list, 4), 0);
        assertEquals("张伟", text(other, R.id.dynamic_comment_name));
        other.performClick();
        // The input hint names the author being answered. The reply goes to DM001 with toUserId
        // U1002, and because it makes the third comment it is read at position 2.
        assertEquals("回复:@张伟", input.getHint().toString());
        input.setText("一起加油");
        send.performClick();
        CheckBox classComments = row(list, 4).findViewById(R.id.dynamic_condition_comment);
        waitFor(() -> "3".equals(classComments.getText().toString()));
        assertEquals("U1002", commentOnServer("DM001", "一起加油").getString("toUserId"));
        View reply = comment(row(list, 4), 2);
        assertEquals("王芳", text(reply, R.id.dynamic_comment_name));
        assertEquals("@张伟 一起加油", text(reply, R.id.dynamic_comment_content));
    }

    @Test
    public void myDynamicIsDeletedFromTheServerAndTheList() {
        RecyclerView list = openFeed().findViewById(R.id.dynamic_condition_rv);
        // Only my own dynamic has the "more" button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.dynamic_condition_user_more).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.dynamic_condition_user_more).getVisibility());
        // Afterwards the list has 4 rows, and the server keeps DM003 with state 0. The old row 2
        // moves up to position 1.
        deleteMyDynamic(list, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(0, server.find("dynamicMoments", "bid", "DM003").getIntValue("state"));
        assertEquals("王小明", text(row(list, 1), R.id.dynamic_condition_user_name));
    }

    @Test
    public void dynamicWithTextAndPhotosIsPostedAndListed() throws Exception {
        DynamicConditionActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.dynamic_condition_rv);
        feed.findViewById(R.id.dynamic_condition_camera_tv).performClick();
        DynamicReleaseActivity release = next(DynamicReleaseActivity.class);
        RecyclerView labels = release.findViewById(R.id.dynamic_release_label_rv);
        // Three labels must load. The one at position 1 is later checked on the server as the
        // moment's sysCircleName.
        waitFor(() -> labels.getAdapter().getItemCount() == 3);
        ((EditText) release.findViewById(R.id.dynamic_release_content_et)).setText("小明的手工作品");
        row(labels, 1).findViewById(R.id.dynamic_release_label_tv).performClick();
        pickTwoPhotos(release);
        releaseButton(release).performClick();

        waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject posted = momentOnServer("小明的手工作品");
        assertEquals("U1001", posted.getString("userId"));
        // The posted moment's orgId is the child's user id U3001, not the class C001 that class
        // moments carry.
        assertEquals("U3001", posted.getString("orgId"));
        assertEquals(2, posted.getJSONArray("images").size());
        // Each image url on the server must start with files/, so the photos were uploaded before
        // the moment was stored.
        assertTrue(uploadedFile(posted, 0).startsWith("files/"));
        assertEquals("亲子时光", posted.getJSONArray("sysCircle").getJSONObject(0).getString("sysCircleName"));
        // The feed gains the new moment on top without a pull, going from 5 to 6 rows, and that
        // row lists both photos.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        View row = row(list, 0);
        assertEquals("小明的手工作品", text(row, R.id.dynamic_condition_user_content));
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.dynamic_condition_image_rv)).getAdapter().getItemCount());
    }

    @Test
    public void dynamicIsPostedWhenItsPhotosUploadWhileTheScreenIsInTheBackground() throws Exception {
        openFeed().findViewById(R.id.dynamic_condition_camera_tv).performClick();
        // The release screen is built from the intent the feed started, through an
        // ActivityController, so the test can drive its lifecycle by hand.
        ActivityController<DynamicReleaseActivity> controller = Robolectric.buildActivity(DynamicReleaseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DynamicReleaseActivity release = controller.get();
        ((EditText) release.findViewById(R.id.dynamic_release_content_et)).setText("小明的手工作品");
        pickTwoPhotos(release);
        releaseButton(release).performClick();
        // The screen is paused and stopped right after the tap. The moment must still reach the
        // server while it is stopped, and the screen must finish once it is started and resumed
        // again.
        controller.pause().stop();
        waitFor(() -> momentOnServer("小明的手工作品") != null);
        controller.start().resume();
        waitFor(release::isFinishing);
        assertEquals(2, momentOnServer("小明的手工作品").getJSONArray("images").size());
    }

    @Test
    public void emptyDynamicIsRefused() {
        openFeed().findViewById(R.id.dynamic_condition_camera_tv).performClick();
        DynamicReleaseActivity release = next(DynamicReleaseActivity.class);
        // With no text and no photos, releasing shows the empty-content toast and the screen stays
        // open.
        releaseButton(release).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(!release.isFinishing());
    }

    @Test
    public void tappedPhotoOpensInThePreview() {
        RecyclerView list = openFeed().findViewById(R.id.dynamic_condition_rv);
        // Row 4's moment has three photos, and tapping the one at position 1 starts the preview.
        RecyclerView photos = row(list, 4).findViewById(R.id.dynamic_condition_image_rv);
        assertEquals(3, photos.getAdapter().getItemCount());
        row(photos, 1).findViewById(R.id.dynamic_condition_item_iv).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the media list and a position under these extra keys. The media at
        // that position must be the local file dynamic_dm001_2.jpg.
        List<LocalMedia> medias = preview.getParcelableArrayListExtra("picture_preview_medias");
        int position = preview.getIntExtra("picture_preview_position", -1);
        assertTrue(medias.get(position).getPath().endsWith("/files/dynamic_dm001_2.jpg"));
    }

    /** Taps 更多 on the home card and waits until the history is listed with names. */
    private DynamicConditionActivity openFeed() {
        logIn();
        main.findViewById(R.id.dynamic_condition_more).performClick();
        DynamicConditionActivity activity = next(DynamicConditionActivity.class);
        RecyclerView list = activity.findViewById(R.id.dynamic_condition_rv);
        // Five moments must be listed, and the authors U1002 and U2001 must be stored locally,
        // before any test reads names.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5
                && database.userDao().getUser("U1002") != null && database.userDao().getUser("U2001") != null);
        return activity;
    }

    /** Picks two new pictures in the picker that the release screen's add tile opens. */
    private static void pickTwoPhotos(DynamicReleaseActivity release) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Two 120 by 120 PNGs, one red and one green, are written before the picker opens.
        picture(release, "a.png", Color.RED);
        picture(release, "b.png", Color.GREEN);
        // With no photo picked yet, the photo list's row 0 is the add tile.
        row(release.findViewById(R.id.dynamic_release_photo_rv), 0).performClick();
        PictureSelectorActivity picker = next(PictureSelectorActivity.class);
        ListView pictures = find(picker.getWindow().getDecorView(), ListView.class);
        // Positions 1 and 2 are clicked, each with its position as id and a null view.
        pictures.performItemClick(null, 1, 1);
        pictures.performItemClick(null, 2, 2);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        waitFor(picker::isFinishing);
        // Once the picker has finished, its result is handed to the release screen's
        // onActivityResult by hand.
        shadowOf(release).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Deletes the dynamic at position through its "more" button's popup. */
    private static void deleteMyDynamic(RecyclerView list, int position) {
        // The more button shows a PopupWindow, and the delete icon of the latest one is clicked.
        // Callers then wait for the list to shrink without confirming anything.
        row(list, position).findViewById(R.id.dynamic_condition_user_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.dynamic_delete_iv).performClick();
    }

    /** Lays the list out and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // Scrolling before the exact 1000 by 5000 measure and layout gets even far rows bound. An
        // unbound row fails, with its position in the message.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The comment at position under a dynamic, once the row's comments have loaded. */
    private static View comment(View row, int position) {
        RecyclerView comments = row.findViewById(R.id.dynamic_comment_rv);
        // The row can appear before its comments, so this waits until the list holds more items
        // than the position asked for.
        waitFor(() -> comments.getAdapter().getItemCount() > position);
        return row(comments, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The release screen's "发布" in its title bar (TitleView: title, left row, right row). */
    private static View releaseButton(Activity release) {
        ViewGroup title = release.findViewById(R.id.common_status_title_view);
        return ((ViewGroup) title.getChildAt(2)).getChildAt(0);
    }

    /** Drags the feed down past the refresh header and lets go. */
    private static void pullDown(View refresh) {
        // The same drag used on the recipe list: down at y 10, moves to 200 and 1200 in 50 ms
        // steps, then up.
        long now = SystemClock.uptimeMillis();
        float x = 100;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 1200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, 1200, 0));
    }

    private static void picture(Activity activity, String name, int color) throws Exception {
        // Writes a solid-colour PNG at quality 100 under the given name in the external files
        // directory. An existing file of that name is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that checks the root first. It returns the first view of the type,
        // or null.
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

    private String uploadedFile(JSONObject moment, int index) {
        // Reads the url of the image at the given index in the stored moment's images array.
        return moment.getJSONArray("images").getJSONObject(index).getString("url");
    }

    private JSONObject praiseOnServer(String momentId, String userId) {
        // Returns the first dynamicPraises row for this moment and user, or null. A withdrawn
        // praise stays in the table, so its state tells whether the moment is still praised.
        for (Object o : server.table("dynamicPraises")) {
            JSONObject row = (JSONObject) o;
            if (momentId.equals(row.getString("momentId")) && userId.equals(row.getString("userId"))) {
                return row;
            }
        }
        return null;
    }

    private JSONObject commentOnServer(String momentId, String content) {
        // Returns the first dynamicComments row with this moment and exact text, as the table's
        // own object, so later state changes show through it.
        for (Object o : server.table("dynamicComments")) {
            JSONObject row = (JSONObject) o;
            if (momentId.equals(row.getString("momentId")) && content.equals(row.getString("content"))) {
                return row;
            }
        }
        return null;
    }

    private JSONObject momentOnServer(String content) {
        // Returns the first dynamicMoments row whose content equals the text, or null. A row
        // without content never matches, since equals with null is false.
        for (Object o : server.table("dynamicMoments")) {
            JSONObject row = (JSONObject) o;
            if (content.equals(row.getString("content"))) {
                return row;
            }
        }
        return null;
    }
}
