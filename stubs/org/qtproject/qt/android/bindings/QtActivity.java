// Stand-in for Qt for Android's QtActivity: a plain activity that registers itself with QtNative
// while it exists. It starts no Qt application.
package org.qtproject.qt.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt.android.QtNative;

public class QtActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QtNative.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        QtNative.setActivity(null);
        super.onDestroy();
    }
}
