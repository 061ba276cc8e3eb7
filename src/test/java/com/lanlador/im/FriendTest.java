/*
 * One Robolectric flow on friend U1002's detail page. A remark is refused when empty, then saved,
 * stored by the server and shown back on the detail. Deleting the friend then removes the server
 * row and pushes a delete frame to the friend's peer. receiveResult hands each child screen's
 * result to the detail.
 */
package com.lanlador.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.FriendDeleteActivity;
import com.lanlador.im.ui.FriendDetailActivity;
import com.lanlador.im.ui.FriendRemarksChangeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FriendTest extends ImTest {

    @Test
    public void aRemarkIsKeptAndDeletingAFriendTellsThem() {
        Peer friend = peer("U1002");
        UserTypeBean bean = new UserTypeBean();
        bean.src = "U1002";
        bean.name = "张伟";
        bean.type = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("BUNDLE_DATA", bean);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        // The remark line is filled asynchronously and first shows 张伟, hence the wait.
        waitFor(() -> "张伟".contentEquals(((TextView) detail.findViewById(R.id.tv_remarks)).getText()));

        detail.findViewById(R.id.rlt_remarks).performClick();
        FriendRemarksChangeActivity remark = next(FriendRemarksChangeActivity.class);
        remark.findViewById(R.id.friend_remark_save_btn).performClick();
        // An empty remark is refused with a toast.
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) remark.findViewById(R.id.friend_remark_et)).setText("小雨爸爸");
        remark.findViewById(R.id.friend_remark_save_btn).performClick();
        waitFor(remark::isFinishing);
        // The remark is stored on the server's friends row for U1002, not only on screen.
        assertEquals("小雨爸爸", server.find("friends", "friendId", "U1002").getString("remark"));
        // The detail must show the new remark once it receives the remark screen's OK result.
        shadowOf(detail).receiveResult(remark.getIntent(), Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("小雨爸爸", ((TextView) detail.findViewById(R.id.tv_remarks)).getText().toString());

        detail.findViewById(R.id.btn_delete).performClick();
        FriendDeleteActivity delete = next(FriendDeleteActivity.class);
        delete.findViewById(R.id.friend_delete_confirm_btn).performClick();
        waitFor(delete::isFinishing);
        waitFor(() -> friend.last(Command.COMMAND_DELETE_FRIEND_REQ) != null);
        // The frame tells the removed friend who removed them: its id is the parent U1001.
        assertEquals("U1001", friend.last(Command.COMMAND_DELETE_FRIEND_REQ).getString("id"));
        assertNull(server.find("friends", "friendId", "U1002"));
        shadowOf(detail).receiveResult(delete.getIntent(), Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        // An OK result from the delete screen makes the detail finish itself.
        assertTrue(detail.isFinishing());
    }
}
