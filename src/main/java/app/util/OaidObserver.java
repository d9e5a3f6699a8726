/*
 * A ContentObserver built with no handler, so onChange is not posted to a handler. Each change
 * calls load with the stored type and appId, which queues a fresh read on the helper's thread.
 */
package app.util;

import android.database.ContentObserver;

/**
 * Reloads the OAID when the identifier provider reports a change.
 */
public class OaidObserver extends ContentObserver {

    private final OaidHelper helper;
    private final int type;
    private final String appId;

    public OaidObserver(OaidHelper helper, int type, String appId) {
        super(null);
        this.helper = helper;
        this.type = type;
        this.appId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        helper.load(type, appId);
    }
}
