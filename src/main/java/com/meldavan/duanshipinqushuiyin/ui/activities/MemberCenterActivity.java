/*
 * Runs the membership purchase screen: a grid of feature entries, a horizontal list of products
 * loaded from the server, and a payment flow. Each server call runs on the io scheduler, and its
 * result is observed on the main thread. The pay-mode dialog's pay button calls createOrder, the
 * new order id goes to submitPayOrder, and that method either runs the Alipay PayTask on a worker
 * thread and reports through handler, or sends a WeChat PayReq. After an Alipay success,
 * showVipOpenedDialog queries the order. productId, payChannel and the stored "price" and
 * "orderId" config values carry state between these steps.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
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

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.entities.AliPayResult;
import com.meldavan.duanshipinqushuiyin.entities.MenuBean;
import com.meldavan.duanshipinqushuiyin.entities.PaymodeBean;
import com.meldavan.duanshipinqushuiyin.entities.Product;
import com.meldavan.duanshipinqushuiyin.entities.WeChatPayEntity;

import app.util.LogUtils;
import app.common.AppHelper;
import app.adapter.MenuAdapter;
import app.adapter.PaymodeAdapter;
import app.adapter.ProductAdapter;
import app.ui.callback.MemberCenterCallback;
import app.ui.callback.SubmitPayOrderCallback;
import app.ui.callback.CreateOrderCallback;
import app.ui.callback.OpenPayModeCallback;
import app.ui.callback.LoadProductListCallback;
import app.ui.callback.WeChatPayTypeToken;
import app.util.ToolbarHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends BaseActivity {

    public RecyclerView mRVMenu;
    public RecyclerView mRVMember;
    public Button mBTNOpen;

    /**
     * Kept in step with menuNames by index; initViews pairs element i of each array, so both must
     * have the same length.
     */
    public int[] menuResIds = {2131492895, 2131492896, 2131492897, 2131492898, 2131492899, 2131492894, 2131492901, 2131492900};
    public String[] menuNames = {"更改封面", "抹掉水印", "自由剪裁", "图片去水印", "MD5转码", "更改背景音", "添加水印", "其他功能"};
    /**
     * Filled in initViews, then handed to menuAdapter in initData.
     */
    public List<MenuBean> menuList =  new ArrayList<>();
    public MenuAdapter menuAdapter;
    public ProductAdapter productAdapter;

    /**
     * Defaults to the first product that loadProductList returns and is replaced when the user
     * taps a product; createOrder sends it.
     */
    public String productId;
    /**
     * Set when the pay-mode dialog opens and changed by taps in it; the value "ALIPAY" selects the
     * Alipay path in submitPayOrder, and any other value selects WeChat.
     */
    public String payChannel;

    // 以下静态方法供回调类调用
    public static void callShowVipOpenedDialog(MemberCenterActivity activity) {
        activity.showVipOpenedDialog();
    }

    public static void callSubmitPayOrder(MemberCenterActivity activity, String orderId) {
        activity.submitPayOrder(orderId);
    }

    public static void callCreateOrder(MemberCenterActivity activity) {
        activity.createOrder();
    }

    public static void callShowPayModeDialog(MemberCenterActivity activity) {
        activity.showPayModeDialog();
    }

    public static void callLoadProductList(MemberCenterActivity activity) {
        activity.loadProductList();
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("会员中心");
        toolbarHelper.onBackPressed(view -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void initViews() {
        // Builds one MenuBean per icon id, named with the string at the same index.
        for (int i = 0; i <menuResIds.length; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.setResId(menuResIds[i]);
            menuBean.setName(menuNames[i]);
            menuList.add(menuBean);
        }
        // A network type of 0 is treated as offline: the user gets a toast and the product list is
        // not requested.
        if(AppHelper.getNetworkType(context) == 0)  {
            showToast("网络连接异常~");
            return;
        }
        loadProductList();
    }

    @Override
    public void initListener() {
        menuAdapter.setOnMenuClickListener(menuBean -> {
            switch (menuBean.getResId()) {
                default:
                    return;
            }
        });
        // A tap stores the product id and its discount price; showPayModeDialog later reads that
        // price back from config.
        productAdapter.setOnProductClickListener(result -> {
            productId = result.getProductId();
            AppHelper.putConfigFloat("price", result.getDiscountPrice());
        });
    }

    @Override
    public void initData() {
        menuAdapter = new MenuAdapter(context);
        // Menu entries are laid out five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        mRVMenu.setLayoutManager(gridLayoutManager);
        mRVMenu.setAdapter(menuAdapter);

        menuAdapter.addMenus(menuList);

        productAdapter = new ProductAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // No adapter is attached here; loadProductList attaches productAdapter only once it has a
        // non-empty list.
        mRVMember.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onClick(View view) {
        if(AppHelper.getNetworkType(context) == 0)  {
            showToast("网络连接异常~");
            return;
        }
        // The purchase flow always starts by fetching payment modes; the order itself is created
        // later from the dialog.
        showPayModeDialog();
    }

    /**
     *  创建订单
     */
    public final void createOrder() {
        // buildRequestParams supplies the shared base fields, and productId is added on top of
        // them.
        JSONObject jsonObject = AppHelper.buildRequestParams();
        try {
            jsonObject.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Each response is one entity whose success flag decides between continuing the flow and
        // handling a return code.
        AppHelper.getApiService().createOrder(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderEntity -> {
                    boolean success = orderEntity.isSuccess();
                    String returnCode = orderEntity.getReturnCode();
                    if (success) {
                        String result = orderEntity.getResult();
                        LogUtils.log("createOrder.result: ", result, tag);
                        // Connectivity is checked again between the two calls, because the user
                        // may have gone offline while the order was being created.
                        if(AppHelper.getNetworkType(context) == 0)  {
                            showToast("网络连接异常~");
                            return;
                        }
                        submitPayOrder(result);
                    } else {
                        // For return codes containing "9990", control goes to
                        // AppHelper.postAppInfo with a callback that holds this activity; the
                        // static call* methods above are how such callbacks reach the private
                        // flow.
                        if(returnCode.contains("9990")) {
                            AppHelper.postAppInfo(context, new CreateOrderCallback(this));
                        } else {
                            // A return code containing "9991" clears the saved token and opens
                            // LoginActivity; the error message is shown in both this case and the
                            // plain-error case.
                            boolean code = returnCode.contains("9991");
                            showToast(orderEntity.getErrorMsg());
                            if (code) {
                                AppHelper.removeConfig("token");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }, throwable -> Log.i(tag, String.valueOf(throwable.getMessage())));
    }

    /**
     * A Handler made with no arguments uses the looper of the thread that creates it, here the
     * activity's main thread, so the Alipay result delivered from the worker thread is handled on
     * the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RQF_ALIPAY) {
                // msg.obj is the map that payV2 returned, put there by the pay runnable in
                // submitPayOrder.
                AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                Log.d(tag, "handleMessage: " + aliPayResult.toString());
                String resultInfo = aliPayResult.getResult();
                Log.d(tag, "handleMessage: resultInfo: " + resultInfo);
                String resultStatus = aliPayResult.getResultStatus();
                Log.d(tag, "handleMessage: resultStatus: " + resultStatus);
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    callShowVipOpenedDialog(MemberCenterActivity.this);
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast(getString(R.string.alipay_faild));
                    }
                }
            }
        }
    };

    /**
     * A tag that links the message sent by the pay runnable to the branch in handleMessage.
     */
    private static final int RQF_ALIPAY = 15;

    /**
     *	提交订单支付参数
     */
    public final void submitPayOrder(String orderId) {
        // Unlike the other requests, this body is built field by field instead of starting from
        // buildRequestParams.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", AppHelper.getConfigString("accountId", ""));
            jsonObject.put("appId", "");
            jsonObject.put("appName", "DUANSHIPINQUSHUIYIN_MELDAVAN");
            // The order id is saved to config so that showVipOpenedDialog can query it after the
            // payment round trip.
            AppHelper.putConfigString("orderId", orderId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("payChannel", payChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AppHelper.getApiService().submitOrder(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(payModeEntity -> {
                    boolean success = payModeEntity.isSuccess();
                    String returnCode = payModeEntity.getReturnCode();
                    if (success) {
                        String payInfo = payModeEntity.getResult().getPayInfo();
                        LogUtils.log("submitOrder.result: ", payInfo, tag);
                        if (payChannel.equals("ALIPAY")) {
                            // payV2 blocks until the payment screen finishes, so it runs on its
                            // own thread and hands the result back through handler.
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(MemberCenterActivity.this);
                                Map<String, String> result = alipay.payV2(payInfo, true);
                                Message msg = new Message();
                                msg.what = RQF_ALIPAY;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            };
                            // 在子线程中调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else { // 微信支付
                            LogUtils.log("data: ", payInfo, tag);
                            // The API is created without an app id; the id comes from the server's
                            // pay info and is registered just before the request is sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                            Gson gson = new Gson();
                            // payInfo is parsed as JSON into the WeChat payment fields; a null
                            // result skips the request without any message.
                            WeChatPayEntity weChatPayEntity = gson.fromJson(payInfo, new WeChatPayTypeToken(MemberCenterActivity.this).getType());
                            if (null != weChatPayEntity) {
                                String appId = weChatPayEntity.getAppid();
                                Log.d(tag, "appId: " + appId);
                                // The app id is stored even when it is empty, and the empty check
                                // then ends the flow without a toast.
                                AppHelper.putConfigString("appId", appId);
                                if (TextUtils.isEmpty(appId)) return;
                                api.registerApp(appId);
                                PayReq req = new PayReq();
                                req.appId = appId;
                                req.partnerId = weChatPayEntity.getPartnerid();
                                req.prepayId = weChatPayEntity.getPrepayid();
                                req.packageValue = weChatPayEntity.getPackageValue();
                                req.nonceStr = weChatPayEntity.getNoncestr();
                                req.timeStamp = weChatPayEntity.getTimestamp();
                                req.sign = weChatPayEntity.getSign();
                                Log.d(tag, LogUtils.newBuilder("sign: ").append(req.sign).toString());
                                // A true result only means the request was handed to WeChat; this
                                // method never learns whether the payment succeeded.
                                boolean result = api.sendReq(req);
                                Log.d(tag, "payWechat: result:" + result);
                                showToast(result ? "正在调起请稍候..." : "调起微信失败");
                                Log.d(tag, "payWechat: result:" + result);
                            }
                        }
                    } else {
                        if (returnCode.contains("9990")) {
                            // The same return-code handling as createOrder, except that the order
                            // id is passed to the callback so the submission can refer to the same
                            // order.
                            AppHelper.postAppInfo(context, new SubmitPayOrderCallback(this, orderId));
                        } else if(returnCode.contains("9991")) {
                            showToast(payModeEntity.getErrorMsg());
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(payModeEntity.getErrorMsg());
                        }
                    }
                }, throwable -> Log.d(tag, String.valueOf(throwable.getMessage())));
    }

    /**
     *   支付方式弹框
     */
    public final void showPayModeDialog() {
        JSONObject jsonObject = AppHelper.buildRequestParams();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AppHelper.getApiService().getPayModes(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymodeBean -> {
                    boolean success = paymodeBean.isSuccess();
                    String returnCode = paymodeBean.getReturnCode();
                    if (success) {
                        List<PaymodeBean.PayMode> payModeList = paymodeBean.getResult();
                        Log.d(tag, LogUtils.newBuilder("size: ").append(payModeList.size()).toString());
                        // Shows the price stored by the last product load or tap; if nothing was
                        // stored, it falls back to 0.0.
                        float price = AppHelper.getConfigFloat("price", 0f);
                        // A theme id of 0 makes the dialog use the context's default dialog theme.
                        AppCompatDialog baseDialog = new AppCompatDialog(context, 0);
                        View dialogView = View.inflate(context, R.layout.dialog_pay_mode, null);
                        baseDialog.setContentView(dialogView);
                        ImageView mIVClose = dialogView.findViewById(R.id.iv_close);
                        TextView mTVPrices = dialogView.findViewById(R.id.tv_prices);
                        mTVPrices.setText(String.valueOf(price));
                        RecyclerView mRVPayments = dialogView.findViewById(R.id.rv_payments);
                        Button mBTNPay = dialogView.findViewById(R.id.btn_pay);
                        PaymodeAdapter paymodeAdapter = new PaymodeAdapter(context);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        mRVPayments.setLayoutManager(layoutManager);
                        mRVPayments.setAdapter(paymodeAdapter);
                        paymodeAdapter.addPaymodes(payModeList);
                        // The first returned mode becomes the channel until the user taps another
                        // one, so a pay press with no tap still has a channel set.
                        payChannel = payModeList.get(0).getType();
                        paymodeAdapter.setOnPaymodeClickListener(paymode -> payChannel = paymode.getType());
                        baseDialog.show();

                        mIVClose.setOnClickListener(v -> baseDialog.dismiss());
                        // The dialog closes before the connectivity check, so an offline press
                        // shows the toast and leaves the dialog closed.
                        mBTNPay.setOnClickListener(v -> {
                            baseDialog.dismiss();
                            if (AppHelper.getNetworkType(context) == 0) {
                                showToast("网络连接异常~");
                                return;
                            }
                            // 创建用户的订单
                            createOrder();
                        });
                    } else {
                        if(returnCode.contains("9990")) {
                            AppHelper.postAppInfo(context, new OpenPayModeCallback(this));
                        } else if(returnCode.contains("9991")) {
                            showToast(paymodeBean.getErrorMsg());
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(paymodeBean.getErrorMsg());
                        }
                    }
                }, throwable -> Log.i(tag, String.valueOf(throwable.getMessage())));
    }

    /**
     * 查询产品列表
     */
    public final void loadProductList() {
        // Runs from initViews when online, and through callLoadProductList for the callback
        // classes.
        JSONObject jsonObject = AppHelper.buildRequestParams();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AppHelper.getApiService().getProducts(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(productBean -> {
                    boolean success = productBean.isSuccess();
                    String returnCode = productBean.getReturnCode();
                    if (success) {
                        List<Product.Result> productList = productBean.getResult();
                        // With an empty list the adapter is never attached, and productId and the
                        // price stay at their earlier values.
                        if(productList.size() > 0) {
                            Product.Result result = productList.get(0);
                            // The first product is preselected, so pressing pay without tapping a
                            // product buys it at this price.
                            AppHelper.putConfigFloat("price", result.getDiscountPrice());
                            productId = result.getProductId();
                            mRVMember.setAdapter(productAdapter);
                            productAdapter.addProducts(productList);
                        } else showToast("暂无产品信息");
                    } else {
                        if(returnCode.contains("9990")) {
                            AppHelper.postAppInfo(context, new LoadProductListCallback(this));
                        } else if(returnCode.contains("9991")) {
                            showToast(productBean.getErrorMsg());
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(productBean.getErrorMsg());
                        }
                    }
                }, throwable -> Log.i(tag, String.valueOf(throwable.getMessage())));
    }

    /**
     * 查询订单结果并提示开通完成
     */
    public final void showVipOpenedDialog() {
        // Reads the id saved by submitPayOrder; if none was saved, an empty string is sent.
        String orderId = AppHelper.getConfigString("orderId", "");
        JSONObject jsonObject = AppHelper.buildRequestParams();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AppHelper.getApiService().queryOrder(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfo -> {
                    boolean success = orderInfo.isSuccess();
                    String returnCode = orderInfo.getReturnCode();
                    if (success) {
                        // The server's result code is stored under "vipOpen" for other screens to
                        // read.
                        String vipOpen = orderInfo.getResult().getResultCode();
                        AppHelper.putConfigString("vipOpen", vipOpen);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // 支付完成后
                        View builderView = View.inflate(context, R.layout.dialog_order_complete, null);
                        TextView mTVMessage = builderView.findViewById(R.id.tv_message);
                        mTVMessage.setText(this.getString(R.string.order_open_vip_complete));
                        TextView mTVSure = builderView.findViewById(R.id.tv_sure);
                        Button mBTNCancel = builderView.findViewById(R.id.btn_cancel);
                        mBTNCancel.setVisibility(View.GONE);
                        // The dialog cannot be cancelled and its cancel button is hidden, so
                        // tv_sure is the only way out, and it also finishes the activity.
                        builder.setCancelable(false);
                        builder.setView(builderView);
                        AlertDialog alertDialog = builder.show();
                        mTVSure.setOnClickListener(view -> {
                            alertDialog.dismiss();
                            finish();
                        });
                    } else {
                        if(returnCode.contains("9990")) {
                            AppHelper.postAppInfo(context, new MemberCenterCallback(this));
                        } else if(returnCode.contains("9991")) {
                            showToast(orderInfo.getErrorMsg());
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(orderInfo.getErrorMsg());
                        }
                    }
                }, throwable -> {
                    Log.i(tag, String.valueOf(throwable.getMessage()));
                    showToast(throwable.getMessage());
                });
    }

    /**
     * Only calls through to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
