/*
 * Writes a diagnostic text file on a background thread by combining caller-supplied log lines,
 * error lines and the last 70 logcat lines. Each call checks the two ids, then queues one task on
 * a shared single-thread executor, so exports run one at a time in call order. The task creates
 * download/polyvlog/<year-month-day>/, makes a new timestamped file there, prunes every other
 * entry except today's and yesterday's folders, captures logcat and writes the file. A folder,
 * file-creation or write failure stops the task after sending the failure text and the caller's
 * error list to PolyvTestEvent.
 */
package com.easefun.polyvsdk.log;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志文件保存类，保存文件在下载目录的polyvlog目录里面
 * <p>
 * 在子线程中保存日志文件，会删除今天和昨天以外的日志目录
 *
 */

public class PolyvLogFile {
    private static final String TAG = "PolyvLogFile";
    /**
     * Static and shared by every call; with one worker thread, two exports never prune or write
     * folders at the same time.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * 导出logcat到文件中，导出的日志文件位置在下载目录的polyvlog目录
     *
     * @param playId   播放Id
     * @param videoId  视频唯一Id
     */
    public static void extractLogcat2File(String playId, String videoId) {
        // Same as the three-argument form with no error lines.
        extractLogcat2File(playId, videoId, null);
    }

    /**
     * 导出logcat到文件中，导出的日志文件位置在下载目录的polyvlog目录
     *
     * @param playId   播放Id
     * @param videoId  视频唯一Id
     * @param errorMsg 错误信息
     */
    public static void extractLogcat2File(final String playId, final String videoId, final List<String> errorMsg) {
        // Same as the four-argument form with no extra log lines.
        extractLogcat2File(playId, videoId, errorMsg, null);
    }

    /**
     * 导出logcat到文件中，导出的日志文件位置在下载目录的polyvlog目录
     *
     * @param playId   播放Id
     * @param videoId  视频唯一Id
     * @param errorMsg 错误信息
     * @param logemsg  日志
     */
    public static void extractLogcat2File(final String playId, final String videoId, final List<String> errorMsg, final List<String> logemsg) {
        // An empty or null id returns at once: nothing is queued and no event is sent.
        if (TextUtils.isEmpty(playId))
            return;

        if (TextUtils.isEmpty(videoId))
            return;

        // All file and process work runs on the executor thread, so the caller returns before the
        // file exists.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String msg;
                File download = PolyvSDKClient.getInstance().getDownloadDir();
                // Each of the three mkdirs checks follows the same failure path: log, send the
                // single message as an event, send the caller's error list, then stop.
                if (!PolyvDevMountInfo.getInstance().mkdirs(download)) {
                    msg = "download not exists";
                    Log.e(TAG, msg);
                    sendErrorTestEvent(playId, videoId, msg);
                    //发送视频错误事件
                    PolyvTestEvent.sendExceptionListToTestEvent(playId, videoId, errorMsg);
                    return;
                }

                File polyvlog = new File(download.getAbsolutePath(), "polyvlog");
                if (!PolyvDevMountInfo.getInstance().mkdirs(polyvlog)) {
                    msg = "polyvlog not exists";
                    Log.e(TAG, msg);
                    sendErrorTestEvent(playId, videoId, msg);
                    //发送视频错误事件
                    PolyvTestEvent.sendExceptionListToTestEvent(playId, videoId, errorMsg);
                    return;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar months are zero-based, hence the +1; parts are not zero-padded, so
                // month 3, day 5 gives a name ending in -3-5. The pruning step below matches
                // folder names against exactly this form.
                String date = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                File today = new File(polyvlog, date);

                if (!PolyvDevMountInfo.getInstance().mkdirs(today)) {
                    msg = "today not exists";
                    Log.e(TAG, msg);
                    sendErrorTestEvent(playId, videoId, msg);
                    //发送视频错误事件
                    PolyvTestEvent.sendExceptionListToTestEvent(playId, videoId, errorMsg);
                    return;
                }


                // The name carries the current millisecond, so separate exports on the same day
                // produce separate files.
                File logFile = new File(today, "polyv_log_" + System.currentTimeMillis() + ".txt");
                // A file of that name that already exists is reused; the FileOutputStream below
                // truncates it.
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (Exception e) {
                        msg = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                        Log.e(TAG, msg);
                        sendErrorTestEvent(playId, videoId, msg);
                        //发送视频错误事件
                        PolyvTestEvent.sendExceptionListToTestEvent(playId, videoId, errorMsg);
                        return;
                    }
                }

                // 删除今天和昨天以外的日志目录
                calendar.add(Calendar.DATE, -1);
                // Calendar.add handles month and year rollover, so on the first of a month this
                // yields the previous month's last day in the same unpadded form.
                String yesterday = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                String[] fileList = polyvlog.list();
                if (fileList != null) {
                    for (String fileName : fileList) {
                        // Every entry, file or folder, whose name matches neither today's nor
                        // yesterday's string is deleted recursively; this runs after today's
                        // folder was made, so that folder is kept.
                        if (!date.equals(fileName) && !yesterday.equals(fileName)) {
                            File file = new File(polyvlog, fileName);
                            deleteDir(file);
                        }
                    }
                }


                //读取logcat最近70行日志
                String logMsg = "";
                Process logcatProcess = null;
                try {
                    // -d dumps the buffer and exits, -t 70 keeps only the last 70 lines, -v time
                    // prefixes each line with its timestamp.
                    logcatProcess = Runtime.getRuntime().exec("logcat -d -v time -t 70");
                } catch (Exception e) {
                    // If the command cannot start, the exception text takes the place of the
                    // logcat output in the file.
                    logMsg = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                }
                if (logcatProcess != null) {
                    // stderr is read first and stdout only when stderr is empty, so logcat error
                    // text replaces the log lines rather than joining them.
                    logMsg = getProcessMessage(logcatProcess.getErrorStream());
                    if (TextUtils.isEmpty(logMsg))
                        logMsg = getProcessMessage(logcatProcess.getInputStream());
                }
                //将日志内容和logcat相整合保存到文件
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS", Locale.getDefault());
                // Layout: a header with timestamp and videoId, then the caller's log lines, a
                // dashed separator, the error lines, another separator, and the logcat text.
                StringBuilder builder = new StringBuilder()
                        .append("============================================")
                        .append(sdf.format(new Date()))
                        .append("==================")
                        .append(videoId)
                        .append("==========================\n");
                // A null list leaves its section empty; both separators are written regardless.
                if (logemsg != null)
                    for (String log : logemsg)
                        builder.append(log).append("\n");
                builder.append("-------------------------------------------------\n");
                if (errorMsg != null)
                    for (String error : errorMsg)
                        builder.append(error).append("\n");
                builder.append("-------------------------------------------------\n")
                        .append(logMsg);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(logFile);
                    // The text is encoded with the platform default charset.
                    fos.write(builder.toString().getBytes());
                } catch (Exception e) {
                    msg = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                    Log.e(TAG, msg);
                    sendErrorTestEvent(playId, videoId, msg);
                    //发送视频错误事件
                    PolyvTestEvent.sendExceptionListToTestEvent(playId, videoId, errorMsg);
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                }

