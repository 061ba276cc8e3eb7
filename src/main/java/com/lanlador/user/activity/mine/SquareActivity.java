/*
 * Shows a vertical list of square posts filled with locally generated sample data, and opens the
 * detail screen when an item is tapped. initView sets up the RecyclerView and SquareAdapter before
 * calling initData, because initData hands its finished list to that adapter. The activity serves
 * as both the adapter's context and its item-click listener, so taps come back to
 * onItemClickListener.
 */
package com.lanlador.user.activity.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.adapter.SquareAdapter;
import com.lanlador.user.dao.SquareResponse;

import java.util.ArrayList;
import java.util.List;

public class SquareActivity extends BaseTitleActivity implements SquareAdapter.ISquareItemOnclickListener {

    private RecyclerView recyclerView;
    private SquareAdapter adapter;
    private List<SquareResponse> mListData = new ArrayList<>();
    /**
     * A single image address reused for every picture of every sample post.
     */
    private final static String url = "https://image.baidu.com/search/detail?z=0&ipn=d&word=%E7%BE%8E%E5%A5%B3%E5%9B%BE%E7%89%87%E5%BA%93&step_word=&hs=0&pn=1&spn=0&di=0&pi=&tn=baiduimagedetail&is=0%2C0&istype=&ie=utf-8&oe=utf-8&cs=3238055751%2C582881671&os=3153820863%2C3947393390&simid=&adpicid=0&lpn=0&fm=&sme=&cg=&bdtype=0&simics=2824235613%2C207931843&oriquery=&objurl=https%3A%2F%2Ftimgsa.baidu.com%2Ftimg%3Fimage%26quality%3D80%26size%3Db10000_10000%26sec%3D1542712400%26di%3D81daad398339efe7b642a86c25ec1b9b%26src%3Dhttp%3A%2F%2Fup.enterdesk.com%2Fedpic_360_360%2F46%2Fd7%2Fba%2F46d7baaa471c685f682824d68947cb84.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3F44_z%26e3Bjgpj61jfh_z%26e3Bv54AzdH3FktzitAzdH3F809mn-80ban0_z%26e3Bip4s&gsm=0&islist=&querylist=&cardserver=1";
    @Override
    protected int getContentView() {
        return R.layout.user_activity_square;
    }

    @Override
    protected void initView() {
        setTitle("广场");
        //初始化rv
        recyclerView = findViewById(R.id.recyclerView_square);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before initData runs; otherwise setData would be called on a null
        // field.
        adapter = new SquareAdapter(this, this);
        recyclerView.setAdapter(adapter);
        initData();
    }

    /**
     * Builds ten posts. Their content runs from "SquareResponse0" to "SquareResponse9", and each
     * has the same date, month, title and photo count of 2 plus a list holding three copies of
     * url. The whole list is passed to the adapter in one call after the loop.
     */
    private void initData() {
        //广场数据
        for (int i = 0; i < 10; i++) {
            SquareResponse bean = new SquareResponse();
            bean.setContent("SquareResponse" + i);
            bean.setPhotoAccount(2);
            bean.setTimeDate("20");
            bean.setTimeMont("11月");
            bean.setTitle("标题");
            //一段图片数据
            List<String> tmp = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                tmp.add(url);
            }
            bean.setImgUrl(tmp);
            mListData.add(bean);
        }
        //加载数据
        adapter.setData(mListData);
    }

    /**
     * The tapped post and its position are not passed on, so the detail screen opens the same way
     * for every item.
     */
    @Override
    public void onItemClickListener(SquareResponse response, int position) {
        SquareDetailActivity.newInstance(this);
    }
}
