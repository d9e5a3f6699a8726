/*
 * Turns an error from an RxJava stream into a failure callback: the throwable's message is logged,
 * where String.valueOf prints "null" when it is absent, and the raw message, which may be null, is
 * passed to onFailure.
 */
package app.account;

import android.util.Log;

import app.callback.AccountCallback;

import io.reactivex.functions.Consumer;

/**
 * 账户服务请求异常处理类
 */
public final class AccountErrorHandler implements Consumer<Throwable> {

    /**
     * Account回调
     */
    public final AccountCallback callback;

    /**
     * 构造函数
     *
     * @param callback Account回调
     */
    public AccountErrorHandler(AccountCallback callback) {
        this.callback = callback;
    }

    /**
     * 事件返回异常处理
     *
     * @param error 错误事件
     */
    @Override
    public void accept(Throwable error) {
        Log.i("AccountModel", String.valueOf(error.getMessage()));
        callback.onFailure(error.getMessage());
    }
}
