/*
 * Foreground service that keeps a notification posted and runs a LocationUploadTask on a timer for
 * as long as it lives. onCreate creates the notification channel on API 26 and above, builds a
 * notification whose tap opens HomeActivity, and enters the foreground with it. Only then does it
 * start the timer through scheduleUpload. onDestroy cancels that timer and removes the
 * notification. onBind returns null, so clients cannot bind to it.
 */
package com.obrafen.familytracker.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.os.Build;
import android.os.IBinder;

import app.dialog.ToastManager;
import com.log.core.Logger;
import app.location.LocationUploadTask;

import com.obrafen.familytracker.logic.HomeActivity;
import com.position.familytracker.R;

import java.util.Timer;

/**
 * 前台Service：在地图中设置了上传位置，定时上传自己位置，其他人才能看到自己的位置
 */

public class UploadLocationService extends Service {

    /**
     * Used both to create the channel and to build the notification; on API 26 and above the two
     * must match for the notification to post.
     */
    public String channelId = "com.position.familytracker";
    public String channelName = "TEST";
    public NotificationChannel notificationChannel = null;
    public NotificationCompat.Builder notificationBuilder = null;

    public UploadLocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding only logs, shows a toast and returns null.
        Logger.instance.log("测试。执行onbind");
        ToastManager.showToast("执行onbind");
        return null;
    }

    /**
     * Created by scheduleUpload, which onCreate calls, and cancelled in onDestroy.
     */
    public Timer timer;

    @Override
    public void onCreate() {
        Logger.instance.log("测试。执行onCreate");
        // Notification channels exist only from API 26; older versions ignore the channel id
        // passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 在API>=26的时候创建通知渠道
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // 向通知管理器注册通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, HomeActivity.class);
        // Tapping the notification opens HomeActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle(this.getResources().getString(R.string.app_name));
        builder.setContentText(this.getResources().getString(R.string.notice_001));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);//默认振动
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder = builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 如果API>=21 设置提示通知
            notificationBuilder.setCategory(String.valueOf(2));
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setColor(getResources().getColor(R.color.white));
            Intent fullScreenIntent = new Intent();
            PendingIntent pendingFullScreenIntent = PendingIntent.getBroadcast(this, 0, fullScreenIntent, 0);
            notificationBuilder.setFullScreenIntent(pendingFullScreenIntent, true);
        }
        // The same id would be needed to update or cancel this notification later.
        final int notificationId = 110;
        // The service enters the foreground before the upload timer starts.
        startForeground(notificationId, notificationBuilder.build());

        scheduleUpload();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        Logger.instance.log("测试。执行onDestroy");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.instance.log("测试。执行onStartCommand");
        // Returns the default Service result; no work is done per start command.
        return super.onStartCommand(intent, flags, startId);
    }

    public void scheduleUpload(){
        // Each call makes a new Timer. The first upload runs 2000 ms after scheduling and then
        // every 6000 ms on the timer's own background thread, for example at 2 s, 8 s and 14 s.
        timer = new Timer();
        LocationUploadTask task = new LocationUploadTask(this);
        timer.schedule(task,2000,6000);
    }
}
