/*
 * Records download progress per url in the downinfo table, using the shared DBOpenHelper instance.
 * insert, update, query and delete each match rows by url. deleteAll removes a url's rows only
 * once their summed downlen equals the expected total, and queryUndone lists every url that still
 * has rows.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellano.chat.carfriend_bf.lib_common.db.DBOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.model.DownInfo;

import java.util.ArrayList;
import java.util.List;

public class DownInfoDao {

	// 声明数据库操作助手对象
	private DBOpenHelper helper;

	public DownInfoDao(Context context) {
		// 初始化数据库操作助手对象
		helper = DBOpenHelper.getInstance(context);
	}

	/**
	 * 添加数据
	 * 
	 */
	public void insert(DownInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 插入downinfo表
		db.execSQL("INSERT INTO downinfo(url, total, downLen) VALUES(?, ?, ?)",
			new Object[] { info.getUrl(), info.getTotal(), info.getDownLen() });
	}

	/**
	 * 删除数据
	 * 唯一字段（路径）
	 */
	public void delete(String url) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 将数据从downinfo表中删除
		db.execSQL("DELETE FROM downinfo WHERE url=?", new Object[] {url});
	}

	/**
	 * 更新数据
	 * 
	 */
	public void update(DownInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 更新文档下载记录
		db.execSQL("UPDATE downinfo SET downlen=? ,total=? WHERE url=?", new Object[] {
				info.getDownLen(), info.getTotal(), info.getUrl() });
	}

	/**
	 * 查询数据
	 * 唯一字段
	 */
	public DownInfo query(String url) {
		// Stays null when no row matches the url, so callers must handle a null result.
		DownInfo info = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		// 从downinfo表中查找数据
		Cursor cursor = db.rawQuery("SELECT url, downlen,total FROM downinfo WHERE url=? ",
				new String[] { url });
		if (cursor.moveToNext()) {
			// Cursor indexes follow the SELECT order: url is 0, downlen is 1 and total is 2; only
			// the first matching row is read.
			info = new DownInfo(cursor.getString(0), cursor.getInt(1),
					cursor.getInt(2));
		}
		cursor.close();
		return info;
	}

	/**
	 * 下载完刪除
	 */
	public void deleteAll(String path, int total) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 以指定文件为条件进行查询
		Cursor cursor = db.rawQuery("SELECT SUM(downlen) FROM downinfo WHERE url=?",
				new String[] { path });
		if (cursor.moveToNext()) {
			// Deletes only when the summed downlen of all rows for this path equals total; e.g.
			// rows of 300 and 700 with total 1000 are removed, while a sum of 900 keeps them.
			if (cursor.getInt(0) == total) {
				db.execSQL("DELETE FROM downinfo WHERE url=? ", new Object[] { path });
			}
		}
	}

	/**
	 * 查询还存在的Path
	 */
	public List<String> queryUndone(){
		SQLiteDatabase db = helper.getWritableDatabase();
		// DISTINCT turns several rows that share a url into one entry; an empty table gives an
		// empty list.
		Cursor cursor = db.rawQuery("SELECT DISTINCT url FROM downinfo", null);
		List<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}
}
