/*
 * Robolectric tests of the contacts pages for parent U1001: the friends and class pages inside
 * ContactsFragment, their sort order and index bars, and search by name. They also check what a
 * row or a hit opens. A friend opens the friend detail and anyone else the add-friend page; a
 * search with no hit shows the hint and leaves the list empty.
 */
package com.lanlador.im;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.FriendAddDetailActivity;
import com.lanlador.im.ui.FriendDetailActivity;
import com.lanlador.im.ui.MyClassListFragment;
import com.lanlador.im.ui.MyFriendListFragment;
import com.lanlador.im.ui.SearchFriendsActivity;
import com.lanlador.im.ui.contacts.ContactsFragment;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsTest extends ImTest {

    /**
     * Finds the child page of the given class, or null while the fragment manager holds none yet,
     * so callers poll it.
     */
    private static Fragment page(ContactsFragment contacts, Class<?> type) {
        for (Fragment fragment : contacts.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Collects the name text of every row in adapter order, laying the list out for each row.
     */
    private static List<String> names(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(R.id.tv_item_group_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void contactsShowFriendsAndClassSortedAndARowOrASearchHitOpensADetail() {
        ContactsFragment contacts = show(new ContactsFragment());
        // Both pages load asynchronously, so the test waits for 5 classmates and 2 friends before
        // checking order.
        waitFor(() -> page(contacts, MyClassListFragment.class) != null
                && ((RecyclerView) page(contacts, MyClassListFragment.class).getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 5
                && ((RecyclerView) page(contacts, MyFriendListFragment.class).getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 2);

        Fragment friends = page(contacts, MyFriendListFragment.class);
        assertEquals(Arrays.asList("李老师", "张伟"), names(friends));
        // One index letter per first-letter group: L for 李 and Z for 张.
        assertEquals(Arrays.asList("L", "Z"), ((IndexBar) friends.getView().findViewById(R.id.indexBar)).getIndexDatas());
        // the head teacher stays on top, the others follow by pinyin
        Fragment classmates = page(contacts, MyClassListFragment.class);
        assertEquals(Arrays.asList("李老师", "陈静", "王芳", "张伟", "赵磊"), names(classmates));
        // The head teacher gets the "↑" entry rather than L, and 王芳, the name ImTest gives the
        // logged-in parent, is sorted in with the rest.
        assertEquals(Arrays.asList("↑", "C", "W", "Z"), ((IndexBar) classmates.getView().findViewById(R.id.indexBar)).getIndexDatas());

        contacts.getView().findViewById(R.id.contacts_search_tv).performClick();
        SearchFriendsActivity search = next(SearchFriendsActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("张");
        search.findViewById(R.id.search_tv_commit).performClick();
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        waitFor(() -> hits.getAdapter().getItemCount() == 1);
        row(hits, 0).performClick();
        FriendDetailActivity detail = next(FriendDetailActivity.class);
        waitFor(() -> "ID:13800000003".contentEquals(((TextView) detail.findViewById(R.id.tv_content)).getText()));
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.contacts_organization_item_name_tv)).getText().toString());

        // a row opens the person: the add-friend page for a classmate who is no friend, a friend's detail
        row(classmates.getView().findViewById(R.id.rv), 1).performClick();
        // Row 1 of the class list is 陈静, who is not a friend, so the add page opens with her name.
        assertEquals("陈静", ((TextView) next(FriendAddDetailActivity.class).findViewById(R.id.contacts_organization_item_name_tv)).getText().toString());
        // Row 1 of the friend list is 张伟, whose detail receives the bean for U1002.
        row(friends.getView().findViewById(R.id.rv), 1).performClick();
        assertEquals("U1002", ((UserTypeBean) next(FriendDetailActivity.class).getIntent().getSerializableExtra("BUNDLE_DATA")).src);
    }

    @Test
    public void searchingSomeoneNotAFriendOpensTheAddPageAndNothingFoundShowsTheHint() {
        SearchFriendsActivity search = org.robolectric.Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("陈静");
        search.findViewById(R.id.search_tv_commit).performClick();
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        // 陈静 is a classmate but no friend, so her single hit opens the add page, not the friend
        // detail.
        waitFor(() -> hits.getAdapter().getItemCount() == 1);
        row(hits, 0).performClick();
        next(FriendAddDetailActivity.class);

        ((TextView) search.findViewById(R.id.et_search)).setText("没有这个人");
        search.findViewById(R.id.search_tv_commit).performClick();
        // A name nobody has shows the hint and empties the list that held the earlier hit.
        waitFor(() -> search.findViewById(R.id.search_hint_tv).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, hits.getAdapter().getItemCount());
    }
}
