package app.ui.callback;

import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

import e.a.s.b_2;

/**
 * Error consumer for renew requests; the throwable is only logged, and nothing is shown to the
 * user.
 */
public class MemberRenewErrorHandler implements b_2 {

    public final MemberRenewActivity activity;

    public MemberRenewErrorHandler(final MemberRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        Throwable error = (Throwable) o;
        // getMessage may be null, which Log.i rejects; the cast assumes every item is a Throwable.
        Log.i(this.activity.tag, error.getMessage());
    }
}
