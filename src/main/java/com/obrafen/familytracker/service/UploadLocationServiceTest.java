/*
 * Service that only logs its creation and binding; onBind also shows a toast and returns null, so
 * binding yields no interface.
 */
package com.obrafen.familytracker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.dialog.ToastManager;
import com.log.core.Logger;

public class UploadLocationServiceTest extends Service {
    public UploadLocationServiceTest() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.instance.log("测试。执行onbind");
        ToastManager.showToast("执行onbind");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.instance.log("测试。执行onCreate");
        super.onCreate();
    }
}
