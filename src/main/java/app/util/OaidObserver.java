package app.util;

import android.database.ContentObserver;

/**
 * Reloads the OAID when the identifier provider reports a change.
 */
public class OaidObserver extends ContentObserver {

    private final OaidHelper client;
    private final int type;
    private final String appId;

    public OaidObserver(OaidHelper client, int type, String appId) {
        super(null);
        this.client = client;
        this.type = type;
        this.appId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        client.load(type, appId);
    }
}
