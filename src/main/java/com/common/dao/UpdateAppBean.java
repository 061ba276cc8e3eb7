/*
 * Holds the app-update reply as public fields that fastjson fills by name, on top of the success
 * flag and message inherited from BaseDao. The data block holds app details and nests the version
 * record that CustomUpdateParser turns into an update entry.
 */
package com.common.dao;

import com.common.business.BaseDao;

public class UpdateAppBean extends BaseDao {


    public DataBean data;

    public static class DataBean {
        public String appId;
        public String appName;
        public String description;
        public String imagePath;
        public String expiryDt;
        /**
         * Stays 0 when the JSON omits the field.
         */
        public int forceUpdate = 0;
        public String filePath;
        public String targetPath;
        //版本信息
        public AppVersionsPtVODao appVersionsPtVO;

        public static class AppVersionsPtVODao {
            public String appName;
            public String appVersionsId;
            public String packageName;
            public String appdeviceTypeCode;
            public String versionInfo;
            public String updateContent;
            public String releasedDt;
            public String filePath;
            public String md5Value;
            public int fileSize;
            public int versioncode;
            public int usedTimes;
            public int approvedNum;
            public int opposedNum;
        }
    }
}
