// Stand-in for Qt for Android's QtNative (no registry serves Qt's Java runtime): only the members
// this project calls, and the setters by which the QtActivity and QtService stand-ins register.
package org.qtproject.qt.android;

import android.app.Activity;
import android.app.Service;

public class QtNative
{
    private static Activity m_activity;
    private static Service m_service;

    /** The running QtActivity, or null. */
    public static Activity activity() { return m_activity; }

    /** The running QtService, or null. */
    public static Service service() { return m_service; }

    public static void setActivity(Activity activity) { m_activity = activity; }

    public static void setService(Service service) { m_service = service; }
}
