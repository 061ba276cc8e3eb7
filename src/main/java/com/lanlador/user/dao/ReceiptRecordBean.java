package com.lanlador.user.dao;

import com.common.business.BaseDao;

import java.util.List;

/**
 * Reply of URLS.BULLETIN_RECEIPT_LIST: one page of the bulletins the user has answered with a
 * receipt.
 */
public class ReceiptRecordBean extends BaseDao {
    public DataDao data;

    public static class DataDao {
        /** 1-based number of this page, and the number of pages. */
        public int current;
        public int total;
        public List<RecordsDao> records;

        public static class RecordsDao {
            public String userId;
            public String bulletinId;
            /** Whether the user keeps the bulletin among the favourites. */
            public boolean isFavor;
            public String effectiveDt;
            /** ";"-separated: [0] the bulletin type, [2] the sender's head image URL. */
            public String bulletinTypeCodeStr;
            public String bulletinTitle;
            /** HTML. */
            public String content;
            public BulletinUserReceiptVO bulletinUserReceiptVO;
        }

        /** The user's own receipt of the bulletin. */
        public static class BulletinUserReceiptVO {
            public String receiptContent;
            public String receiptDt;
        }
    }
}
