/*
 * Rewrites every .m3u8 file in the download directory once, so that its key line and segment lines
 * point at the new layout. The key URL becomes a bare file name and segment paths gain the vid as
 * a leading folder. The vid is taken from the playlist file name. After the loop the done-flag is
 * stored in shared preferences, and later runs return early.
 */
package com.easefun.polyvsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载文件改革
 * 修改下载目录中m3u8文件的key和ts列表路径，完成后记录已改革
 */
public class PolyvDownloaderFileReformRunnable implements Runnable {
    private static final String TAG = PolyvDownloaderFileReformRunnable.class.getSimpleName();
    private final Context context;

    public PolyvDownloaderFileReformRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The lock and the repeated flag check make a second queued run return early instead of
        // rewriting the files twice.
        synchronized (PolyvDownloaderFileReform.lock) {
            if (context == null) {
                return;
            }
            File downloadDir = PolyvSDKClient.getInstance().getDownloadDir();
            if (downloadDir == null) {
                return;
            }
            if (PolyvSharedPreferences.getDownloadReform(context)) {
                return;
            }

            // Without DOTALL each pattern matches within one line; only the first key match is
            // rewritten.
            Pattern keyPattern = Pattern.compile("https?://.*\\.key");
            Pattern tsPattern = Pattern.compile(".*\\.ts");

            String[] files = downloadDir.list();
            if (files == null) {
                return;
            }

            // 遍历主目录,修改M3u8文件
            for (String file : files) {
                // 过滤类型
                if (!file.contains(".m3u8")) {
                    continue;
                }

                // 获得文件内容
                File m3u8 = new File(downloadDir, file);
                String m3u8Content = PolyvSDKUtil.getFile2String(m3u8);
                if (TextUtils.isEmpty(m3u8Content)) {
                    continue;
                }

                // 1.改革m3u8 key路径
                Matcher keyPatternMatcher = keyPattern.matcher(m3u8Content);
                // For example a URL ending in /abc.key is replaced by abc.key everywhere in the
                // content.
                if (keyPatternMatcher.find()) {
                    String oldUrl = keyPatternMatcher.group();
                    String newUrl = oldUrl.substring(oldUrl.lastIndexOf("/") + 1);
                    m3u8Content = m3u8Content.replace(oldUrl, newUrl);
                }

                // 2.改革m3u8 ts路径
                Matcher tsPatternMatcher = tsPattern.matcher(m3u8Content);
                if (tsPatternMatcher.find()) {
                    // For "abc.m3u8" the vid is "abc"; the first .ts match alone decides which
                    // branch rewrites the paths.
                    String vid = file.substring(0, file.lastIndexOf(".m3u8"));
                    String oldPathTemp = tsPatternMatcher.group();

                    if (oldPathTemp.indexOf(File.separator) == 0) {
                        // 判断是否存在 /vid/large (旧) or /vid/vid (新)
                        String tempOldPath = oldPathTemp.substring(11, 12);
                        // Tests whether the character at index 11 is a separator; this assumes the
                        // matched path is at least 12 characters long.
                        if (File.separator.equals(tempOldPath)) {
                            // 改革为新路径
                            String oldPath = oldPathTemp.substring(0, oldPathTemp.lastIndexOf(File.separator));
                            // Replaces the directory part of the first match, everywhere in the
                            // content, with the same part prefixed by the vid.
                            m3u8Content = m3u8Content.replace(oldPath, vid + oldPath);
                        } else {
                            // 改革为新路径
                            m3u8Content = m3u8Content.replace(
                                    File.separator + vid,
                                    vid + File.separator + vid);
                        }
                    } else if (!oldPathTemp.contains(File.separator) && oldPathTemp.indexOf(vid) == 0) {
                        // 改革为新路径
                        m3u8Content = m3u8Content.replace(
                                oldPathTemp,
                                vid + File.separator + oldPathTemp);
                        // The matcher keeps scanning the content as it was before these
                        // replacements, prefixing each further bare segment name that starts with
                        // the vid.
                        while (tsPatternMatcher.find()) {
                            String oldPath = tsPatternMatcher.group();
                            if (!oldPath.contains(File.separator) && oldPath.indexOf(vid) == 0) {
                                // 改革为新路径
                                m3u8Content = m3u8Content.replace(
                                        oldPath,
                                        vid + File.separator + oldPath);
                            }
                        }
                    }
                }

                // 成功
                Log.d(TAG, "改革" + file + "路径成功");
                // Each playlist whose content was read is written back, even when no pattern
                // changed it.
                PolyvSDKUtil.writeFile(m3u8, m3u8Content);
            }

            // Set once the loop ends, even if some playlists were skipped as empty.
            PolyvSharedPreferences.setDownloadReform(context);
        }
    }

}
