/*
 * Holds a search's hits, with people and groups mixed in one SearchData list and told apart by
 * each hit's type.
 */
package com.lanlador.im.module.response;

import java.util.List;

/**
 * The hits of SEARCH_CONTANST.
 */
public class SearchFriendBean {
    private List<SearchData> friendGroupList;

    public List<SearchData> getFriendGroupList() {
        return friendGroupList;
    }

    public void setFriendGroupList(List<SearchData> friendGroupList) {
        this.friendGroupList = friendGroupList;
    }
}
