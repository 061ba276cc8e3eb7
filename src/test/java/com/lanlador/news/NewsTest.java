/*
 * Logs in as the seeded user U1001 before each test, then drives the news screens in Robolectric.
 * The first test hosts the list fragment, which it gets from its ARouter route, in a bare
 * activity. It waits for three bound rows, checks their titles in order, then clicks the second
 * row and checks the article's title, content and author. The second test opens an article id and
 * expects a toast instead of content.
 */
package com.lanlador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.helper.UserHelper;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.parents.ServerTest;
import com.lanlador.security.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reading news: the list on its route, newest first, and an article.
 */
public class NewsTest extends ServerTest {

    @Before
    public void logIn() {
        // The token is issued by the in-process stub server for the seeded row of U1001, and the
        // user id set next matches that row.
        UserHelper.getInstance().setUserToken(server.issueToken(server.find("users", "userId", "U1001")));
        UserHelper.getInstance().setUserId("U1001");
        // Toasts from earlier tests would otherwise still count as the latest toast that the
        // second test waits for.
        ShadowToast.reset();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readTheNewsListThenAnArticle() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment news = (Fragment) ARouter.getInstance().build("/News/NewsListFragment").navigation();
        // commitNow creates the fragment's view at once, so the RecyclerView lookup on the next
        // line finds it; a plain commit could leave the lookup returning null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        RecyclerView list = activity.findViewById(R.id.news_list_rv);
        // The rows come from an HTTP answer handled on the main looper, so waitFor pumps the
        // looper until all three are bound.
        waitFor(() -> list.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.news_content_item_content_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("暑期安全提示", "如何培养孩子的阅读习惯", "小学生每天睡多久合适"), titles);

        // This clicks position 1, the second title above. findViewHolderForAdapterPosition only
        // returns a holder for a laid-out row, which the earlier wait ensures.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetailActivity article = next(NewsDetailActivity.class);
        // The title is checked only after the content has loaded, so both come from the same
        // answer.
        waitFor(() -> !text(article, R.id.news_detail_content_tv).isEmpty());
        assertEquals("如何培养孩子的阅读习惯", text(article, R.id.news_detail_title_tv));
        // Content and author are compared by prefix only, so any text after that prefix does not
        // affect the test.
        assertTrue(text(article, R.id.news_detail_content_tv).startsWith("阅读习惯要从小培养。"));
        assertTrue(text(article, R.id.news_detail_author_tv).startsWith("教育周刊"));
    }

    @Test
    public void anArticleThatIsGoneSaysSo() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsDetailActivity.startAction(activity, "N999", "旧文章");
        next(NewsDetailActivity.class);
        // No content is expected here, only a toast raised once the server's answer is handled.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }
}
