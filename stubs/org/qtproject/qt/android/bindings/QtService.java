// Stand-in for Qt for Android's QtService: a plain service that registers itself with QtNative
// while it exists. It loads no Qt libraries.
package org.qtproject.qt.android.bindings;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.qtproject.qt.android.QtNative;

public class QtService extends Service
{
    @Override
    public void onCreate() {
        super.onCreate();
        QtNative.setService(this);
    }

    @Override
    public void onDestroy() {
        QtNative.setService(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
