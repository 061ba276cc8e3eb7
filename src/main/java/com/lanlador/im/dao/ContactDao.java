package com.lanlador.im.dao;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A person in the contact lists, sorted by the pinyin of the name. src is the user id. A contact
 * set on top keeps its place before the sorted ones, under the "↑" band.
 */
public class ContactDao extends BaseIndexPinyinBean {
    public static final String TOP_TAG = "↑";
    public String src;
    public String name;
    public String owner;
    public String headUrl;
    public String honorific;
    public String mobilePhone;
    public boolean isSelete;
    public boolean isFriend;
    private boolean isTop;

    public void setTop(boolean top) {
        isTop = top;
        if (top) {
            setBaseIndexTag(TOP_TAG);
        }
    }

    public boolean isTop() {
        return isTop;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
