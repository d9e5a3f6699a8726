/*
 * Shows the login countdown on the get-code button: each emitted count becomes the button label,
 * and on completion the label returns to its prompt text and the button is enabled again.
 */
package app.ui.callback;

import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VerifyCodeCountdownObserver implements Observer<Long> {

    public final LoginActivity activity;

    public VerifyCodeCountdownObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Long seconds) {
        // Each item is a count of seconds, such as 42, which is shown as "42s".
        activity.mTVGetCode.setText(seconds + "s");
    }

    @Override
    public void onError(Throwable e) {
        // An error is only logged, so the onComplete step that restores the label and re-enables
        // the button does not run.
        Log.i(activity.tag, String.valueOf(e.getMessage()));
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        activity.mTVGetCode.setText("获取验证码");
        activity.mTVGetCode.setEnabled(true);
    }
}
