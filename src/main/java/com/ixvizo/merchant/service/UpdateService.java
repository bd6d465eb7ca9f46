/*
 * Downloads an update package from the URL passed as "downurl" and saves it to external storage.
 * It reports progress in one notification (id 0), which each later notify replaces. onStartCommand
 * prepares the file and the notification, then starts a worker thread before handing the intent to
 * IntentService. onHandleIntent joins that thread, which keeps the service alive during the
 * download. The worker calls downFile and posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to a handler,
 * which builds the install or failure notification.
 */
package com.ixvizo.merchant.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {
    /**
     * Created during construction, so it is bound to the main looper; the worker thread only posts
     * messages here, and all final notifications and the installer launch run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    //点击安装PendingIntent
                    Uri uri = Uri.fromFile(packageFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(UpdateService.this, "com.ixvizo.merchant.fileProvider", packageFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri,
                                "application/vnd.android.package-archive");
                    }
                    // The same install intent backs the notification, so tapping it later reopens
                    // the installer after the automatic launch below.
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            intent, 0);
                    notification = new Notification.Builder(UpdateService.this)
                            .setTicker("下载完成")
                            .setContentTitle("欧普到家")
                            .setContentText("下载完成,点击安装")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .build();
                    notificationManager.notify(0, notification);
                    // The service stops itself and then opens the installer right away; NEW_TASK
                    // was set because the launch comes from a service context.
                    stopSelf();
                    startActivity(intent);
                    break;
                case DOWNLOAD_FAIL:
                    //下载失败
                    Intent intent_fail = new Intent(UpdateService.this, MainActivity.class);
                    pendingIntent = PendingIntent.getActivity(
                            UpdateService.this, 0, intent_fail, 0);
                    notification = new Notification.Builder(UpdateService.this)
                            .setTicker("下载失败")
                            .setContentTitle("欧普到家")
                            .setContentText("下载失败!")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .build();
                    notificationManager.notify(0, notification);
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };
    private static final int DOWNLOAD_COMPLETE = 1;
    private static final int DOWNLOAD_FAIL = 2;

    private Intent updateIntent;
    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;
    private Notification notification;
    private String filepath;

    /**
     * Set only when external storage is mounted; otherwise it stays null, exists() throws in the
     * worker, and the catch reports DOWNLOAD_FAIL.
     */
    private File packageFile;
    /**
     * Assigned before super.onStartCommand queues the intent, so onHandleIntent always finds a
     * started thread to join.
     */
    private Thread downloadThread;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service stops itself once this returns: not before the download has ended.
        try {
            downloadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取传值
        filepath = intent.getStringExtra("downurl");
        //判断是否有sd卡
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            // The saved file name is derived from the download URL by StringUtils.getAppName and
            // placed in the external storage root.
            String fileName = StringUtils.getAppName(filepath);
            packageFile = new File(Environment.getExternalStorageDirectory(), fileName);
        }

        // Tapping the notification while it is in progress opens MainActivity.
        updateIntent = new Intent(this, MainActivity.class);
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name)).setTicker("开始下载")
                .setContentText("0%").build();
        // Id 0 is shared by every notification in this service, so progress, completion and
        // failure replace one another.
        notificationManager.notify(0, notification);
        downloadThread = new Thread(new Runnable() {
            // One Message is taken per download and reused; its what field is set before the
            // single send in each branch.
            Message msg = handler.obtainMessage();
            @Override
            public void run() {
                msg.what = DOWNLOAD_COMPLETE;
                try {
                    // Any earlier copy is removed first; downFile also opens the file with append
                    // false, so leftover bytes cannot mix into the new package.
                    if (packageFile.exists()) {
                        packageFile.delete();
                    }
                    // 下载函数
                    long filesize = downFile(filepath, packageFile);
                    // A download that returns zero bytes is treated the same as an exception and
                    // reported as a failure.
                    if (filesize > 0) {
                        handler.sendMessage(msg);
                    } else {
                        msg.what = DOWNLOAD_FAIL;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = DOWNLOAD_FAIL;
                    // 下载失败
                    handler.sendMessage(msg);
                }
            }
        });
        downloadThread.start();
        // The superclass call enqueues the intent for onHandleIntent; it must come after the
        // thread is created and started.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /***
     *
     * @param path    文件路径
     * @param file    保存文件路径
     * @return 已下载的字节数
     * @throws Exception 下载失败
     */
    public long downFile(String path, File file) throws Exception {
        // downloadCount is the percent threshold already announced, and totalSize is the running
        // byte count that becomes the return value.
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(path);
            httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes="
                        + currentSize + "-");
            }
            // Connect gives up after 10 s and each read after 20 s; a timeout surfaces as an
            // exception, which the worker reports as failure.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);

            // 获取下载文件的size
            updateTotalSize = httpConnection.getContentLength();

            // Only a 404 is turned into an explicit failure before the stream is opened.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int readsize = 0;
            // Progress is announced only when the length is known (above 0). For a 100000-byte
            // file, the first 4096-byte read gives 4%, is notified, and sets the threshold to 10.
            // The next notice needs percent - 10 > 10, i.e. 21%, which sets it to 20, and so on,
            // about every 10 points.
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
                // 未知大小（-1）时不显示百分比
                if (updateTotalSize > 0 && ((downloadCount == 0)
                        || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount)) {
                    downloadCount += 10;
                    notification = new Notification.Builder(this)
                            .setTicker("正在下载")
                            .setContentTitle("蚂师傅")
                            .setContentText((int) (totalSize * 100 / updateTotalSize) + "%")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis()).build();
                    notificationManager.notify(0, notification);
                }
            }
        } finally {
            // Cleanup runs on success and on exceptions; the exception still propagates to the
            // worker after the connection and both streams are released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // Returns the number of bytes actually written, which the worker checks against zero.
        return totalSize;
    }
}
