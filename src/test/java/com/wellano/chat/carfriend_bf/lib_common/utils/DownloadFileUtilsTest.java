/*
 * Checks that the download helper writes a served file whole. When the local copy has been cut
 * short, it must continue from the bytes already on disk instead of starting over. download()
 * starts a transfer and waits until the listener hears downFinish, so each call returns only after
 * one complete run. Both runs use the same url, so getLocalFilePath names the same file each time.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class DownloadFileUtilsTest extends AppTest {
    /** What a caller (FunctionControl) is told: the progress reports, then the end. */
    private static class Progress implements DownloadFileUtils.ProgressListener {
        /**
         * Every local length reported by updateProgress, in order; the first entry shows where a
         * run began.
         */
        final List<Long> local = new ArrayList<Long>();
        /**
         * Null until downFinish stores the local and network lengths; download() waits on this
         * becoming non-null.
         */
        long[] finished;

        @Override
        public void updateProgress(long localLenth, long netLenth) {
            local.add(localLenth);
        }

        @Override
        public void downFinish(long localLenth, long netLenth) {
            finished = new long[]{localLenth, netLenth};
        }
    }

    private static Progress download(DownloadFileUtils utils, String url) {
        final Progress progress = new Progress();
        utils.startDownload(url, "sample-app1.0.apk", progress);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return progress.finished != null;
            }
        });
        return progress;
    }

    @Test
    public void downloadsTheFileAndResumesItWhenCutOff() throws Exception {
        String url = GlobalParameter.httpBaseUrl + "/download/sample-app.apk";
        byte[] content = new byte[32768];
        // The bytes the file is expected to hold are i mod 251, so byte 251 is 0 again and byte
        // 300 is 49.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i % 251);
        }
        // a phone with no SD card
        DownloadFileUtils utils = new DownloadFileUtils(RuntimeEnvironment.getApplication());

        Progress first = download(utils, url);
        assertArrayEquals(new long[]{32768, 32768}, first.finished);
        File apk = new File(utils.getLocalFilePath(url));
        assertArrayEquals(content, Files.readAllBytes(apk.toPath()));

        // the connection broke after 10000 bytes
        RandomAccessFile cut = new RandomAccessFile(apk, "rw");
        cut.setLength(10000);
        cut.close();
        Progress resumed = download(utils, url);
        // A first report of 10000, the truncated length, shows the second run resumed from the
        // existing bytes. The finished lengths and the contents then match the full 32768-byte
        // file.
        assertEquals(Long.valueOf(10000), resumed.local.get(0));
        assertArrayEquals(new long[]{32768, 32768}, resumed.finished);
        assertArrayEquals(content, Files.readAllBytes(apk.toPath()));
    }
}
