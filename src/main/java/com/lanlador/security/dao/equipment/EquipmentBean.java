/*
 * Holds a list of device records, each with ids, an owner name, a model, audit dates, a deletion
 * flag, and a status code with its text form. All fields are public, and nothing here reads or
 * checks them.
 */
package com.lanlador.security.dao.equipment;

import com.common.business.BaseDao;

import java.util.List;

public class EquipmentBean extends BaseDao {

    public List<EquipmentDao> data;

    public static class EquipmentDao{
        public int version;
        public String deviceId;
        public String macId;
        public String userName;
        public String mobileModel;
        public String createdBy;
        public String createdDt;
        public String updatedDt;
        public String isDeleted;
        public String deviceStatusCode;
        public String deviceStatusCodeStr;
        /**
         * icon is an int that reads 0 when unset, while imgPath holds a String path; this class
         * doesn't tie one to the other.
         */
        public int icon;
        public String imgPath;
    }
}
