package app.ui.callback;

import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import e.a.s.b_2;

/**
 * A network error is only logged; the user sees no message.
 */
public class LoginCodeErrorHandler implements b_2 {
    public final LoginActivity activity;

    public LoginCodeErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        Throwable throwable = (Throwable) o;
        // getMessage may be null, and Log.i is given that value.
        Log.i(activity.tag, throwable.getMessage());
    }
}
