/*
 * Drives UpdateService under Robolectric against the shared test server. Each test starts the
 * service with a URL in the "downurl" extra. It then checks the outcome through notification 0,
 * the saved file and the install intent, or whether the service stopped itself. download() mounts
 * external storage, starts the service and polls the shadow notification manager until the
 * notification's text equals the expected final message. The last test points the service at a
 * local socket that accepts the connection but never answers, and checks that the service stays
 * alive until that connection closes.
 */
package com.ixvizo.merchant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ixvizo.merchant.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class UpdateServiceTest extends ServerTest {

    /** Starts the service as Android does and waits for the notification with the given text. */
    private static void download(String url, String last) {
        // Set before the start command so the service sees mounted storage when it runs; the first
        // test reads the saved file back from this storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // create() followed by startCommand(0, 1) mimics a system start with flags 0 and start id
        // 1.
        Robolectric.buildService(UpdateService.class, new Intent().putExtra("downurl", url)).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls notification id 0 until its EXTRA_TEXT equals last; any other text on it, such as
        // an intermediate one, keeps the wait going.
        waitUntil(last, () -> {
            Notification n = nm.getNotification(0);
            // String.valueOf turns a missing text into "null", so a notification without
            // EXTRA_TEXT simply fails to match instead of throwing.
            return n != null && last.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
    }

    @Test
    public void downloadsThePackageAndOffersTheInstall() {
        download(server.rootUrl() + "v1fun/file/app_update/merchant.apk?v=2", "下载完成,点击安装");
        // The served package must arrive whole, 48 × 1024 = 49152 bytes, as merchant.apk in the
        // external storage root.
        assertEquals(48 * 1024, new File(Environment.getExternalStorageDirectory(), "merchant.apk").length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.ixvizo.merchant.fileProvider/external/merchant.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void missingFilePostsTheFailure() {
        // Nothing follows the call: the wait itself fails the test unless the failure text is
        // posted.
        download(server.rootUrl() + "v1fun/file/app_update/old.apk", "下载失败!");
    }

    @Test
    public void serviceRunsUntilTheDownloadEnds() throws Exception {
        ServiceController<UpdateService> c;
        // Port 0 picks a free loopback port, and a backlog of 1 is enough for the one connection;
        // try-with-resources closes it before the final wait.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            c = Robolectric.buildService(UpdateService.class,
                    new Intent().putExtra("downurl", "http://127.0.0.1:" + slow.getLocalPort() + "/merchant.apk"));
            c.create().startCommand(0, 1);
            // Accepting but never writing leaves the service's request hanging.
            Socket answerless = slow.accept();
            // Gives the service 300 ms in which it could stop itself while the download is still
            // pending.
            Thread.sleep(300);
            assertFalse(shadowOf(c.get()).isStoppedBySelf());
            // Closing the accepted socket ends the download with an error, after which the service
            // must stop itself.
            answerless.close();
        }
        waitUntil("the service's stop", () -> shadowOf(c.get()).isStoppedBySelf());
    }
}
