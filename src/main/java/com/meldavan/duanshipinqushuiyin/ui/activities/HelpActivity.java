/*
 * Help-and-feedback screen. Five rows open FeedBackActivity with a category label in the "tip"
 * extra, one opens a chat link to the number shown on screen, and one handles account
 * cancellation. Cancellation goes through a stored "cancelAccount" flag: if it is set, the user
 * goes straight to CancelAccountActivity with the stored "day"; if not, a confirmation dialog
 * leads, when online, to requestCancelAccount. That request stores the flag and day on success and
 * routes known error codes to a re-report or to login.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callback.HelpCallback;
import app.util.ToolbarHelper;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.entities.CancelAccount;

import app.common.AppHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 帮助与反馈
 */
public class HelpActivity extends BaseActivity {

    public LinearLayout LLUi;
    public LinearLayout LLFunction;
    public LinearLayout LLContent;
    public LinearLayout LLOther;
    public LinearLayout LLProduct;
    public LinearLayout LLContact;
    /**
     * Its trimmed text is read as the chat target number when the contact row is clicked.
     */
    public TextView mTVCustomer;
    public LinearLayout LLLogoff;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onMessageEvent(ToolbarHelper titleBar) {
        titleBar.setTitle("帮助与反馈");
        titleBar.onBackPressed(view -> finish());
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.LL_ui:
                intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("tip", "界面问题");
                startActivity(intent);
                break;
            case R.id.LL_function:
                intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("tip", "功能问题");
                startActivity(intent);
                break;
            case R.id.LL_content:
                intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("tip", "内容问题");
                startActivity(intent);
                break;
            case R.id.LL_other:
                intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("tip", "其他问题");
                startActivity(intent);
                break;
            case R.id.LL_product:
                intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("tip", "产品建议");
                startActivity(intent);
                break;
            case R.id.LL_contact:
                // Starting a view intent for a URI that no installed app handles throws, so the
                // exception is printed and the click does nothing.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mTVCustomer.getText().toString().trim();
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
			case R.id.LL_logoff:
				// Defaults to false, so a first cancellation always shows the dialog; only
				// requestCancelAccount writes this flag.
				boolean cancelAccount = AppHelper.getConfigBoolean("cancelAccount", false);
				Log.e(tag, "cancelAccount: " + cancelAccount);
				if(cancelAccount){
					// 已提交申请，跳转到注销帐户页面
					String day = AppHelper.getConfigString("day", "15");
					// The day count comes from config and falls back to "15" when none has been
					// stored.
					Intent logoffIntent = new Intent(context, CancelAccountActivity.class);
					logoffIntent.putExtra("day", day);
					startActivity(logoffIntent);
				}else{
					// 未提交申请，显示注销提示弹窗
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					View inflateDialog = View.inflate(context, R.layout.dialog_qualification, null);
					ImageView ivClose = inflateDialog.findViewById(R.id.iv_close);
					TextView tvContent = inflateDialog.findViewById(R.id.tv_content);
					Button btnSure = inflateDialog.findViewById(R.id.btn_sure);
					Button btnCancel = inflateDialog.findViewById(R.id.btn_cancel);

					tvContent.setText("亲爱的用户：\n\n" +
							"      账号一旦注销成功，我们将清除当前APP的所有数据，您将再也无法使用此账号注册/登录当前APP。\n\n" +
							"      同时也无法享受以及使用当前APP提供的任何服务。");

					alertDialogBuilder.setView(inflateDialog);
					// show() both builds and displays the dialog; the three listeners below close
					// over the returned instance to dismiss it.
					AlertDialog dialog = alertDialogBuilder.show();

					ivClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					btnSure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// A network type of 0 is treated as no connection and only a toast is
							// shown; any other value sends the request.
							if(AppHelper.getNetworkType(context)==0){
								showToast("网络连接异常~");
							}else{
								// 有网络
								requestCancelAccount();
							}

						}
					});

					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

				}

				break;
        }
    }

	/**
	 * Posts the common request parameters as a JSON body to the cancelAccount endpoint on the io
	 * scheduler, and handles the response on the main thread so it can start activities and show
	 * toasts.
	 */
	public final void requestCancelAccount() {
		JSONObject jsonObject = AppHelper.buildRequestParams();
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		AppHelper.getApiService().cancelAccount(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<CancelAccount>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(CancelAccount response) {
						if (response != null) {
							// The flag written next is isSuccess itself, so a failed request
							// leaves it false and the next click shows the dialog again.
							Log.i(tag, "success: " + response.isSuccess());

							// 保存一个标识符表示已经提交过申请
							AppHelper.putConfigBoolean("cancelAccount", response.isSuccess());

							// Error codes are matched by substring. Any code containing 9990
							// triggers postAppInfo with a HelpCallback, and any containing 9991
							// drops the stored token and sends the user to login.
							String errorCode = response.getErrorCode();
							if (response.isSuccess()) {
								String day = response.getResult().getDay();
								AppHelper.putConfigString("day", day);

								Intent intent = new Intent(context, CancelAccountActivity.class);
								intent.putExtra("day", day);
								startActivity(intent);
							} else if (errorCode.contains("9990")) {
								AppHelper.postAppInfo(context, new HelpCallback(HelpActivity.this));
							} else if (errorCode.contains("9991")) {
								showToast(response.getErrorMsg());
								AppHelper.removeConfig("token");
								Intent intent = new Intent(context, LoginActivity.class);
								startActivity(intent);
							} else {
								//返回错误信息
								showToast(response.getErrorMsg());
							}
						}
					}

					@Override
					public void onError(Throwable throwable) {
						// Network and parsing failures end here: the raw throwable message is
						// shown as a toast and nothing is stored.
						Log.e(tag, "success: " + throwable.getMessage());
						showToast(throwable.getMessage());
					}

					@Override
					public void onComplete() {

					}
				});

	}
}
