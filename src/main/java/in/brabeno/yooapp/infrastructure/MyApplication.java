/*
 * Stores the Application itself in a static field during attachBaseContext, so getAppContext
 * returns it from then on and returns null before that point.
 */
package in.brabeno.yooapp.infrastructure;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context where classes without one of their own (MyVolley, Util, the
 * install-referrer receiver) can reach it.
 */
public class MyApplication extends Application {

    private static Context sAppContext;

    /**
     * Set on attach, before any component of the app is created.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Storing this rather than base keeps the Application instance itself, which lives as long
        // as the process.
        sAppContext = this;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
