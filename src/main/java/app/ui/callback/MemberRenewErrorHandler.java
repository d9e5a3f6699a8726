package app.ui.callback;

import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for renew requests; the throwable is only logged, and nothing is shown to the
 * user.
 */
public class MemberRenewErrorHandler implements Consumer<Object> {

    public final MemberRenewActivity activity;

    public MemberRenewErrorHandler(final MemberRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        // getMessage may be null, which Log.i rejects, so it goes through String.valueOf; the cast
        // assumes every item is a Throwable.
        Log.i(this.activity.tag, String.valueOf(error.getMessage()));
    }
}
