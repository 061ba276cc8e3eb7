package com.lanlador.im.utils;

import com.lanlador.im.dao.ContactDao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's friends as last loaded (UserPresenter.getUserFriends fills it).
 */
public class ContactsHelper {
    private static final ContactsHelper INSTANCE = new ContactsHelper();
    private final Map<String, ContactDao> friends = new LinkedHashMap<>();

    public static ContactsHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setFriends(List<ContactDao> list) {
        friends.clear();
        for (ContactDao dao : list) {
            friends.put(dao.src, dao);
        }
    }

    /** The friend of that user id, or null when they are no friend. */
    public synchronized ContactDao getFriend(String userId) {
        return userId == null ? null : friends.get(userId);
    }

    public synchronized void removeFriend(String userId) {
        friends.remove(userId);
    }
}
