/*
 * Runs a membership purchase screen: a fixed grid of feature tiles, a product list and an account
 * header filled from the API, and a purchase carried through a chain of server calls. A renew
 * click fetches payment channels into a dialog. Its pay button creates an order for the last
 * tapped product, the order id is exchanged for payment info, and that info goes either to the
 * Alipay PayTask on a worker thread or to the WeChat SDK. The Alipay result comes back through
 * payHandler, which confirms the order on the server and shows a success dialog whose button
 * reloads the account. Every response branches on success, codes containing 9990 or 9991, or other
 * errors, while selectedProductId, payChannel and the stored price and orderId config values carry
 * state between steps.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatDialog;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.entities.AccountBean;
import com.meldavan.duanshipinqushuiyin.entities.AliPayResult;
import com.meldavan.duanshipinqushuiyin.entities.MenuBean;
import com.meldavan.duanshipinqushuiyin.entities.PaymodeBean;
import com.meldavan.duanshipinqushuiyin.entities.WeChatPayEntity;

import app.adapter.MenuAdapter;
import app.adapter.PaymodeAdapter;
import app.adapter.ProductAdapter;
import app.ui.callback.DialogDismissListener;
import app.ui.callback.MemberRenewInnerCallback;
import app.ui.callback.MemberRenewErrorHandler;
import app.ui.callback.MemberRenewSecondCallback;
import app.ui.callback.MemberRenewCallback;
import app.ui.callback.MemberRenewLoginCallback;
import app.ui.callback.MemberRenewPayTypeToken;
import app.ui.callback.MemberRenewRefreshCallback;
import app.ui.callback.MemberRenewProductHandler;
import app.util.ToolbarHelper;

import app.common.AppHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberRenewActivity extends BaseActivity {

    /**
     * Icons for the feature grid. Index i pairs with menuNames[i] in initViews, so both arrays
     * must keep the same order, and these resource ids are also the switch keys in initListener.
     */
    public int[] menuIconResIds = { R.mipmap.ic_cover, R.mipmap.ic_remove,
            R.mipmap.ic_trim, R.mipmap.ic_logo_remove, R.mipmap.ic_md5,
            R.mipmap.ic_music, R.mipmap.ic_logo_add, R.mipmap.ic_more_function };
    /**
     * Labels matched by position to menuIconResIds; if this array were shorter, the loop in
     * initViews would throw ArrayIndexOutOfBoundsException.
     */
    public String[] menuNames = { "更改封面", "抹掉水印", "自由剪裁", "图片去水印", "MD5转码",
            "更改背景音", "添加水印", "其他功能" };

    /**
     * Built by initViews from the two arrays and handed to menuAdapter in initData.
     */
    public List<MenuBean> menuBeans = new ArrayList<>();
    /**
     * The view fields below are assigned by MemberRenewActivity_ViewBinding from the layout and
     * set back to null by its unbind.
     */
    public ImageView mIVUser;
    public TextView mTVMember;
    public TextView mTVExpire;
    public RecyclerView mRVMenu;
    public RecyclerView mRVMember;
    public Button mBTNRenew;

    public MenuAdapter menuAdapter;
    public ProductAdapter productAdapter;
    /**
     * Seeded from the launching intent's headImg extra, then replaced by each successful account
     * load before Glide shows it.
     */
    public String headImgUrl;
    /**
     * Set only by a product tap; createProductOrder sends it as productId, so it is still null if
     * no product was tapped.
     */
    public String selectedProductId;//正在选中的产品id
    /**
     * Preset to the first listed channel when the pay dialog opens and replaced by a channel tap;
     * startPay compares it with ALIPAY to pick the SDK.
     */
    public String payChannel;//支付方式
    /**
     * Receives the Alipay result posted from the worker thread in startPay; built with no Looper
     * argument during construction, it runs on the main thread, so it can show toasts and start
     * the confirm request.
     */
    public Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // 15 is the what code startPay gives the Alipay result message; other codes fall
            // through and are ignored.
            switch (msg.what) {
                case 15:
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    Log.d(tag, "handleMessage: ==" + payResult.toString());
                    String resultInfo = payResult.getResult();
                    Log.d(tag, "handleMessage: resultInfo:" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d(tag, "handleMessage: resultStatus:" + resultStatus);
                    // Only status 9000 goes on to the server confirmation in showPaySuccessDialog;
                    // any other status, null included since TextUtils.equals accepts null, shows
                    // the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess(MemberRenewActivity.this);
                    } else {
                        // 当返回结果的状态失败
                        showToast(getString(R.string.payment_failed));
                    }
                    break;
            }
        }
    };
    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            headImgUrl = extras.getString("headImg");
        }
        // Pairs each icon with the name at the same index, e.g. index 0 gives ic_cover with 更改封面.
        for (int i = 0; i < menuIconResIds.length; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.setResId(menuIconResIds[i]);
            menuBean.setName(menuNames[i]);
            menuBeans.add(menuBean);
        }

        // Puts the Alipay SDK into its sandbox environment before any PayTask is created in
        // startPay.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
    }

    @Override
    public void initData() {
        menuAdapter = new MenuAdapter(this);
        // Five columns, so the eight tiles lay out as a row of five and a row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        mRVMenu.setLayoutManager(gridLayoutManager);
        mRVMenu.setAdapter(menuAdapter);
        menuAdapter.setData(menuBeans);

        productAdapter = new ProductAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRVMember.setLayoutManager(linearLayoutManager);

        // A network type of 0 counts as no connection: products are not requested and the list
        // stays empty until reloadProducts runs.
        if (AppHelper.getNetworkType(context) == 0) {
            showToast("网络连接异常~");
            return;
        }
        loadProducts();
    }

    /**
     * Posts the common request params as JSON, with the call made on the io scheduler; the result
     * reaches MemberRenewProductHandler on the main thread, or the error reaches
     * MemberRenewErrorHandler.
     */
    public final void loadProducts() {
        JSONObject jsonObject = AppHelper.buildRequestParams();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AppHelper.getApiService().fetchProducts(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MemberRenewProductHandler(this),
                        new MemberRenewErrorHandler(this));
    }

    /**
     * These static entry points let the callback and handler classes drive this activity; each
     * forwards to the matching instance method or field.
     */
    public static void onPaySuccess(MemberRenewActivity instance) {
        instance.showPaySuccessDialog();
    }

    public static void refreshAccount(MemberRenewActivity instance) {
        instance.loadAccountInfo();
    }

    public static void reloadProducts(MemberRenewActivity instance) {
        instance.loadProducts();
    }

    public static void openPayModeDialog(MemberRenewActivity instance) {
        instance.showPayModeDialog();
    }

    public static void orderProduct(MemberRenewActivity instance) {
        instance.createProductOrder();
    }

    public static void payOrder(MemberRenewActivity instance, String orderId) {
        instance.startPay(orderId);
    }

    /**
     * Returns the channel it stored so callers can use it inline.
     */
    public static String setPayChannel(MemberRenewActivity instance, String payChannel) {
        instance.payChannel = payChannel;
        return payChannel;
    }

    public static ProductAdapter getProductAdapter(MemberRenewActivity instance) {
        return instance.productAdapter;
    }

    /**
     * Sets the toolbar title and makes its back action finish the activity.
     */
    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("续费会员");
        toolbarHelper.onBackPressed(view -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_renew;
    }

    @Override
    public void initListener() {
        menuAdapter.setOnMenuClickListener(menuBean -> {
            switch (menuBean.getResId()) {
                case R.mipmap.ic_cover://更换封面
                    break;
                case R.mipmap.ic_remove://抹掉水印
                    break;
                case R.mipmap.ic_trim://自由裁剪
                    break;
                case R.mipmap.ic_logo_remove://图片去水印
                    break;
                case R.mipmap.ic_md5://MD5转码
                    break;
                case R.mipmap.ic_music://更改背景音
                    break;
                case R.mipmap.ic_logo_add://添加水印
                    break;
                case R.mipmap.ic_more_function://其他功能
                    break;
                default:
                    break;
            }
        });

        // A product tap records its id for createProductOrder and stores its discount price under
        // price in config, which the pay dialog then shows; before any tap the dialog shows the 0
        // default.
        productAdapter.setOnProductClickListener(product -> {
            selectedProductId = product.getProductId();
            float discountPrice = product.getDiscountPrice();
            AppHelper.putConfigFloat("price", discountPrice);
        });
    }

    @Override
    public void onClick(View v) {
        // The renew button checks connectivity and goes straight to the pay-mode dialog; the
        // selected product is read only later, when the order is created.
        if (AppHelper.getNetworkType(context) == 0) {
            showToast("网络连接异常~");
            return;
        }

        showPayModeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume updates the header after another screen was in front, such as
        // the LoginActivity this class starts.
        loadAccountInfo();
    }

    /**
     * Fetches the account and fills the header; on success it also stores the mobile number and a
     * vipOpen flag in config.
     */
    public final void loadAccountInfo() {
        JSONObject jsonObject = AppHelper.buildRequestParams();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());

        AppHelper.getApiService().getAccountInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AccountBean accountBean) {
                        Log.d(tag, "success: " + accountBean.isSuccess());
                        String errorCode = accountBean.getErrorCode();
                        String returnCode = accountBean.getReturnCode();
                        if (accountBean.isSuccess()) {
                            AccountBean.Result result = accountBean.getResult();
                            String accountType = result.getType();
                            Log.d(tag, "type: " + accountType);
                            String mobile = result.getMobile();
                            AppHelper.putConfigString("mobile", mobile);
                            // Any type other than NORMAL counts as an open membership: NORMAL
                            // stores FAILED, every other type stores SUCCESS.
                            AppHelper.putConfigString("vipOpen", "NORMAL".equals(accountType) ? "FAILED" : "SUCCESS");
                            headImgUrl = result.getHeadImg();
                            // If the value holds no space, split returns the whole string, so the
                            // full value is shown.
                            String[] split = result.getVipExpireTime().split(" ");//只保留日期部分
                            String vipExpireTime = split[0];
                            String memberTelNumber = AppHelper.truncateHead(mobile, 3)
                                    .concat(AppHelper.removePrefix(AppHelper
                                            .padStart(AppHelper.truncateTail(mobile, 4),
                                                    AppHelper.length(mobile), "*"), "***"));
                            Glide.with(context)
                                    .load(headImgUrl)
                                    .into(mIVUser);
                            mTVMember.setText(memberTelNumber);
                            mTVExpire.setText("会员到期时间：" + vipExpireTime);
                        } else if (errorCode.contains("9990")) {
                            // An error code containing 9990 hands control to AppHelper.postAppInfo
                            // with a callback that holds this activity.
                            AppHelper.postAppInfo(context, new MemberRenewInnerCallback(MemberRenewActivity.this));
                        } else if (errorCode.contains("9991")){
                            // A code containing 9991 drops the stored token and opens
                            // LoginActivity; this activity is not finished, so onResume reloads
                            // the account when the user comes back.
                            showToast(accountBean.getErrorMsg());
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(accountBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only log and toast; the header keeps whatever it showed before.
                        Log.d(tag, "success: " + e.getMessage());
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 选择支付方式
     */
    public final void showPayModeDialog() {
        // The channel list is requested on every renew click, so the dialog is rebuilt from the
        // server's current list each time.
        JSONObject jsonObject = AppHelper.buildRequestParams();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        //获取支付方式
        AppHelper.getApiService().getPayModes(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The stream is typed as Object, so the item is cast; a response of
                        // another type would throw ClassCastException, which RxJava routes to the
                        // error consumer below.
                        PaymodeBean paymodeBean = (PaymodeBean) o;
                        boolean success = paymodeBean.isSuccess();
                        String returnCode = paymodeBean.getReturnCode();
                        if (success) {
                            // The price comes from the last product tap stored in config, 0 if
                            // none.
                            float price = AppHelper.getConfigFloat("price", 0f);
                            List<PaymodeBean.PayMode> paymodeList = paymodeBean.getResult();
                            AppCompatDialog baseDialog = new AppCompatDialog(context);
                            View paymodeView = View.inflate(context, R.layout.dialog_paymode, null);
                            baseDialog.setContentView(paymodeView);
                            ImageView ivClose = paymodeView.findViewById(R.id.iv_close);
                            TextView tvPrice = paymodeView.findViewById(R.id.tv_price);
                            tvPrice.setText(String.valueOf(price));
                            RecyclerView rvMode = paymodeView.findViewById(R.id.rv_mode);
                            Button btnPay = paymodeView.findViewById(R.id.btn_pay);
                            PaymodeAdapter paymodeAdapter = new PaymodeAdapter(context);
                            rvMode.setLayoutManager(new LinearLayoutManager(context));
                            rvMode.setAdapter(paymodeAdapter);
                            paymodeAdapter.addPaymodes(paymodeList);
                            // The first channel is preselected so Pay works without a tap; an
                            // empty list would throw IndexOutOfBoundsException here.
                            setPayChannel(MemberRenewActivity.this, paymodeList.get(0).getType());
                            paymodeAdapter.setOnPaymodeClickListener(paymode ->
                                    payChannel = paymode.getType());
                            baseDialog.show();
                            // The close icon only dismisses; no order is created.
                            ivClose.setOnClickListener(new DialogDismissListener(baseDialog));
                            btnPay.setOnClickListener(v -> {
                                // The dialog closes before the network check, so a failed check
                                // leaves the user on the screen with a toast.
                                baseDialog.dismiss();
                                //检查网络
                                if (AppHelper.getNetworkType(context) == 0) {
                                    showToast("网络连接异常~");
                                    return;
                                }
                                //创建订单
                                orderProduct(MemberRenewActivity.this);
                            });
                        } else if (returnCode.contains("9990")) {
                            // This branch tests returnCode, while loadAccountInfo tests errorCode;
                            // 9990 hands off to postAppInfo with MemberRenewSecondCallback.
                            AppHelper.postAppInfo(context, new MemberRenewSecondCallback(MemberRenewActivity.this));
                        } else if (returnCode.contains("9991")){
                            showToast(paymodeBean.getErrorMsg());
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(paymodeBean.getErrorMsg());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // Errors here are only logged, with no toast, unlike the other requests in
                        // this class.
                        Throwable e = (Throwable) o;
                        Log.d(tag, String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * 获取到了产品id，创建产品订单
     */
    public final void createProductOrder() {
        // The order request is the common params plus the last tapped product id.
        JSONObject jsonObject = AppHelper.buildRequestParams();
        try {
            jsonObject.put("productId", selectedProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(tag, "jsonObject:" + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        AppHelper.getApiService().createOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderBean -> {
                    boolean success = orderBean.isSuccess();
                    String returnCode = orderBean.getReturnCode();
                    if (success) {
                        String orderId = orderBean.getResult();
                        // Connectivity is checked again between creating the order and requesting
                        // payment info; with no network the created order is not paid.
                        if (AppHelper.getNetworkType(context) == 0) {
                            showToast("网络连接异常~");
                            return;
                        }
                        // The server's result string is the order id handed to startPay.
                        payOrder(MemberRenewActivity.this, orderId);
                    } else if (returnCode.contains("9990")) {
                        AppHelper.postAppInfo(context, new MemberRenewCallback(this));
                    } else if (returnCode.contains("9991")) {
                        showToast(orderBean.getErrorMsg());
                        AppHelper.removeConfig("token");
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(orderBean.getErrorMsg());
                    }
                }, throwable -> {
                    Log.d(tag, String.valueOf(throwable.getMessage()));
                    showToast(throwable.getMessage());
                });
    }

    /**
     * 开始支付
     */
    public final void startPay(String orderId) {
        // Unlike the other requests, this body is built from scratch rather than from
        // buildRequestParams: accountId from config, an empty appId, a fixed appName, the order id
        // and the chosen channel.
        JSONObject jsonObject = new JSONObject();
        //向服务端请求支付信息
        try {
            jsonObject.put("accountId", AppHelper.getConfigString("accountId", ""));
            jsonObject.put("appId", "");
            jsonObject.put("appName", "DUANSHIPINQUSHUIYIN_DEMO");
            // Saved to config because the Alipay result arrives later through payHandler, and
            // showPaySuccessDialog reads the id back from there to confirm the order.
            AppHelper.putConfigString("orderId", orderId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("payChannel", payChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AppHelper.getApiService().getPayInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        payInfo -> {
                            boolean infoSuccess = payInfo.isSuccess();
                            String infoReturnCode = payInfo.getReturnCode();
                            if (infoSuccess) {
                                String info = payInfo.getResult().getPayInfo();
                                // Only the exact string ALIPAY goes to Alipay; any other channel
                                // value takes the WeChat path.
                                if (payChannel.equals("ALIPAY")) {//阿里支付
                                    // payV2 blocks until the user finishes in the Alipay UI, so it
                                    // runs on a new thread and posts its result map to payHandler
                                    // as message 15.
                                    Runnable payRunnable = () -> {
                                        PayTask alipay = new PayTask(MemberRenewActivity.this);
                                        Map<String, String> result = alipay.payV2(info, true);
                                        Message msg = new Message();
                                        msg.what = 15;
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {//微信支付
                                    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                                    Gson gson = new Gson();
                                    // For WeChat, the payment info string is parsed as JSON into
                                    // WeChatPayEntity using the type supplied by
                                    // MemberRenewPayTypeToken.
                                    WeChatPayEntity weChatPayEntity = gson.fromJson(info, new MemberRenewPayTypeToken(this).getType());
                                    // A null entity or an empty appid ends this path without any
                                    // toast.
                                    if (weChatPayEntity != null) {
                                        String appId = weChatPayEntity.getAppid();
                                        AppHelper.putConfigString("appId", appId);
                                        Log.d(tag, "payWechat: appId:" + appId);
                                        if (!TextUtils.isEmpty(appId)) {
                                            // The server's app id is stored and registered before
                                            // the request is sent; each PayReq field is copied
                                            // from the parsed entity.
                                            api.registerApp(appId);//注册应用id
                                            PayReq request = new PayReq();
                                            request.appId = appId;
                                            request.partnerId = weChatPayEntity.getPartnerid();
                                            request.prepayId = weChatPayEntity.getPrepayid();
                                            request.packageValue = weChatPayEntity.getPackageValue();
                                            request.nonceStr = weChatPayEntity.getNoncestr();
                                            request.timeStamp = weChatPayEntity.getTimestamp();
                                            request.sign = weChatPayEntity.getSign();
                                            // sendReq reports only whether the request was handed
                                            // to WeChat, not whether payment succeeded; this
                                            // method does not handle the outcome.
                                            boolean result = api.sendReq(request);
                                            Log.d(tag, "payWechat: result:" + result);
                                            showToast(result ? "正在调起请稍候..." : "调起微信失败");
                                            Log.d(tag, "payWechat: result:" + result);
                                        }
                                    }
                                }
                            } else if (infoReturnCode.contains("9990")) {
                                // For 9990 the callback gets the order id as well as the activity.
                                AppHelper.postAppInfo(context, new MemberRenewLoginCallback(this, orderId));
                            } else if (infoReturnCode.contains("9991")) {
                                showToast(payInfo.getErrorMsg());
                                AppHelper.removeConfig("token");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                showToast(payInfo.getErrorMsg());
                            }
                        },
                        throwable -> {
                            Log.d(tag, String.valueOf(throwable.getMessage()));
                            showToast(throwable.getMessage());
                        }
                );
    }

    /**
     * 显示支付成功弹框
     */
    public final void showPaySuccessDialog() {
        // Confirms with the server before showing success, using the order id startPay saved, or
        // an empty string if none was saved.
        String orderId = AppHelper.getConfigString("orderId", "");
        JSONObject jsonObject = AppHelper.buildRequestParams();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        AppHelper.getApiService().confirmOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderBean -> {
                    boolean success = orderBean.isSuccess();
                    String returnCode = orderBean.getReturnCode();
                    //处理真正支付完成的回调
                    if (success) {
                        String vipOpen = orderBean.getResult().getResultCode();
                        // The server's resultCode overwrites the vipOpen flag that loadAccountInfo
                        // also writes.
                        AppHelper.putConfigString("vipOpen", vipOpen);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View payView = View.inflate(context, R.layout.dialog_pay, null);
                        TextView tvDesc = payView.findViewById(R.id.tv_desc);
                        tvDesc.setText(getString(R.string.pay_success_info));
                        Button btnPaid = payView.findViewById(R.id.btn_paid);
                        // Not cancelable, so the only way out is the button, which dismisses the
                        // dialog and reloads the account header.
                        builder.setCancelable(false);
                        builder.setView(payView);
                        final AlertDialog alertDialog = builder.show();
                        //添加支付成功的按钮
                        btnPaid.setOnClickListener(v -> {
                            //刷新账户信息
                            alertDialog.dismiss();
                            refreshAccount(MemberRenewActivity.this);
                        });
                    } else if (returnCode.contains("9990")) {
                        // 9990 hands off to postAppInfo with MemberRenewRefreshCallback.
                        AppHelper.postAppInfo(context, new MemberRenewRefreshCallback(this));
                    } else if (returnCode.contains("9991")) {
                        showToast(orderBean.getErrorMsg());
                        AppHelper.removeConfig("token");
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(orderBean.getErrorMsg());
                    }
                }, throwable -> {
                    Log.i(tag, String.valueOf(throwable.getMessage()));
                    showToast(throwable.getMessage());
                });
    }
}
