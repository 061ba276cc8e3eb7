/*
 * Binds fetched data into the children's palace layout: a single dynamic entry header, a news item
 * and three vertical course lists. Each list setter builds a new adapter over the given list and
 * attaches it to its RecyclerView, replacing any earlier one. Each click-listener setter acts on
 * the adapter field its list setter stored. So setActivityAdapter, setCourseAdapter and
 * setQuestionAdapter must run before setSignUpItemClickListener, setStudyItemClickListener and
 * setCloseItemClickListener respectively. Until then the adapter field is still null.
 */
package com.lanlador.security.ui.main.childrenPalace;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.adapter.NewsPhotoAdapter;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;
import com.lanlador.security.adapter.DynamicPhotoAdapter;
import com.lanlador.security.adapter.PlayGroupCourseAdapter;
import com.lanlador.security.adapter.PlayGroupCourseFinishAdapter;
import com.lanlador.security.dao.DynamicConditionBeanB;
import com.lanlador.security.dao.NewsBean;
import com.lanlador.security.dao.recommend.PlayGroupCourseBean;

import java.util.List;

public class ParentChildrenPalaceDelegate extends BaseDelegate {

	/**
	 * Assigned by setActivityAdapter and read by setSignUpItemClickListener.
	 */
	private PlayGroupCourseAdapter adapterSignUp;
	/**
	 * Assigned by setCourseAdapter and read by setStudyItemClickListener.
	 */
	private PlayGroupCourseAdapter adapterStudy;
	/**
	 * Assigned by setQuestionAdapter and read by setCloseItemClickListener.
	 */
	private PlayGroupCourseFinishAdapter adapterClose;

	@Override public int getRootLayoutId() {
		return R.layout.security_children_palace_fm;
	}

	@Override public void initWidget() {
		super.initWidget();
	}


	/**
	 * Looks up each header view by id and copies the bean's text fields into it. The head image is
	 * loaded as a circle, with R.mipmap.head_default_ic passed in both drawable slots.
	 */
	void setDynamicConditionData(DynamicConditionBeanB data) {

		TextView name = get(R.id.dynamic_condition_name);
		name.setText(data.name);//name
		TextView time = get(R.id.dynamic_condition_time);
		time.setText(data.time);//time
		TextView content = get(R.id.dynamic_condition_content);
		content.setText(data.content);//content
		//head
		ImageView imageView = get(R.id.dynamic_condition_head);
		ImageLoader.loadCircular(getActivity(), data.headPath, imageView, R.mipmap.head_default_ic,
				R.mipmap.head_default_ic);
	}

	/**
	 * The sign-up and study lists use the same adapter class and item layout. Only the target
	 * RecyclerView and the stored field differ.
	 */
	void setActivityAdapter(List<PlayGroupCourseBean.DataDao> dataList) {
		//首页活动类型
		adapterSignUp =
				new PlayGroupCourseAdapter(R.layout.security_home_track_record_item, dataList);
		RecyclerView activityRv = get(R.id.security_place_activity_rv);
		activityRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		activityRv.setAdapter(adapterSignUp);

	}

	void setCourseAdapter(List<PlayGroupCourseBean.DataDao> dataList) {
		//首页课堂类型
		adapterStudy =
				new PlayGroupCourseAdapter(R.layout.security_home_track_record_item, dataList);
		RecyclerView courseRv = get(R.id.security_place_course_rv);
		courseRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		courseRv.setAdapter(adapterStudy);

	}

	/**
	 * Closed courses use PlayGroupCourseFinishAdapter with its own finish item layout, shown in
	 * the question RecyclerView.
	 */
	void setQuestionAdapter(List<PlayGroupCourseBean.DataDao> dataList) {
		//首页问答类型
		adapterClose = new PlayGroupCourseFinishAdapter(
				R.layout.security_home_play_group_finish_item, dataList);
		RecyclerView questionRv = get(R.id.security_place_question_rv);
		questionRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		questionRv.setAdapter(adapterClose);

	}

	void setSignUpItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClick) {

		adapterSignUp.setOnItemClickListener(onItemClick);
	}

	void setStudyItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClick) {
		adapterStudy.setOnItemClickListener(onItemClick);
	}

	void setCloseItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClick) {
		adapterClose.setOnItemClickListener(onItemClick);
	}


	/**
	 * The second line joins author, comment count and publish date with double tabs. For example,
	 * author A with 5 comments on date D gives "A\t\t5评论\t\tD".
	 */
	void setNewsData(NewsBean news) {
		// -> content
		TextView content = get(R.id.news_content_item_content_tv);
		content.setText(news.content);

		TextView newsContent = get(R.id.news_content_item_comment_tv);
		newsContent.setText(
				news.author + "\t\t" + news.commentNum + "评论\t\t" + news.publishedDt);
		// -> picture: one grid column per image
		RecyclerView picture = get(R.id.news_content_item_photo_rv);
		List<String> picturesPath = news.imagePathList;
		// With a null or empty image list the photo RecyclerView is left as it was. With three
		// paths the grid gets three columns, so all pictures sit in one row.
		if (picturesPath != null && picturesPath.size() > 0) {
			//设置适配器
			picture.setLayoutManager(new GridLayoutManager(getActivity(), picturesPath.size()));
			picture.setAdapter(new NewsPhotoAdapter(getActivity(), R.layout.news_content_photo_item,
					picturesPath));
		}

	}


	/**
	 * Lays out the pictures in a grid with one column per image. GridLayoutManager rejects a span
	 * count below one, so the list must hold at least one image.
	 */
	private void setDynamicPictures(List<DynamicCondition.Image> picturePaths) {
		RecyclerView pictureRv = get(R.id.dynamic_condition_picture_rv);

		GridLayoutManager managerPicture =
				new GridLayoutManager(getActivity(), picturePaths.size());
		pictureRv.setLayoutManager(managerPicture);
		pictureRv.setAdapter(new DynamicPhotoAdapter(
				getActivity(), R.layout.dynamic_condition_picture_item,
				picturePaths));
	}

}
