/*
 * The Discover tab for parents. It fills two fixed entries, hands them to FindDelegate, and routes
 * each tap by entry id. Id 0 opens the Flutter space page with the user's details as JSON. Id 1
 * places the news list fragment over the activity content. The list is created once and refilled
 * each time the view is created, and the adapter and click handler both read from it.
 */
package com.lanlador.zkzx.center.ui.find;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.androidkit.base.BaseFragment;
import com.common.dao.FlutterParams;
import com.common.helper.UserHelper;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.find.FindItemBean;
import com.zkzx.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindParentFragment extends BaseFragment<FindDelegate> {

    /**
     * This same list instance is given to the adapter and used for position lookups when an item
     * is tapped.
     */
    private List<FindItemBean> list;

    @Override
    protected Class<FindDelegate> getDelegateClass() {
        return FindDelegate.class;
    }

    public FindParentFragment() {
        // Built in the constructor, so it exists before onViewCreated fills it.
        list = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        getFindItems();
        // The adapter must exist before the click listener is set; the delegate drops a listener
        // that arrives first.
        viewDelegate.setFindAdapter(list);
        // The position indexes into the same list the adapter shows, so the tapped row and the
        // bean it looks up always match.
        viewDelegate.setFindItemClickListener((adapter, view, position) -> onSelectJump(list.get(position)));
    }

    private void getFindItems() {
        // Clearing first keeps the count at two when the view is created again; without it, a
        // second onViewCreated would show four entries.
        list.clear();
        list.add(new FindItemBean(0, "学习空间", "有趣有料有内涵，请不要错过哦！", R.mipmap.center_notice));
        list.add(new FindItemBean(1, "资讯", "想了解最新教育相关资讯就跟着我进来吧！", R.mipmap.center_notice));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    private void onSelectJump(FindItemBean findItemBean) {
        if(findItemBean == null) {
            return;
        }
        // Routing is by bean id, not position. Ids other than 0 and 1 are ignored.
        switch (findItemBean.id) {
            case 0:
                startMySpace();
                break;
            case 1:
                startNewsFragment();
                break;
        }
    }

    private void startMySpace() {
        // The Flutter page gets a single "params" entry whose value is the JSON string of
        // FlutterParams, with spaceType fixed at 1 for this entry.
        Map<String, Object> map = new HashMap<>();
        FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
        params.setUserId(UserHelper.getInstance().getUserId());
        params.setSpaceType(1);
        params.setClassId(UserHelper.getInstance().getClassId());
        params.setName(UserHelper.getInstance().getUserName());
        map.put("params", JSON.toJSONString(params));
        PageRouter.openPageByUrl(getActivity(), "sample://SpaceMainPage",map);
    }

    private void startNewsFragment() {
        // ARouter's navigation returns an Object, so it is cast. The fragment is added over
        // android.R.id.content and pushed on the back stack, so Back removes it and shows this tab
        // again.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/News/NewsListFragment").navigation();
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .add(android.R.id.content, fragment)
                .commit();
    }
}
