package app.callback;

/**
 * 账号通知接口
 */
public interface AccountCallback {

    //成功
    void onSuccess();

    //失败
    void onFailure(String msg);
}
