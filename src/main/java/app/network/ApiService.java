/*
 * Retrofit interface for the app server: every call is a POST that sends a prepared RequestBody
 * and yields an RxJava Observable of the parsed bean. Several names share one path and reply type:
 * account/info, account/get, product/list and order/payinfo each have two methods, and
 * order/result has three. Paths have no leading slash, so Retrofit resolves them under the base
 * URL's own path.
 */
package app.network;

import com.meldavan.duanshipinqushuiyin.entities.AccountBean;
import com.meldavan.duanshipinqushuiyin.entities.BaseBean;
import com.meldavan.duanshipinqushuiyin.entities.CancelAccount;
import com.meldavan.duanshipinqushuiyin.entities.FeedBackBean;
import com.meldavan.duanshipinqushuiyin.entities.LoginBean;
import com.meldavan.duanshipinqushuiyin.entities.LogoutBean;
import com.meldavan.duanshipinqushuiyin.entities.NewAccount;
import com.meldavan.duanshipinqushuiyin.entities.OrderBean;
import com.meldavan.duanshipinqushuiyin.entities.OrderResultBean;
import com.meldavan.duanshipinqushuiyin.entities.PayInfoBean;
import com.meldavan.duanshipinqushuiyin.entities.PaymodeBean;
import com.meldavan.duanshipinqushuiyin.entities.Product;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app server's API; names that are one request share one path.
 */
public interface ApiService {

    @POST("account/info")
    Observable<NewAccount> postInfo(@Body RequestBody body);

    @POST("account/info")
    Observable<NewAccount> getNewAccount(@Body RequestBody body);

    @POST("account/get")
    Observable<AccountBean> getAccount(@Body RequestBody body);

    @POST("account/get")
    Observable<AccountBean> getAccountInfo(@Body RequestBody body);

    /**
     * The reply is decoded as plain BaseBean, so only the common fields come back from the code
     * request.
     */
    @POST("sms/code")
    Observable<BaseBean> requestVerifyCode(@Body RequestBody body);

    @POST("account/login")
    Observable<LoginBean> login(@Body RequestBody body);

    @POST("account/logout")
    Observable<LogoutBean> requestLogout(@Body RequestBody body);

    @POST("account/cancel")
    Observable<CancelAccount> cancelAccount(@Body RequestBody body);

    @POST("feedback")
    Observable<FeedBackBean> feedback(@Body RequestBody body);

    @POST("product/list")
    Observable<Product> getProducts(@Body RequestBody body);

    @POST("product/list")
    Observable<Product> fetchProducts(@Body RequestBody body);

    @POST("pay/modes")
    Observable<PaymodeBean> getPayModes(@Body RequestBody body);

    @POST("order/create")
    Observable<OrderBean> createOrder(@Body RequestBody body);

    @POST("order/payinfo")
    Observable<PayInfoBean> submitOrder(@Body RequestBody body);

    @POST("order/payinfo")
    Observable<PayInfoBean> getPayInfo(@Body RequestBody body);

    /**
     * All three order/result names decode into OrderResultBean, so they send the same request and
     * differ only in the name the caller uses.
     */
    @POST("order/result")
    Observable<OrderResultBean> queryOrder(@Body RequestBody body);

    @POST("order/result")
    Observable<OrderResultBean> confirmOrder(@Body RequestBody body);

    @POST("order/result")
    Observable<OrderResultBean> queryPayResult(@Body RequestBody body);
}
