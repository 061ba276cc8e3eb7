/*
 * Screen for searching contacts and collecting several of them into a horizontal strip above the
 * results. Any edit that leaves the search field non-empty refills the result list through
 * onSearchRequest. Ticking or unticking a result reaches onContentSeleteListener, which updates
 * headDataList and rebuilds the strip's data from it. The toolbar back arrow closes the screen,
 * and the menu add item shows a toast and finishes.
 */
package com.lanlador.im.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.exam.shuo.commonlib.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.adpter.CreateCroupHeadAdapter;
import com.lanlador.im.adpter.MailListSearchContentAdapter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.response.ContactsBean;

import java.util.ArrayList;
import java.util.List;

public class SearcheChatFriendActivity extends BaseActivity implements MailListSearchContentAdapter
        .ISearchContenItemSeleteClickListener
        , CreateCroupHeadAdapter.ISearchHeadItemDeleteListener {

    private Toolbar mToolbar;
    private EditText mEtSearch;
    private RecyclerView mRvHead;
    private RecyclerView mRvContent;
    private CreateCroupHeadAdapter headAdapter;
    private MailListSearchContentAdapter contentAdapter;
    /**
     * Selected contacts in selection order, kept unique by userId. This list is the only source
     * for the head strip.
     */
    private List<ContactsBean> headDataList = new ArrayList<>();
    /**
     * Reused across searches: onSearchRequest clears and refills this same list before handing it
     * to the content adapter.
     */
    private List<ContactsBean> contentDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list_searche);
        initView();
    }

    @Override
    protected void init() {
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mEtSearch = findViewById(R.id.et_search);
        mRvHead = findViewById(R.id.recyclerView_head);
        mRvContent = findViewById(R.id.recyclerView_content);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left_wihte);
        mToolbar.setNavigationOnClickListener(v -> SearcheChatFriendActivity.this.finish());
        mEtSearch.addTextChangedListener(new EditTextWatcher());
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        // This Activity implements both adapters' callback interfaces and is passed to their
        // constructors.
        contentAdapter = new MailListSearchContentAdapter(this, this);
        mRvContent.setAdapter(contentAdapter);
        LinearLayoutManager headLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation turns the head RecyclerView into a single scrolling row of picked
        // contacts.
        headLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHead.setLayoutManager(headLayoutManager);
        headAdapter = new CreateCroupHeadAdapter(this, this);
        mRvHead.setAdapter(headAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mail_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish(), the call still falls through to super for every item, including the add
        // item.
        if (item.getItemId() == R.id.menu_add) {
            ToastUtils.show("成功");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContentSeleteListener(ContactsBean selete) {
        // A selected bean is added only when no head entry shares its userId. A deselected bean is
        // removed only when such an entry exists, through List.remove of the bean object itself.
        if (selete.isSelete()) {
            if (!onHeadDataisExist(selete)) headDataList.add(selete);

        } else {
            if (onHeadDataisExist(selete)) headDataList.remove(selete);

        }
        // Each call maps userId to src and userName to name in a fresh ContactDao list, so the
        // strip's data is replaced as a whole rather than patched.
        List<ContactDao> heads = new ArrayList<>();
        for (ContactsBean bean : headDataList) {
            ContactDao dao = new ContactDao();
            dao.src = bean.getUserId();
            dao.name = bean.getUserName();
            heads.add(dao);
        }
        headAdapter.setData(heads);
    }

    @Override
    public void onHeadItemDeleteListener(ContactDao contactsBean) {

    }

    @Override
    public void onNetChange(boolean netWorkState) {

    }

    /**
     * Matches on the userId string rather than object identity and returns at the first hit.
     */
    private boolean onHeadDataisExist(ContactsBean selete) {
        for (ContactsBean item : headDataList) {
            if (item.getUserId().equals(selete.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call shows 10 entries with ids "1" to "10" and names suffixed 0 to 9; the i++ inside
     * the name advances the loop. The earlier results are cleared first.
     */
    private void onSearchRequest() {
        contentDataList.clear();
        int i = 0;
        while (i < 10) {
            ContactsBean bean = new ContactsBean();
            bean.setUserId(i + 1 + "");
            bean.setUserName("唐小天" + i++);
            contentDataList.add(bean);
        }
        contentAdapter.setData(contentDataList);
    }

    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a non-empty field triggers a search, and every such keystroke reloads the full
            // list. Deleting back to an empty field leaves the last results on screen.
            if (s.length() > 0) {
                onSearchRequest();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
