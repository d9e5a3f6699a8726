/*
 * Reports the verification-code request result on the login screen: a success response shows a
 * fixed confirmation toast, and any other shows the server's error message.
 */
package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.entities.BaseBean;
import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import io.reactivex.functions.Consumer;

public class LoginCodeResponseHandler implements Consumer<BaseBean> {
    public final LoginActivity activity;

    public LoginCodeResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BaseBean response) {
        // A null response returns with no toast at all.
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            activity.showToast("获取验证码成功");
        } else {
            activity.showToast(response.getErrorMsg());
        }
    }
}
