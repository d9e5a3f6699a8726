package app.account;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.entities.NewAccount;
import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import app.common.AppHelper;

import app.callback.AccountCallback;

import io.reactivex.functions.Consumer;

/**
 * 账户请求结果处理类
 */
public final class AccountSuccessHandler implements Consumer<NewAccount> {

    public final AccountCallback callback;

    public final Context context;

    /**
     * 构造函数
     * @param callback
     * @param context
     */
    public AccountSuccessHandler(AccountCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * 事件回调
     * @param account 请求结果
     */
    @Override
    public void accept(NewAccount account) {
        //请求是否成功
        boolean success = account.isSuccess();

        //错误码
        String errorCode = account.getErrorCode();

        //打印错误码
        Log.d("MainActivity","errorCode: "+errorCode);

        //打印错误消息
        Log.d("MainActivity","errorMsg: "+account.getErrorMsg());

        //打印成功或失败状态
        Log.d("MainActivity","success: "+success);

        //请求成功
        if (success) {
            //保存账号ID
            AppHelper.putConfigString("accountId", account.getResult());

            callback.onSuccess();
        }
        //错误码包含9991时重新登录
        else if (errorCode != null && errorCode.contains("9991")) {
            //清除token
            AppHelper.removeConfig("token");
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
        // Any other failure, with or without a code, goes to the callback with its message.
        else {
            callback.onFailure(account.getErrorMsg());
        }
    }
}
