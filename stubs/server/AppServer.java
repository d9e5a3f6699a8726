/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server (JDK HttpServer, Gson) that
 * answers every ApiService path with JSON in the beans' shapes and keeps accounts, tokens, sessions,
 * feedback, cancellations and orders in memory. The SMS service is stood in for by printing each
 * verify code on the console; payments are never made here: an order stays unpaid unless a test's
 * own call to markPaid(orderId) marks it.
 * Start: java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/server/AppServer.java 8080
 * (tests: AppServer.start(0) on a free loopback port)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AppServer {

    static final long DAY = 24L * 3600 * 1000;
    static final int CANCEL_DAYS = 15;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final AtomicLong SEQ = new AtomicLong(1000);
    static final Map<String, String> codes = new ConcurrentHashMap<>();        // mobile -> last code
    static final Map<String, Account> accounts = new ConcurrentHashMap<>();    // accountId -> account
    static final Map<String, String> tokens = new ConcurrentHashMap<>();       // token -> accountId
    static final Map<String, Boolean> sessions = new ConcurrentHashMap<>();    // accountIds with a live session
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    static final Map<String, List<String>> feedbacks = new ConcurrentHashMap<>(); // accountId -> contents
    static Object[][] PRODUCTS = {     // productId, name, discountPrice, days
            {"VIP_MONTH", "月度会员", 19.9f, 30}, {"VIP_QUARTER", "季度会员", 49.9f, 90},
            {"VIP_YEAR", "年度会员", 99f, 365}};
    static HttpServer server;

    static class Account {
        String id, mobile, headImg = "";
        long vipExpire, cancelApplied;
    }

    static class Order {
        String id, accountId, productId, channel;
        boolean paid;
    }

    /** A failure answer: the code goes in both errorCode and returnCode. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AppServer listening on http://127.0.0.1:" + port);
    }

    /** Starts the server on the loopback port (0 = a free one) and returns the bound port. */
    public static synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", AppServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The last verify code sent to this mobile (what the SMS would have carried). */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** A test's own call: the order is paid, and its account becomes VIP for the product's days. */
    public static void markPaid(String orderId) {
        Order order = orders.get(orderId);
        Account account = accounts.get(order.accountId);
        for (Object[] p : PRODUCTS) {
            if (p[0].equals(order.productId) && !order.paid) {
                order.paid = true;
                account.vipExpire = Math.max(System.currentTimeMillis(), account.vipExpire) + (int) p[3] * DAY;
            }
        }
    }

    /** Ends the account's session (not its tokens), so its next call answers 9990 until postInfo. */
    public static void expireSession(String accountId) {
        sessions.remove(accountId);
    }

    public static List<String> feedbackOf(String accountId) {
        return feedbacks.getOrDefault(accountId, new ArrayList<>());
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            JsonElement json = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            answer.put("result", route(exchange.getRequestURI().getPath(), body));
            answer.put("success", true);
            answer.put("returnCode", "0000");
        } catch (Fail f) {
            answer.put("success", false);
            answer.put("errorCode", f.code);
            answer.put("returnCode", f.code);
            answer.put("errorMsg", f.getMessage());
        } catch (RuntimeException e) {
            answer.put("success", false);
            answer.put("errorCode", "1000");
            answer.put("returnCode", "1000");
            answer.put("errorMsg", "请求格式错误: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Object route(String path, JsonObject body) throws Fail {
        switch (path) {
            case "/sms/code": {
                String mobile = str(body, "mobile");
                if (!mobile.matches("1[3-9]\\d{9}")) throw new Fail("1001", "手机号格式不正确");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[sms] verify code for " + mobile + ": " + code);
                return null;
            }
            case "/account/login": {
                String mobile = str(body, "mobile");
                String code = codes.get(mobile);
                if (code == null || !code.equals(str(body, "verifyCode"))) throw new Fail("1002", "验证码错误");
                codes.remove(mobile);
                Account account = null;
                for (Account a : accounts.values()) if (a.mobile.equals(mobile)) account = a;
                if (account == null) {
                    account = new Account();
                    account.id = "A" + SEQ.incrementAndGet();
                    account.mobile = mobile;
                    accounts.put(account.id, account);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account.id);
                sessions.put(account.id, true);
                return map("accountId", account.id, "token", token);
            }
            case "/account/info": {
                String accountId = tokens.get(str(body, "token"));
                if (accountId == null) throw new Fail("9991", "登录已失效，请重新登录");
                sessions.put(accountId, true);
                return accountId;
            }
        }
        Account account = session(body);
        switch (path) {
            case "/account/get": {
                boolean vip = account.vipExpire > System.currentTimeMillis();
                Map<String, Object> result = map("type", vip ? "VIP" : "NORMAL", "mobile", account.mobile, "headImg", account.headImg);
                if (vip) {
                    result.put("vipExpireTime", time(account.vipExpire));
                    result.put("vipExpireDays", (int) ((account.vipExpire - System.currentTimeMillis() + DAY - 1) / DAY));
                }
                if (account.cancelApplied > 0) result.put("applyCancelTime", time(account.cancelApplied));
                return result;
            }
            case "/account/logout":
                sessions.remove(account.id);
                tokens.values().removeIf(account.id::equals);
                return true;
            case "/account/cancel": {
                if (account.cancelApplied == 0) account.cancelApplied = System.currentTimeMillis();
                long left = CANCEL_DAYS - (System.currentTimeMillis() - account.cancelApplied) / DAY;
                String applied = time(account.cancelApplied);
                return map("mobile", account.mobile, "applyCancelTime", applied, "day", String.valueOf(Math.max(0, left)),
                        "applyTime", applied, "finishTime", "");
            }
            case "/feedback": {
                String content = str(body, "content").trim();
                if (content.isEmpty()) throw new Fail("1003", "反馈内容不能为空");
                feedbacks.computeIfAbsent(account.id, k -> new ArrayList<>()).add(content);
                return true;
            }
            case "/product/list": {
                List<Object> list = new ArrayList<>();
                for (Object[] p : PRODUCTS) list.add(map("productId", p[0], "name", p[1], "discountPrice", p[2]));
                return list;
            }
            case "/pay/modes":
                return List.of(map("type", "ALIPAY", "desc", "支付宝支付"), map("type", "WECHAT", "desc", "微信支付"));
            case "/order/create": {
                product(str(body, "productId"));
                Order order = new Order();
                order.id = "O" + System.currentTimeMillis() + SEQ.incrementAndGet();
                order.accountId = account.id;
                order.productId = str(body, "productId");
                orders.put(order.id, order);
                return order.id;
            }
            case "/order/payinfo": {
                Order order = order(account, body);
                order.channel = str(body, "payChannel");
                Object[] p = product(order.productId);
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                if ("ALIPAY".equals(order.channel)) {
                    String biz = GSON.toJson(map("out_trade_no", order.id, "total_amount", String.format("%.2f", (float) p[2]),
                            "subject", p[1], "product_code", "QUICK_MSECURITY_PAY"));
                    String content = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                            + "&sign_type=RSA2&timestamp=" + time(System.currentTimeMillis()) + "&version=1.0";
                    return map("payInfo", content + "&sign=" + digest("SHA-256", content));
                }
                Map<String, Object> req = map("appid", "wx0000000000000000", "partnerid", "1900000000",
                        "prepayid", "wx" + order.id, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp);
                StringBuilder signed = new StringBuilder();
                for (String key : new java.util.TreeSet<>(req.keySet())) signed.append(key).append('=').append(req.get(key)).append('&');
                req.put("sign", digest("MD5", signed.append("key=stand-in").toString()).toUpperCase());
                return map("payInfo", GSON.toJson(req));
            }
            case "/order/result":
                return map("resultCode", order(account, body).paid ? "SUCCESS" : "NOTPAY");
            default:
                throw new Fail("1404", "未知接口 " + path);
        }
    }

    static Account session(JsonObject body) throws Fail {
        String accountId = str(body, "accountId");
        Account account = accounts.get(accountId);
        if (account == null || !sessions.containsKey(accountId)) throw new Fail("9990", "会话已过期");
        return account;
    }

    static Order order(Account account, JsonObject body) throws Fail {
        Order order = orders.get(str(body, "orderId"));
        if (order == null || !order.accountId.equals(account.id)) throw new Fail("1005", "订单不存在");
        return order;
    }

    static Object[] product(String productId) throws Fail {
        for (Object[] p : PRODUCTS) if (p[0].equals(productId)) return p;
        throw new Fail("1004", "产品不存在");
    }

    static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
