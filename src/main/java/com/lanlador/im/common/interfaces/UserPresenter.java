/*
 * Singleton that fetches a user's friends, a parent's children and a person's profile over HTTP.
 * Each public method hands its URL, one query parameter and a converter to the private get. get
 * sends the request with a bearer token from UserHelper, parses the reply as JSON, and passes its
 * "data" field to the converter. Any other resultCode, and any network failure, is only logged
 * with the URL, so in those cases the caller's callback is not called.
 */
package com.lanlador.im.common.interfaces;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.HttpRequest;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.utils.ContactsHelper;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.UserData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads people for the IM screens from the server. Each callback runs on the main thread, and only
 * when the server answered with success.
 */
public class UserPresenter {
    private static final String TAG = "UserPresenter";
    private static final UserPresenter INSTANCE = new UserPresenter();

    public interface Callback<T> {
        void onResult(T data);
    }

    public static UserPresenter getInstance() {
        return INSTANCE;
    }

    /** The user's friends, sorted by nothing yet; they also become ContactsHelper's friends. */
    public void getUserFriends(Context context, String userId, Callback<List<ContactDao>> callback) {
        get(URLS.IM_USER_FRIENDS, "userId", userId, data -> {
            List<ContactDao> list = new ArrayList<>();
            // A missing data field gives null, which the loop condition treats as an empty array;
            // the friends are then set to an empty list.
            JSONArray rows = (JSONArray) data;
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContactDao dao = new ContactDao();
                dao.src = row.getString("userId");
                dao.name = row.getString("userName");
                dao.headUrl = row.getString("photoUrl");
                dao.mobilePhone = row.getString("mobilePhone");
                dao.honorific = row.getString("honorific");
                dao.isFriend = true;
                list.add(dao);
            }
            // The friends are stored in ContactsHelper before the callback runs, so a callback
            // that reads ContactsHelper already sees the new list.
            ContactsHelper.getInstance().setFriends(list);
            if (callback != null) {
                callback.onResult(list);
            }
        });
    }

    /** The children of a parent. */
    public void getParentChildren(Context context, String parentId, Callback<ChildrenBean> callback) {
        get(URLS.USER_PARENT_CHILDREN, "parentId", parentId, data -> {
            ChildrenBean bean = new ChildrenBean();
            // The raw data is written back to text and parsed with the ChildrenData class, so
            // fastjson builds typed objects from the untyped JSON value.
            bean.setData(JSON.parseArray(JSON.toJSONString(data), com.lanlador.user.dao.ChildrenData.class));
            callback.onResult(bean);
        });
    }

    /** A person's profile. */
    public void getUserInformation(String userId, Callback<UserData> callback) {
        get(URLS.IM_USER_INFORMATION, "userId", userId, data ->
                callback.onResult(((JSONObject) data).toJavaObject(UserData.class)));
    }

    private void get(String url, String name, String value, Callback<Object> onData) {
        // The token is read again for every request, so a token changed after a new login is used
        // from the next call on.
        HttpRequest request = HttpClient.build(url)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam(name, value);
        request.get(new AbsHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject answer = JSON.parseObject(result);
                if ("000000".equals(answer.getString("resultCode"))) {
                    onData.onResult(answer.get("data"));
                } else {
                    Logger.e(TAG, url + ": " + answer.getString("message"));
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.e(TAG, url + ": " + e.getMessage());
            }
        });
    }
}
