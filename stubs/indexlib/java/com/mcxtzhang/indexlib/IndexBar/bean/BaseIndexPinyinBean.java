package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * Stand-in for indexlib's BaseIndexPinyinBean: an item sorted by the pinyin of
 * {@link #getTarget()}. Items that return false from {@link #isNeedToPinyin()} keep the tag they
 * were given and stay in front, in their own order.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text to sort by, e.g. a name. */
    public abstract String getTarget();
}
