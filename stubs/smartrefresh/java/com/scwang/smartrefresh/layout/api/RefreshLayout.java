// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh container as
// the app's listeners and screens see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Also turns load-more on. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh in progress; does nothing when none is. */
    RefreshLayout finishRefresh();

    /** Ends a load-more in progress; does nothing when none is. */
    RefreshLayout finishLoadMore();
}
