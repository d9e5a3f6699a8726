package app.network.cache;

import app.network.RetrofitFactory;

public class ServiceHolder {

    public Object apiService;
    public Object apiServiceAlt;

    public static ServiceHolder instance = null;

    public static ServiceHolder getInstance() {
        // The outer null check skips locking once the holder exists. The inner check, made under
        // the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ServiceHolder.class) {
                if (instance == null) {
                    instance = new ServiceHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a cached service: one for the main host, another shared by any other base URL.
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz, String baseUrl) {
        if (baseUrl.equals("https://api.example")) {
            if (apiService == null) {
                synchronized (ServiceHolder.class) {
                    if (apiService == null) {
                        apiService = RetrofitFactory.getInstance().baseUrl(baseUrl).build().create(clazz);
                    }
                }
            }
            return (T) apiService;
        }
        if (apiServiceAlt == null) {
            synchronized (ServiceHolder.class) {
                if (apiServiceAlt == null) {
                    apiServiceAlt = RetrofitFactory.getInstance().baseUrl(baseUrl).build().create(clazz);
                }
            }
        }
        return (T) apiServiceAlt;
    }
}
