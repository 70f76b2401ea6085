/*
 * Downloads a remote file over HTTP into local storage, resuming from the bytes already on disk
 * and caching each URL's remote length in SharedPreferences keyed by the URL. startDownload checks
 * the URL, reports the cached sizes to the listener, then runs MyAsyTask in the background. That
 * task fetches the real size, stores it, chooses a directory through getStoreDir and appends the
 * rest of the file with a Range request. Instance fields such as localFilePath, the size pair and
 * the isSD/isSpaceFull flags are written from both the caller's thread and the background thread.
 * fileLastName is set only by startDownload, so the path helpers depend on that call having
 * happened first.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadFileUtils {

	protected static final String TAG = "DownloadFileUtils";
	public static final String fileFolder = "carfrienapks";
	/**
	 * Used as the mode for getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
	 */
	public static final int MODE_PRIVATE = 0;

	/**
	 * 本地存储文件的完整路径，含文件名
	 */
	public String localFilePath = "";
	private String netFilePath = "";
	private String fileLastName;
	/**
	 * Static, so every instance shares one lazily opened "video" preferences file whose keys are
	 * URLs and whose values are remote lengths.
	 */
	private static SharedPreferences sp;
	private Context context;
	private MyAsyTask mAsyTask;
	private ProgressListener progressListener;
	/**
	 * Set by getStoreDir; together with isSpaceFull it chooses which failure toast onPostExecute
	 * shows.
	 */
	private boolean isSD = false;//是否使用SD卡进行存储
	private boolean isSpaceFull = false;
	/**
	 * netSize and locaSize stay -1 until startDownload or onProgressUpdate fills them;
	 * onPostExecute compares them to decide success.
	 */
	private long netSize = -1;
	private long locaSize = -1;
	/**
	 * Once true, it stays on this instance and forces the internal directory on every later path
	 * lookup.
	 */
	private boolean inner = false;
	private boolean showResult = true;
	//是否显示下载失败的提示


	public DownloadFileUtils(Context context) {
		super();
		this.context = context;
	}

	public DownloadFileUtils(Context context, boolean showResult) {
		super();
		this.context = context;
		this.showResult = showResult;
	}


	/**
	 * 可选择强制下载到内部存储
	 *
	 * @param inner       true 强制下载到内部存储中
	 */
	public void startDownload(String netFilePath, String fileName, boolean inner, ProgressListener listener) {
		if (inner) {
			Logger.e(TAG, "下载到内部");
		} else {
			Logger.e(TAG, "下载到外部");
		}
		this.inner = inner;
		startDownload(netFilePath, fileName, listener);
	}

	public void startDownload(String netFilePath, String fileName, ProgressListener listener) {
		// Stored before delegating so the initial updateProgress call in the two-argument overload
		// reaches it.
		this.progressListener = listener;
		startDownload(netFilePath, fileName);
	}



	/**
	 * 执行下载操作
	 */
	public void startDownload(final String netPath, final String fileName) {
		this.fileLastName = fileName;
		this.netFilePath = netPath;

		//路径为空时停止下载
		if (TextUtils.isEmpty(netFilePath)) {
			Logger.e(TAG, "netpath == null stop download...");
			PromtTools.showDebugToast(context, "path=null");
			return;
		}

		//去掉首尾空白，且必须以http开头
		this.netFilePath = netPath.trim();
		// A prefix check, so both http and https URLs pass.
		if (!this.netFilePath.startsWith("http")) {
			PromtTools.showToast(context, "path error");
			return;
		}

		Logger.e(TAG, "netPath no trim:" + netPath);
		Logger.e(TAG, "netPath        :" + this.netFilePath);

		//获取下载前缓存的网络大小和本地大小
		netSize = getNetFileLenth(this.netFilePath);
		locaSize = getLocalFileLenth(this.netFilePath);

		if (progressListener != null) {
			progressListener.updateProgress(locaSize, netSize);
		}

		Logger.e(TAG, "startDownload localFilePath " + localFilePath);
		//开始在后台异步下载
		mAsyTask = new MyAsyTask();
		// doInBackground reads the netFilePath field, not its params, so the field must stay
		// unchanged while the task runs.
		mAsyTask.execute(netFilePath);
	}

	/**
	 * 获取netPath对应文件的下载大小
	 */
	public long getLocalFileLenth(String netPath) {
		getNetFileLenth(netPath);
		// Also updates the localFilePath field as a side effect.
		localFilePath = getLocalFilePath(netPath);
		return getLocalFileSize(localFilePath);
	}


	/**
	 * 获取最终下载到本地的目录
	 */
	public String getLocalFilePath(String netPath) {
		// The cached length is used as the space the file needs; with -1 (unknown), any
		// non-negative free space passes the checks in getStoreDir.
		Long netFileLenth = getNetFileLenth(netPath);
		String storeDir = getStoreDir(netFileLenth);
		localFilePath = storeDir + fileLastName;
		Logger.i(TAG, "getLocalFilePath :" + localFilePath);
		Logger.e(TAG, "最终下载地方：" + localFilePath);
		return localFilePath;
	}


	/**
	 * 获取网络文件的大小
	 */
	public long getNetFileSize(final String netFilePath) {
		// Stays -1 on a non-200 status, a missing entity or any exception; getContentLength itself
		// gives a negative value when the server sends no length.
		long netFileLenth = -1;
		HttpClient client = new DefaultHttpClient();
		// "http.socket.timeout" is the read timeout in milliseconds for the HttpClient parameters.
		client.getParams().setIntParameter("http.socket.timeout", 5000);
		HttpGet get = new HttpGet(netFilePath);
		try {
			HttpResponse response = client.execute(get);
			int code = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null && code == 200) {
				// 获取远程文件大小
				netFileLenth = entity.getContentLength();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "getNetFileSize EX:" + e.toString());

		} finally {
			// Runs on every path, releasing the connection even though the response body was never
			// read.
			client.getConnectionManager().shutdown();
		}
		return netFileLenth;
	}


	/**
	 * 返回本地文件大小，文件不存在时创建空文件
	 */
	public static Long getLocalFileSize(String path) {
		File file = new File(path);
		// Creating an empty file here means a later RandomAccessFile opens an existing file and
		// the size starts at 0; it relies on getStoreDir having made the parent directory.
		if (!file.exists()) {
			try {
				file.createNewFile();
				return 0l;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "异常getLocalFileSize:" + e.toString());
				Logger.e(TAG, "异常getLocalFileSize:" + path);
			}
		}
		// When creation failed, File.length returns 0 for a file that does not exist.
		return file.length();
	}


	public void stopDownload() {
		if (mAsyTask != null) {
			// cancel(true) interrupts the worker, and the download loop also checks isCancelled
			// after each chunk.
			mAsyTask.cancel(true);
			mAsyTask = null;
		}
	}


	/**
	 * 判定netFilePath文件是否已经下载完成
	 */
	public boolean isDownloaded(String netFilePath) {
		Long netFileLenth = getNetFileLenth(netFilePath);
		localFilePath = getLocalFilePath(netFilePath);
		long localLenght = getLocalFileSize(localFilePath);
		Logger.d(TAG, "isDownloaded netPath" + netFilePath);
		Logger.d(TAG, "isDownloaded 本地大小" + localLenght);
		Logger.d(TAG, "isDownloaded netFileLenght大小" + netFileLenth);
		Logger.d(TAG, "isDownloaded (localLenght-netLenght)" + (localLenght - netFileLenth));
		// With no cached length (-1), this is never true, since a local length is at least 0; for
		// example 1024 local and 1024 cached returns true.
		if ((localLenght - netFileLenth) == 0) {
			Logger.d(TAG, "isDownloaded 已下载完成");
			return true;
		}
		Logger.d(TAG, "isDownloaded 未下载完成: " + localLenght + ":" + netFileLenth);
		return false;
	}


	/**
	 * 得到当前下载的进度
	 */
	public int getDownProgress(String netFilePath, int maxProg) {
		Long netFileLenth = getNetFileLenth(netFilePath);
		String fileDir = getStoreDir(netFileLenth);
		localFilePath = fileDir + fileLastName;
		long localLenght = getLocalFileSize(localFilePath);
		Logger.d(TAG, "isDownloaded netPath" + netFilePath);
		Logger.d(TAG, "isDownloaded 本地大小" + localLenght);
		Logger.d(TAG, "isDownloaded netFileLenght大小" + netFileLenth);
		Logger.d(TAG, "isDownloaded (localLenght-netLenght)" + (localLenght - netFileLenth));
		// Multiplies before dividing to keep integer precision: 512 local bytes of 2048 with
		// maxProg 100 gives 51200 / 2048 = 25.
		int pro = (int) (localLenght * maxProg / netFileLenth);
		return pro;
	}


	public String getLocalPath() {
		return localFilePath;
	}


	/**
	 * 获取本地的存储路径，首先判断SD卡是否存在，然后判断SD卡和手机内存的剩余空间是否足够存储，优先存储在SD卡.
	 */
	private String getStoreDir(Long fileLength) {
		String dir = null;
		long externalMemorySize = DeviceUtils.getAvailableExternalMemorySize();
		long internalMemorySize = DeviceUtils.getAvailableInternalMemorySize();
		Logger.i(TAG, "外存:" + externalMemorySize);
		Logger.i(TAG, "内存:" + internalMemorySize);
		// Reset on each call so a previous full result does not persist.
		isSpaceFull = false;
		if (DeviceUtils.externalMemoryAvailable() && (externalMemorySize > fileLength)) {
			isSD = true;
			isSpaceFull = false;
			dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			Logger.i(TAG, "Sd exist and space is enough:");
		} else if (internalMemorySize > fileLength) {
			isSD = false;
			isSpaceFull = false;
			Logger.i(TAG, "Sd not exist or not enough :");
			dir = DeviceUtils.getInternalDirectory(context);
		} else {
			isSpaceFull = true;
			Logger.i(TAG, "space is enough");
		}
		// inner replaces the chosen directory even when the space check failed, while isSD and
		// isSpaceFull keep the values from that check.
		if (inner) {
			dir = DeviceUtils.getInternalDirectory(context);
			Logger.e(TAG, " save in inner");
		}
		if (inner) {
			Logger.e(TAG, "下载到内部:" + dir);
		} else {
			Logger.e(TAG, "下载到外部:" + dir);
		}
		Logger.i(TAG, "getStoreDir:" + dir);
		// dir is null only when neither store had room and inner is false.
		if (dir != null) {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return dir;
	}


	/**
	 * 获取netFilePath对应的缓存长度
	 */
	public long getNetFileLenth(String netFilePath) {
		if (sp == null) {
			sp = context.getSharedPreferences("video", MODE_PRIVATE);
		}
		return sp.getLong(netFilePath, -1);
	}


	/**
	 * 保存网络对应的文件大小
	 *
	 * @param netFilePath 网络文件的地址
	 * @param netLenth    网络文件的大小
	 */
	private void saveNetFileLenth(String netFilePath, long netLenth) {
		// Negative lengths, from a failed request or an unknown content length, are not stored, so
		// any earlier cached value stays.
		if (netLenth < 0) {
			return;
		}
		if (sp == null) {
			sp = context.getSharedPreferences("video", MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(netFilePath, netLenth);
		// commit writes synchronously; it is called from doInBackground, off the main thread.
		editor.commit();
	}


	/**
	 * updateProgress is called from startDownload on the caller's thread and from onProgressUpdate
	 * on the main thread; downFinish is called once from onPostExecute, on success or failure.
	 */
	public interface ProgressListener {

		void updateProgress(long localLenth, long netLenth);

		void downFinish(long localLenth, long netLenth);
	}


	/**
	 * 真正的下载操作，开启下载流程
	 */
	class MyAsyTask extends AsyncTask<String, Long, Long> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Long doInBackground(String... params) {
			long localLenth = 0;
			long netLenth = 0;
			// 获取远程文件大小
			netLenth = getNetFileSize(netFilePath);
			saveNetFileLenth(netFilePath, netLenth);
			// Recomputed after caching so the space check in getStoreDir uses the fresh remote
			// length.
			localFilePath = getLocalFilePath(netFilePath);
			localLenth = getLocalFileSize(localFilePath);

			Logger.i(TAG, "本地大小" + localLenth);
			Logger.i(TAG, "netFileLenght大小" + netLenth);
			publishProgress(localLenth, netLenth);
			// If the size request failed (netLenth -1), local is never -1, so the download
			// proceeds anyway.
			if (localLenth == netLenth) {

				Logger.i(TAG, "已下载完成");
				return null;
			}
			HttpClient client = new DefaultHttpClient();
			client.getParams().setIntParameter("http.socket.timeout", 5000);
			Logger.e(TAG, "doInBackground net Path :" + netFilePath);
			HttpGet get = new HttpGet(netFilePath);
			// 断点续传
			get.addHeader("Range", "bytes=" + localLenth + "-");
			HttpResponse response;
			try {
				response = client.execute(get);
				int code = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();

				// Accepts any status below 400, including 206 Partial Content for a resumed
				// request.
				if (entity != null && code < 400) {
					File localFile = new File(localFilePath);
					// "rwd" makes each write of file content go synchronously to storage.
					RandomAccessFile file = new RandomAccessFile(localFile, "rwd");
					// A 200 means the server ignored the Range header and sent the whole file, so
					// the file is truncated and written from offset 0.
					if (code == 200) {
						localLenth = 0;
						file.setLength(0);
					}
					file.seek(localLenth);

					// 获取输入流
					InputStream inputStream = entity.getContent();

					byte[] b = new byte[1024];
					int len = 0;
					long time = System.currentTimeMillis();
					long current = System.currentTimeMillis();
					while ((len = inputStream.read(b)) != -1) {
						file.write(b, 0, len);
						localLenth += len;
						Logger.d(TAG, "下载进度:" + localLenth + ":" + netLenth);

						// 如果停止就退出
						if (isCancelled()) {
							Logger.d(TAG, "终止本次下载------------------");
							file.close();
							inputStream.close();
							client.getConnectionManager().shutdown();
							return null;
						}

						current = System.currentTimeMillis();
						// Limits progress reports to about one every 3 seconds so that 1 KB reads
						// do not flood the main thread.
						if ((current - time) > 3000) {
							time = current;
							publishProgress(localLenth, netLenth);
						}

					}
					file.close();
					inputStream.close();
					client.getConnectionManager().shutdown();
					// The final report sets locaSize and netSize before onPostExecute compares
					// them.
					publishProgress(localLenth, netLenth);

					// 文件下载完成，赋予权限
					try {
						// Mode 644 leaves the owner able to write and lets other users read the
						// finished file.
						Runtime.getRuntime().exec(new String[]{"chmod", "644", localFilePath});
						Logger.e(TAG, "chmod ok....");
					} catch (IOException e) {
						e.printStackTrace();
						Logger.e(TAG, "chmod erro:" + e.toString());
					}

					Logger.i(TAG, "下载完成");
					return null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Logger.i(TAG, "doInBackground异常：" + e.toString());

			} catch (Exception e) {
				e.printStackTrace();
				Logger.i(TAG, "doInBackground 异常：" + e.toString());
			}
			// Exceptions and statuses of 400 or above end here; onPostExecute then judges the
			// result only from the size fields.
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			long local = values[0];
			long netLenth = values[1];
			locaSize = local;
			netSize = netLenth;

			if (progressListener != null) {
				progressListener.updateProgress(local, netLenth);
			}
			Logger.d(TAG, "-----localLenth:" + local + "netLenth" + netLenth);
		}

		@Override
		protected void onPostExecute(Long result) {
			// Success needs a positive local size equal to the remote one, so locaSize 1000 with
			// netSize -1 counts as a failure.
			if ((locaSize <= 0 || locaSize != netSize)) {
				PromtTools.showDebugToast(context, "下载失败,请检查sd卡:" + localFilePath);
				// User-facing failure toasts are shown only when not forced to internal storage,
				// and only if showResult is true.
				if (!inner) {
					if (isSD) {
						if (showResult) {
							PromtTools.showToast(context, "下载失败,请重试");
						}
					} else if (isSpaceFull) {
						if (showResult) {
							PromtTools.showToast(context, "下载失败,内存不足");
						}
					} else {
						if (showResult) {
							PromtTools.showToast(context, "下载失败");
						}
					}
				}

			} else {
				Logger.i(TAG, "local:" + locaSize);
				PromtTools.showDebugToast(context, "下载成功");

			}

			PromtTools.showDebugToast(context, "实际下载到内部");
			// Runs for both success and failure, passing the last reported sizes.
			if (progressListener != null) {
				progressListener.downFinish(locaSize, netSize);
			}
		}

	}
}