                // Stays -1 when no process was started or waiting failed; the value is only
                // logged.
                int errorCode = -1;
                if (logcatProcess != null) {
                    try {
                        // Blocks the worker thread until logcat exits; with -d it exits after
                        // dumping.
                        logcatProcess.waitFor();
                        errorCode = logcatProcess.exitValue();
                    } catch (Exception e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e));
                    }
                }
                Log.i(TAG, "logcat exit value " + errorCode + ",错误日志保存在" + logFile.getAbsolutePath() + "请查看");
            }

            // @param inputStream 日志流
            // @return 日志信息，出错时为异常信息
            private String getProcessMessage(@NonNull InputStream inputStream){
                // Copies the whole stream into memory through a 4 KB buffer until end of stream,
                // then returns it decoded with the default charset. On any exception it returns
                // the exception text instead, so the caller cannot tell output from failure. The
                // finally block closes both channels, the byte stream and the passed stream
                // itself.
                ReadableByteChannel source = null;
                ByteArrayOutputStream baos = null;
                WritableByteChannel dest = null;
                try {
                    source = Channels.newChannel(inputStream);
                    baos = new ByteArrayOutputStream();
                    dest = Channels.newChannel(baos);
                    ByteBuffer buffer = ByteBuffer.allocate(4 * 1024);
                    while (source.read(buffer) != -1) {
                        buffer.flip();//准备从buffer读取并写入dest
                        dest.write(buffer);
                        buffer.clear();//准备从source读取并写入buffer
                    }
                    buffer.clear();
                    return baos.toString();
                } catch (Exception e) {
                    return PolyvSDKUtil.getExceptionFullMessage(e, -1);
                } finally {
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }

                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                }
            }

            // Deletes a file, or a folder after its contents depth-first; returns false at the
            // first child that cannot be deleted, leaving the remaining entries in place.
            private boolean deleteDir(File dir) {
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (String child : children) {
                        boolean success = deleteDir(new File(dir, child));
                        if (!success) {
                            return false;
                        }
                    }
                }
                // A path that is already gone counts as deleted.
                return dir.exists() ? dir.delete() : true;
            }
        });
    }

    /**
     * Wraps one message in a one-element list so it goes through the same list-based event call as
     * the caller's errors.
     */
    private static void sendErrorTestEvent(String playId, String videoId, String msg) {
        ArrayList<String> errorMsg = new ArrayList<>(1);
        errorMsg.add(msg);
        PolyvTestEvent.sendExceptionListToTestEvent(playId, videoId, errorMsg);
    }

}
