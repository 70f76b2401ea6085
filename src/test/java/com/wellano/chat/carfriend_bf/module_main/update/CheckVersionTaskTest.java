/*
 * Checks the version check that runs when the main screen opens, with the server's version record
 * edited by offer(). A newer version shows the update dialog, and a tap starts DownloadService.
 * The service's download, run by hand, ends in an install intent for the saved APK. The second
 * test shows that an equal version offers nothing. It also shows that a forced update has no later
 * option, cannot be cancelled, and refuses an empty download path without starting the service.
 */
package com.wellano.chat.carfriend_bf.module_main.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.update.download.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The check for a newer version (CheckVersionTask) as the main screen makes it at start, and the self-update it offers. */
public class CheckVersionTaskTest extends FromMainTest {
    /**
     * The release notes held in the stored version record; dialog() and showing() find the update
     * dialog by this text.
     */
    private static final String WHATS_NEW = "1. 报名中心支持地图查看报名点\n2. 修复已知问题";

    /** The server offers a newer version than the app's 1.0. */
    private JsonObject offer(String version, String forced) {
        // Edits the first stored appVersions record in place, so the app's next version check
        // reads the new version and forced flag. Both are strings, as the server sends them.
        JsonObject offer = keep(keep(server.store().table("appVersions").get(0), "version"), "forcedupdating");
        offer.addProperty("version", version);
        offer.addProperty("forcedupdating", forced);
        return offer;
    }

    @Test
    public void newerVersionIsDownloadedInPartsAndInstalled() throws IOException {
        offer("1.1", "false");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMain();

        // 1.1 is newer than the app's 1.0, so the dialog appears once the main screen has made its
        // check.
        Dialog update = dialog(WHATS_NEW);
        assertNotNull(find(update.getWindow().getDecorView(), "版本更新"));
        tap(update, "立即更新");
        toast("正在下载，请在通知栏查看下载进度");

        // the download service finds the file's size, then the APK comes in three parts
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("start", download.getAction());
        // A started service is only recorded, not run. Building it with the captured intent and
        // calling startCommand runs the start action, and its download then proceeds until the
        // install intent appears.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Polled, since the install screen is started when the download completes and not
                // during the tap.
                install[0] = lastStarted();
                return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.wellano.chat.carfriend_bf.fileprovider", install[0].getData().getAuthority());
        // The saved file name ends in the offered version 1.1. The server's bytes follow i % 251,
        // a pattern that does not line up with any power-of-two boundary, so a part written at the
        // wrong offset fails the loop below. For example, byte 251 must be 0 and byte 252 must be
        // 1.
        byte[] apk = Files.readAllBytes(new File(DownloadService.DOWNLOAD_PATH, "示例应用1.1.apk").toPath());
        assertEquals(32768, apk.length);
        for (int i = 0; i < apk.length; i++) {
            assertEquals("byte " + i, (byte) (i % 251), apk[i]);
        }
        // The isDownloading flag is false again once the download has finished.
        assertFalse(PreferenceUtils.getBoolean("isDownloading"));
    }

    @Test
    public void forcedUpdateCannotBeDeclinedAndCurrentVersionIsNotOffered() {
        // the same version as the app's: nothing is offered
        openMain();
        // settle lets the version request return; with the stored version equal to the app's, no
        // dialog with the notes appears.
        settle();
        assertNull(showing(WHATS_NEW));

        // a forced update has no "later" and stays until the user updates
        keep(offer("2.0", "true"), "path").addProperty("path", "");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMain();
        Dialog update = dialog(WHATS_NEW);
        assertNull(find(update.getWindow().getDecorView(), "稍后更新"));
        assertFalse(shadowOf(update).isCancelable());
        tap(update, "立即更新");
        toast("更新地址有误");
        assertNull(shadowOf(app).getNextStartedService());
    }
}
