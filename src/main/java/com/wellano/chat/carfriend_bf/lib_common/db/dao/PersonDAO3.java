/*
 * Opens the bundled questions_table11.db and copies it from assets on first use. The manifest
 * meta-data flag isModule chooses between a path built from the package name and the app's own
 * database path. Once open, the single db field backs thin insert, update, delete and query
 * wrappers. insert first drops incoming rows whose ID already exists in four named tables, then
 * writes the rest in one transaction. If the metadata lookup or the copy fails, db stays null.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PersonDAO3 {
	SQLiteDatabase database;
	String pathStr = "data/data/com.wellano.chat.carfriend/databases";
	/**
	 * Set only in the constructor; every wrapper method uses it directly, so they need a
	 * successful open first.
	 */
	private SQLiteDatabase db;
	/**
	 * Read from the manifest meta-data key isModule and also passed to PreferenceUtils.
	 */
	private boolean isModule;

 	/**
	 * 
	 * @param context 上下文
	 * @param pkgName 包名
     */
	public PersonDAO3(Context context, String pkgName) {
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed lookup leaves db null and skips the preference write.
		if(ai == null){
			return;
		}
		// 获得当前这个对象的数据库对象
		isModule = ai.metaData.getBoolean("isModule");
		PreferenceUtils.setIsMoudel(isModule);
		if (isModule){
			db = DBManager(context, pkgName);
		}else {
			db = openDatabase(context);
		}
	}

	/**
	 *
	 * @param context
	 * @param pkgName 包名
     * @return
     */
	public SQLiteDatabase DBManager(Context context, String pkgName) {
		//如果questions_table11.db库不存在，这开始导入
		String strPath = "data/data/" + pkgName + "/databases/questions_table11.db";
		// The asset is copied only when the file is absent, so an existing file is reused as it
		// is.
		if(!(new File(strPath)).exists()){
			try {
				FileOutputStream fos = new FileOutputStream(strPath);
				InputStream is = context.getAssets().open("questions_table11.db");
				int len = -1 ;
				byte[] buffer = new byte[1024];
				while ((len=is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partly written file so the next call retries the copy instead of
				// opening a truncated database.
				new File(strPath).delete();
				return null;
			}
		}
		// Opened once the file is present; when the copy fails null is returned above.
		return SQLiteDatabase.openOrCreateDatabase(strPath, null);
	}
	/*
	 * 得到数据库，不存在时先从资产目录复制
	 */
	public SQLiteDatabase openDatabase(Context context) {
		// The app's own databases folder (created if missing), whatever the package name.
		File jhPath = context.getDatabasePath("questions_table11.db");
		System.out.println("filePath:" + jhPath);
		// 查看数据库文件是否存在
		if (jhPath.exists()) {
			//存在则直接返回打开的数据库
			Log.i("test", "存在数据库");

			return SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			//不存在则从资产目录复制
			try {
				InputStream is = context.getAssets().open("questions_table11.db"); //打开资产目录下的数据库文件
				Log.e("DB", "数据库文件大小：" + is.available());
				Log.e("DB", "内部空间剩余大小：" + DeviceUtils.getAvailableInternalMemorySize());
				// available() is used as the asset's size and compared with free internal space;
				// if it is larger, a toast is shown and null is returned before anything is
				// written.
				if (is.available() > DeviceUtils.getAvailableInternalMemorySize()) {
					Toast.makeText(context,"内存不足",Toast.LENGTH_LONG).show();
					return null;
				}

					Log.i("test", "" + is);
				FileOutputStream fos = new FileOutputStream(jhPath);
				Log.i("test", "fos=" + fos);
				Log.i("test", "jhPath=" + jhPath);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Each pass writes exactly the bytes read; e.g. a 2500-byte asset is written as
				// 1024, 1024 and then 452 bytes.
				while ((count = (is.read(buffer))) > 0) {
					Log.i("test", "得到");
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();     //关闭流
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// As in DBManager, a partial copy is removed so a later call starts over.
				jhPath.delete();
				return null;
			}
			// Recurses once: the file now exists, so the call takes the first branch and opens it.
			return openDatabase(context);
		}
	}

	/**
	 * For the four tables named below, entries whose ID already exists in the table are removed
	 * from values before inserting; the caller's list is changed in place.
	 */
	public void insert(String table, List<ContentValues> values) {
		//查询有没有重复的id,没有就插入数据库
		if (table.equals("xiaoche")||table.equals("huoche")||table.equals("keche")||table.equals("motuoche")){
			String sql="select " + "ID" + " from " + table;
			try {
				Cursor c = select(sql, null);

				// For each existing ID, break removes at most the first matching entry, so two
				// incoming entries with that same ID leave one of them to be inserted.
				while (c.moveToNext()) {
					String string = c.getString(c
							.getColumnIndex("ID"));
					for (int i = 0; i < values.size(); i++) {
						ContentValues contentValues = values.get(i);
						Object string2 = contentValues.get("ID");
						if (string2.equals(string)){
							//重复
							values.remove(i);
							break;
						}
					}


				}
			}catch (Exception e){

			}
		}

		// Nothing is started when the list was empty or every entry was filtered out.
		if(values.size() > 0){
			String TAG = "TAG";
			// All inserts share one transaction; db.insert returns -1 for a failed row instead of
			// throwing, so the transaction is still marked successful and the other rows are
			// committed.
			db.beginTransaction();
			for(ContentValues value : values){
				// 执行insert方法
				long count = db.insert(table, null, value);
				// count holds the rowid returned by insert, or -1 when that row failed.
				if(count > 0l){
					Log.e(TAG, "dao.insert: -----第"+count+"行插入成功");
				}else{
					Log.e(TAG, "onItemClick: -----第"+count+"行插入失败");
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public int update(String table, ContentValues values, String whereClause,
					  String[] whereArgs) {
		// Returns the number of rows changed.
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows deleted.
		return db.delete(table, whereClause, whereArgs);
	}

	public Cursor select(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public void close() {
		// The database is not reopened afterwards, so the wrappers can no longer be used on this
		// object.
		db.close();
	}
}
