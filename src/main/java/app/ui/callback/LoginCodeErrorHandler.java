package app.ui.callback;

import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import io.reactivex.functions.Consumer;

/**
 * A network error is only logged; the user sees no message.
 */
public class LoginCodeErrorHandler implements Consumer<Throwable> {
    public final LoginActivity activity;

    public LoginCodeErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        // getMessage may be null, which Log.i rejects, so it is passed through String.valueOf.
        Log.i(activity.tag, String.valueOf(throwable.getMessage()));
    }
}
