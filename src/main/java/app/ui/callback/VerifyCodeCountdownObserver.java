package app.ui.callback;

import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import e.a.m;
import e.a.q.b_2;

/**
 * Observes the verify-code countdown: each tick shows the remaining seconds, and completion makes
 * the button usable again.
 */
public class VerifyCodeCountdownObserver implements m {

    public final LoginActivity activity;

    public VerifyCodeCountdownObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 d) {

    }

    @Override
    public void a(Object o) {
        // Each item is a Long count of seconds, such as 42, which is shown as "42s".
        String second = String.valueOf((Long) o);
        String text = second + "s";
        activity.mTVGetCode.setText(text);
    }

    @Override
    public void a(Throwable e) {
        Log.i(activity.tag, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void a() {
        // At the end of the countdown the original label comes back and the button is enabled
        // again.
        activity.mTVGetCode.setText("获取验证码");
        activity.mTVGetCode.setEnabled(true);
    }
}
