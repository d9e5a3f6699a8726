package app.network;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. The system property "app.baseUrl", when set, replaces the base
 * URL the callers name, so runs and tests reach a server on this machine.
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;
    private Context context;

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Keeps the application context only, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public Retrofit.Builder baseUrl(String baseUrl) {
        // Each call builds a new OkHttpClient and returns an unbuilt builder; the caller adds
        // build() and creates the service. Retrofit requires the base URL to end with "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("app.baseUrl", baseUrl) + "/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
