package com.mcxtzhang.indexlib.IndexBar.helper;

import android.icu.text.Transliterator;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for indexlib's data helper: turns targets into pinyin, sets each item's tag (its first
 * letter A-Z, else "#"), sorts the list in place and collects the letters that occur.
 */
public class IndexBarDataHelper {
    public static final String OTHER = "#";
    /** The first character of each pinyin initial in the Chinese collation order, and its letter. */
    private static final String BOUNDS = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static Transliterator transliterator;
    private static boolean noTransliterator;

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                pinyin.append(Character.toUpperCase(c));
            } else {
                pinyin.append(charToPinyin(String.valueOf(c)));
            }
        }
        return pinyin.toString();
    }

    private static String charToPinyin(String c) {
        if (!noTransliterator) {
            try {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
                }
                String latin = transliterator.transliterate(c).trim();
                if (!latin.isEmpty() && latin.charAt(0) >= 'A' && latin.charAt(0) <= 'Z') {
                    return latin;
                }
            } catch (Throwable e) {
                // no ICU transliteration here: fall back to the collation table
                noTransliterator = true;
            }
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        if (collator.compare(c, String.valueOf(BOUNDS.charAt(0))) < 0) {
            return c;
        }
        for (int i = BOUNDS.length() - 1; i >= 0; i--) {
            if (collator.compare(c, String.valueOf(BOUNDS.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return c;
    }

    /** Computes pinyin and tag of each item that needs them. */
    public void convert(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            String first = pinyin.isEmpty() ? "" : pinyin.substring(0, 1);
            bean.setBaseIndexTag(first.matches("[A-Z]") ? first : OTHER);
        }
    }

    /** Items without pinyin first (in their order), then A-Z by pinyin, then "#". */
    public void sort(List<? extends BaseIndexPinyinBean> datas) {
        Collections.sort(datas, (l, r) -> {
            if (!l.isNeedToPinyin() || !r.isNeedToPinyin()) {
                return Boolean.compare(l.isNeedToPinyin(), r.isNeedToPinyin());
            }
            boolean lOther = OTHER.equals(l.getBaseIndexTag());
            boolean rOther = OTHER.equals(r.getBaseIndexTag());
            if (lOther != rOther) {
                return lOther ? 1 : -1;
            }
            return l.getBaseIndexPinyin().compareTo(r.getBaseIndexPinyin());
        });
    }

    /** The tags in list order, each once. */
    public List<String> indexTags(List<? extends BaseIndexPinyinBean> datas) {
        List<String> tags = new ArrayList<>();
        for (BaseIndexPinyinBean bean : datas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }
}
