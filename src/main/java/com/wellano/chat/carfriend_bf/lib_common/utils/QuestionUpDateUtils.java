package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the question bank database (the one module_question opens) before its first use, on a
 * background thread: every table name passed in is one of that database's tables.
 */
public class QuestionUpDateUtils {

    /**
     * The activity only serves as the context that PersonDAO3 is opened with.
     */
    private final Activity activity;

    public QuestionUpDateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives the progress table of a vehicle class (xiaoche, huoche, keche, motuoche) a row for
     * each question of the bank that it lacks, not wrong and not a favourite yet. The practice
     * lists join this table with the bank, so a question without a row would not show.
     */
    public void updateQuestion(String table) {
        PersonDAO3 dao = open();
        // The table name is joined into the SQL, so callers must pass only a table of this
        // database.
        Cursor cursor = dao.select("select ID from user where ID not in (select ID from " + table + ")", null);
        List<ContentValues> rows = new ArrayList<ContentValues>();
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("ID", cursor.getString(0));
            values.put("CUOTI", 0);
            values.put("SHOUCANG", 0);
            rows.add(values);
        }
        // All missing IDs are read and the cursor closed before anything is inserted into the
        // table being queried.
        cursor.close();
        dao.insert(table, rows);
        dao.close();
    }

    /**
     * Sets each chapter's COUNTS to the number of bank questions in it (same subject, STRTPPE
     * equal to the chapter's MID).
     */
    public void updatechapter(String table) {
        PersonDAO3 dao = open();
        // The left join keeps chapters with no questions. count(u.ID) skips their unmatched nulls,
        // so those chapters get 0.
        Cursor cursor = dao.select("select c.ID, count(u.ID) from " + table + " c left join user u"
                + " on u.STRTPPE = c.MID and u.KEMU = c.KEMU group by c.ID", null);
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("COUNTS", cursor.getInt(1));
            // There is one update per chapter, matched by its ID.
            dao.update(table, values, "ID=?", new String[]{cursor.getString(0)});
        }
        cursor.close();
        dao.close();
    }

    /**
     * The saved practice positions are indexes into question lists that the new bank changes, so
     * they start again at the first question.
     */
    public void updateRecord(String table) {
        PersonDAO3 dao = open();
        ContentValues values = new ContentValues();
        values.put("jilu", 0);
        // A null where clause updates every row of the table.
        dao.update(table, values, null, null);
        dao.close();
    }

    /**
     * Exam results with no upload state are marked unsent (UPLOAD 0), so that the next exam
     * submit uploads them with the others.
     */
    public void updateScore(String table) {
        PersonDAO3 dao = open();
        ContentValues values = new ContentValues();
        values.put("UPLOAD", 0);
        // "is null" is required here; "= null" would match no row in SQL. Rows that already have
        // an upload state keep it.
        dao.update(table, values, "UPLOAD is null", null);
        dao.close();
    }

    private PersonDAO3 open() {
        // Each method opens its own DAO and closes it before returning.
        return new PersonDAO3(activity, "com.wellano.chat.carfriend.module_question");
    }
}
