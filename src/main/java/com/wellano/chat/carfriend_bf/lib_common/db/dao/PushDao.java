/*
 * Reads and writes push notices in notice_table and their replies in notice_reply through
 * PushOpenHelper. Each method gets the database from the helper and closes it before returning on
 * its normal path. saveNotice, deleteNotice and saveReply lock on the PushDao class, so writes
 * from different instances are serialized; the reads take no lock. Several methods catch
 * exceptions and return null, 0, -1 or false instead of throwing. Rows are turned into PushNotice
 * objects by column name.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellano.chat.carfriend_bf.lib_common.bean.PushNotice;
import com.wellano.chat.carfriend_bf.lib_common.db.PushOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PushDao {
	private Context context;
	private PushOpenHelper helper;
	private MsgCallBack<List<PushNotice>> callBack;
	public final static int GET_ALL=0;
	public final static int GET_MUT=1;
	private String TAG = PushDao.class.getSimpleName();
	/**
	 * Single-method callback that delivers a result of type T.
	 */
	public interface MsgCallBack<T> {
		public void Result(T result);
	}
	public PushDao(Context context){
		this.context=context;
		// Each PushDao gets its own helper; the methods below open and close the database through
		// it.
		helper=new PushOpenHelper(context);
	}


	/**
	 * 分页读取消息
	 * 
	 * @param from
	 * @param to
	 * @return
	 */
	private List<PushNotice> getMutMsgNotice(final int from, final int to) {
		// In SQLite, limit from,to means skip from rows and return at most to rows; e.g. from 20
		// and to 10 return rows 21 to 30.
		String sql = "select * from notice_table limit " + from + "," + to;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<PushNotice> list = new ArrayList<PushNotice>();
		while(cursor.moveToNext()){
			PushNotice notice = new PushNotice();
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String fromw = cursor.getString(cursor.getColumnIndex("fromwhere"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			notice.setTitle(title);
			notice.setTime(time);
			notice.setFromw(fromw);
			notice.setContent(content);
			list.add(notice);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 读取所有消息
	 * @param isDeleteTime 
	 * @return
	 */
	public List<PushNotice> getAllNotice(String zh,boolean isDeleteTime) {
        try {
            String sql = null;
            String[] args = null;
            // A non-empty account filters by xxzh through a bound argument and is sorted
            // newest-first only when isDeleteTime is true; an empty account uses the fixed xxzh
            // '888' with no arguments, sorted by time descending. A null zh throws here, and the
            // catch returns null.
            if (!zh.equals("")){
                 sql = "select * from notice_table where xxzh=?";
                if (isDeleteTime)
                    sql = "select * from notice_table where xxzh=? order by time desc ";
                args = new String[]{zh};
            }else {
                sql = "select * from notice_table where xxzh='888' order by time desc";
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            Logger.i(TAG,"getAllNotice sql:"+sql);
            Cursor cursor = db.rawQuery(sql, args);
            List<PushNotice> list = new ArrayList<PushNotice>();
            while (cursor.moveToNext()) {
                PushNotice notice = new PushNotice();
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String fromw = cursor.getString(cursor.getColumnIndex("fromw"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgid"));
                String jgid = cursor.getString(cursor.getColumnIndex("jgid"));
                int isreaded = cursor.getInt(cursor.getColumnIndex("isreaded"));
                notice.setId(id);
                notice.setMsgid(msgid);
                notice.setTitle(title);
                notice.setTime(time);
                notice.setFromw(fromw);
                notice.setContent(content);
                notice.setReaded(isreaded);
                notice.setJgid(jgid);
                list.add(notice);
            }
            cursor.close();
            db.close();
            PromtTools.showDebugToast(context, "getAll Notice Ok" + list.size());
            return list;
        }catch (Exception e){
            return null;
        }
    }

	/**
	 * 读取单个
	 */
	public PushNotice getNoticeById(String id){
		String sql="select * from notice_table where id=?";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
		// Always returns a PushNotice, never null: with no matching row its fields keep their
		// defaults, and with several matches the last row's values win.
		PushNotice notice=new PushNotice();
		while (cursor.moveToNext()) {
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String fromw = cursor.getString(cursor.getColumnIndex("fromw"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			cursor.getString(cursor.getColumnIndex("id"));
			String msgid = cursor.getString(cursor.getColumnIndex("msgid"));
			String jgid = cursor.getString(cursor.getColumnIndex("jgid"));
			int isreaded = cursor.getInt(cursor.getColumnIndex("isreaded"));
			// The id argument is stored; it equals the column value because the query matched on
			// it.
			notice.setId(id);
			notice.setMsgid(msgid);
			notice.setTitle(title);
			notice.setTime(time);
			notice.setFromw(fromw);
			notice.setContent(content);
			notice.setReaded(isreaded);
			notice.setJgid(jgid);
		}
		cursor.close();
		db.close();
		return notice;
	}


	/**
	 * 保存消息
	 * 
	 * @param notice
	 * @return
	 */
	public long saveNotice(PushNotice notice) {
        long num=-1;
        // The lock is the class object, so saves, deletes and reply saves from all PushDao
        // instances run one at a time.
        synchronized (PushDao.class) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("id", notice.getId());
                values.put("title", notice.getTitle());
                values.put("content", notice.getContent());
                values.put("time", notice.getTime());
                values.put("fromw", notice.getFromw());
                values.put("isreaded", notice.getReaded());
                values.put("xxzh", notice.getXxzh());
                values.put("jgid", notice.getJgid());
                values.put("msgid", notice.getMsgid());
                Logger.i(TAG,"saveNotice xxzh:"+notice.getXxzh());
                // insert returns the new rowid, or -1 on failure, which the check below logs as a
                // failure.
                num=db.insert("notice_table", null, values);
                db.close();
            } catch (Exception e) {
                // An exception returns -1 at once and skips the log and the debug toast.
                return -1L;
            }
            if (num > 0)
                Logger.i(TAG, "saveNotice ok:" + num);
            else
                Logger.i(TAG, "failure :" + num);
            // The debug toast is shown even when num is -1.
            PromtTools.showDebugToast(context, "save Notice Ok");
        }
		return num;
	}

    /**
     * 删除消息
     * @param notid
     * @return
     */
	public boolean deleteNotice(String notid){
        // Returns true whenever execSQL ran without throwing, even if no row had this id.
        synchronized (PushDao.class) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "delete from notice_table where id=?";
                Logger.i(TAG,"deleteNotice sql:"+sql);
                // String.valueOf turns a null id into the text "null", so only rows whose id is
                // that text would match.
                db.execSQL(sql, new Object[]{String.valueOf(notid)});
                db.close();
            } catch (Exception e) {
                return false;
            }
        }
		return true;
	}
	
	/**
	 * 保存多个消息
	 * @param notices
	 * @return
	 */
	public boolean saveMutNotice(List<PushNotice> notices){
		helper.getWritableDatabase();
		new ContentValues();
		// Each notice goes through saveNotice, so each one opens, inserts and closes on its own
		// and takes the class lock; a failed save only returns -1 there, and this method still
		// returns true, also for an empty list.
		for (PushNotice notice : notices) {
			saveNotice(notice);
		}
		return true;
	}

	/**
	 * 设置一条消息为已阅读
	 * 
	 * @param id
	 */
	public void setNoticeReaded(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update notice_table set isreaded = 1 where id=?";
		// Marks every row with this id; there is no catch here, so failures reach the caller.
		db.execSQL(sql, new Object[]{String.valueOf(id)});
		db.close();
	}

	/**
	 * 返回未读消息数目
	 * xxzh 当前用户账号
	 * @return
	 */
	public int getUnreadNotice(String xxzh) {
        try {
            String sql = "select * from notice_table where isreaded = 0 and  xxzh=?";
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(xxzh)});
            int num = 0;
            // Counts the matching rows one by one; e.g. three unread rows for this account give 3,
            // and rows of other accounts are not counted.
            while (cursor.moveToNext()) {
                num++;
            }
            cursor.close();
            db.close();
            PromtTools.showDebugToast(context, "getUnreadNotice  Ok:" + num);
            return num;
        }catch (Exception e){
            return 0;
        }
    }

	/**
	 * 保存消息回复信息
	 * 
	 * @param notice
	 * @return
	 */
	public long saveReply(PushNotice notice) {
        synchronized (PushDao.class) {
            // Opened before the try so the catch below can close it.
            SQLiteDatabase db = helper.getWritableDatabase();
            long num=-1;
            try {
                ContentValues values = new ContentValues();
                values.put("id", notice.getId());
                values.put("xxzh", notice.getXxzh());
                values.put("title", notice.getTitle());
                values.put("content", notice.getContent());
                values.put("time", notice.getTime());
                values.put("fromw", notice.getFromw());
                values.put("isreaded", notice.getReaded());

                // Only the columns put above are written to notice_reply; msgid and jgid are not
                // stored for replies.
                num = db.insert("notice_reply", null, values);
                db.close();
            } catch (Exception e) {
                db.close();
                return -1;
            }
            if (num > 0)
                Logger.i(TAG, "saveNotice ok:" + num);
            else
                Logger.i(TAG, "failure :" + num);
            PromtTools.showDebugToast(context, "save Notice Ok");
            return num;
        }
	}
	
	/**
	 * 获取回复信息
	 * 
	 * @param id
	 * @return
	 */
	public List<PushNotice> getReplys(String id,String zh) {
		String sql = "select * from notice_reply where id=? and xxzh=?";
		SQLiteDatabase db = helper.getReadableDatabase();
		Logger.i(TAG,"getReplys sql:"+sql);
		// A row is returned only when both the id and the account match.
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(zh)});
		try {
			List<PushNotice> list = new ArrayList<PushNotice>();
			while (cursor.moveToNext()) {
				PushNotice notice = new PushNotice();
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String fromw = cursor.getString(cursor.getColumnIndex("fromw"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String sid = cursor.getString(cursor.getColumnIndex("id"));
				int isreaded = cursor.getInt(cursor.getColumnIndex("isreaded"));
				notice.setId(sid);
				notice.setTitle(title);
				notice.setTime(time);
				notice.setFromw(fromw);
				notice.setContent(content);
				notice.setReaded(isreaded);
                // Every reply read here is given isRemote 0.
                notice.setIsRemote(0);
				list.add(notice);
			}
			cursor.close();
			db.close();
			Logger.i(TAG,"getReplys Notice Ok:" + list.size());
			return list;
		} catch (Exception e) {
			cursor.close();
			db.close();
			return null;
		}
	}
}
