package com.lanlador.news.dao.news;

import com.exam.shuo.commonlib.common.BaseResponse;

/**
 * A page of news articles as the server answers it.
 */
public class NewsContenBean extends BaseResponse<NewsContentData> {
}
