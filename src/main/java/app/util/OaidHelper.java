/*
 * Singleton that reads an identifier value from a system content provider on its own background
 * thread and stores it in the static volatile oaid field. of creates the instance and keeps the
 * application context on the first call. isSupported checks whether the provider is installed.
 * load posts the query to the handler thread, so oaid stays null until a query returns a row.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Reads the device's OAID from the system's identifier provider and caches it.
 */
public class OaidHelper {

    private static final String AUTHORITY = "com.vivo.vms.IdProvider";
    private static final Uri OAID_URI = Uri.parse("content://" + AUTHORITY + "/IdentifierId/OAID");

    public static Context appContext;
    public static OaidHelper instance;
    public static ContentObserver observer;
    public static volatile String oaid;

    private final Handler handler;

    private OaidHelper() {
        // A dedicated HandlerThread, started once per instance, keeps the provider query off the
        // caller's thread.
        HandlerThread thread = new HandlerThread("oaid");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized OaidHelper of(Context context) {
        if (instance == null) {
            // Only the first call's context is stored, as its application context; the context
            // passed in later calls is ignored.
            appContext = context.getApplicationContext();
            instance = new OaidHelper();
        }
        return instance;
    }

    public boolean isSupported() {
        ProviderInfo info = appContext.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        return info != null;
    }

    public void load(int type, String appId) {
        handler.post(() -> {
            ContentResolver resolver = appContext.getContentResolver();
            try (Cursor cursor = resolver.query(OAID_URI, null, null, null, null)) {
                if (cursor != null && cursor.moveToNext()) {
                    // The volatile field makes this write visible to other threads that read oaid.
                    // When no row comes back, the earlier value is kept.
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
            }
        });
    }
}
