/*
 * Stores school calendar entries in a table for each school, held on DBManager's slave database.
 * The constructor fixes the table name, and createTable must run before inserts or queries, since
 * the table may not exist yet. addCalendar turns a calendar entry into column values through
 * addContentValues, and getCalendarList reads the rows for a month back through fromCursor. The
 * column names are spelled out separately in the schema, the writer and the reader, so a change to
 * one needs the same change in the other two.
 */
package com.lanlador.security.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.androidkit.utils.Logger;
import com.androidkit.utils.Preconditions;
import com.lanlador.im.db.DBManager;
import com.lanlador.security.dao.SchoolCalendarBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarTable{
    /**
     * Built as an underscore followed by the school id, so school "42" gives table "_42"; the
     * prefix keeps the name from starting with a digit.
     */
    private final String tableName;
    private static final String TAG = "CalendarTable";

    public CalendarTable(String schoolId) {
        Preconditions.checkNotNull(schoolId, "SCHOOL_ID is empty");
        this.tableName = "_" + schoolId;
    }

    /**
     * Uses "create table if not exists", so a repeated call leaves an existing table and its rows
     * as they are; the result of execute is logged and returned.
     */
    public boolean createTable() {
        String sql = getCreateTableSQL(tableName);
        boolean result = DBManager.getInstance().getSlaveDB().execute(sql);
        Logger.d("CalendarTable ", "create table =" + result);
        return result;
    }

    /**
     * Returns the table's row count. It is 0 when the cursor is null or closed as well as when
     * the table is empty.
     */
    public long countRows() {
        // A count query yields one row, so moveToFirst followed by getLong(0) reads the total.
        long count = 0;
        String sql = String.format("select count(id) from %s", tableName);
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Returns -1 for a null entry without touching the database; otherwise it returns whatever the
     * database insert returns.
     */
    public long addCalendar(SchoolCalendarBean.DataDao dao) {
        if (dao == null) {
            Logger.d(TAG, "dao is null");
            return -1;
        }
        return DBManager.getInstance().getSlaveDB().insert(tableName, addContentValues(dao));
    }

    /**
     * Matches month as a prefix of calendarDt through LIKE 'month%', so month "X" returns the rows
     * whose calendarDt starts with "X", in ascending calendarDt order. Returns null when the
     * cursor is null or closed, and an empty list when no rows match. A null month becomes the
     * text "null" in the pattern.
     */
    public List<SchoolCalendarBean.DataDao> getCalendarList(String month) {
        // escape quotes so the value cannot break out of the LIKE literal
        String safeMonth = month == null ? null : month.replace("'", "''");
        // calendarDt is stored as text (char(20)), so the sort is by string order, not by date.
        String sql = "select * from " + tableName + " where calendarDt like '" + safeMonth + "%' order by calendarDt asc";
        Logger.d(TAG, "SQL =" + sql);
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        List<SchoolCalendarBean.DataDao> result = null;
        if (cursor != null && !cursor.isClosed()) {
            result = new ArrayList<>();
            // moveToNext starts before the first row, so the loop reads every matching row and
            // stops after the last.
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Reads only the cursor's current row and leaves cursor movement to the caller. Each column is
     * looked up by name, so the column order in the schema does not matter, but every name must
     * exist in getCreateTableSQL.
     */
    private SchoolCalendarBean.DataDao fromCursor(Cursor cursor){
        SchoolCalendarBean.DataDao dao = new SchoolCalendarBean.DataDao();
        // id comes from the autoincrement column, which addContentValues never writes, so it is
        // the value SQLite assigned on insert.
        dao.id = cursor.getInt(cursor.getColumnIndex("id"));
        dao.calendarDetailId = cursor.getString(cursor.getColumnIndex("calendarDetailId"));
        dao.calendarDt = cursor.getString(cursor.getColumnIndex("calendarDt"));
        dao.calendarId = cursor.getString(cursor.getColumnIndex("calendarId"));
        dao.calendarTypeCode = cursor.getString(cursor.getColumnIndex("calendarTypeCode"));
        dao.calendarTypeCodeStr = cursor.getString(cursor.getColumnIndex("calendarTypeCodeStr"));
        dao.gradeId = cursor.getString(cursor.getColumnIndex("gradeId"));
        dao.gradeName = cursor.getString(cursor.getColumnIndex("gradeName"));
        dao.isOverdue = cursor.getString(cursor.getColumnIndex("isOverdue"));
        dao.schoolOrgId = cursor.getString(cursor.getColumnIndex("schoolOrgId"));
        dao.schoolOrgName = cursor.getString(cursor.getColumnIndex("schoolOrgName"));
        dao.schoolTerm = cursor.getString(cursor.getColumnIndex("schoolTerm"));
        dao.schoolYear = cursor.getString(cursor.getColumnIndex("schoolYear"));
        dao.segmentName = cursor.getString(cursor.getColumnIndex("segmentName"));
        dao.weekSchoolTerm = cursor.getInt(cursor.getColumnIndex("weekSchoolTerm"));
        dao.weekSchoolYear = cursor.getInt(cursor.getColumnIndex("weekSchoolYear"));
        // The column is spelled "sequnceNum" in the schema, the writer and this reader; the three
        // spellings must stay identical.
        dao.sequnceNum = cursor.getInt(cursor.getColumnIndex("sequnceNum"));
        dao.segmentId = cursor.getString(cursor.getColumnIndex("segmentId"));
        dao.holidayName = cursor.getString(cursor.getColumnIndex("holidayName"));
        dao.isOnHoliday = cursor.getString(cursor.getColumnIndex("isOnHoliday"));
        return dao;
    }

    /**
     * Leaves out id so SQLite assigns it on insert; every other column in the schema is written
     * here.
     */
    private ContentValues addContentValues(SchoolCalendarBean.DataDao dao){
        ContentValues values = new ContentValues();
        values.put("calendarDetailId", dao.calendarDetailId);
        values.put("calendarDt", dao.calendarDt);
        values.put("calendarId", dao.calendarId);
        values.put("calendarTypeCode", dao.calendarTypeCode);
        values.put("calendarTypeCodeStr", dao.calendarTypeCodeStr);
        values.put("gradeId", dao.gradeId);
        values.put("gradeName", dao.gradeName);
        values.put("isOverdue", dao.isOverdue);
        values.put("schoolOrgId", dao.schoolOrgId);
        values.put("schoolOrgName", dao.schoolOrgName);
        values.put("schoolTerm", dao.schoolTerm);
        values.put("schoolYear", dao.schoolYear);
        values.put("segmentId", dao.segmentId);
        values.put("segmentName",dao. segmentName);
        values.put("sequnceNum",dao. sequnceNum);
        values.put("weekSchoolTerm",dao. weekSchoolTerm);
        values.put("weekSchoolYear",dao. weekSchoolYear);
        values.put("holidayName", dao.holidayName);
        values.put("isOnHoliday", dao.isOnHoliday);
        return values;
    }

    /**
     * Defines id as the autoincrement primary key. weekSchoolYear, weekSchoolTerm and sequnceNum
     * take integer affinity, and every other column stores text.
     */
    private String getCreateTableSQL(String tableName){
        return String.format("create table if not exists %s("
                + "id integer primary key autoincrement,"
                + "calendarId text,"
                + "calendarDetailId text,"
                + "schoolOrgId text,"
                + "schoolOrgName text,"
                + "segmentId text,"
                + "segmentName text,"
                + "gradeId text,"
                + "gradeName text,"
                + "weekSchoolYear Integer,"
                + "weekSchoolTerm Integer,"
                + "calendarTypeCode text,"
                + "calendarTypeCodeStr text,"
                + "schoolTerm text,"
                + "schoolYear char(20),"
                + "calendarDt char(20),"
                + "holidayName text,"
                + "isOverdue text,"
                + "isOnHoliday text,"
                + "sequnceNum Integer)", tableName);
    }
}
