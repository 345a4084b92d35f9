package payserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in of the pay server on this machine, not a billing or sign-in service: it records each
 * charge as an order and answers it unpaid (only tests override paid), lists the orders for the
 * history, keeps a password per account and serves a help text. A request without token gets 401.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=payserver.PayServerStub -Dexec.classpathScope=test
 */
public class PayServerStub implements HttpHandler {
    /** The port of the plug-in's PAY_SERVER_URL. */
    public static final int PORT = 8765;
    private static final Gson GSON = new Gson();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new PayServerStub().start(PORT);
        System.out.println("pay server stand-in listening on http://127.0.0.1:" + PORT + "/pay");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> request = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        byte[] body = GSON.toJson(answer(request)).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer {msgCode, msgTip, responseData} to a request of the plug-in's extras. */
    public synchronized Map<String, Object> answer(Map<String, Object> request) {
        Map<?, ?> appInfo = (Map<?, ?>) request.get("app_info_type");
        if (appInfo == null || appInfo.get("token") == null) {
            return reply(401, "登录已失效，请重新进入", null);
        }
        String account = (String) appInfo.get("skyId");
        switch (number(request, "request_type_tag")) {
        case 1001:
            return reply(200, null, GSON.toJson(Map.of("title", "<b>充值帮助</b>",
                    "data", "选好卡类型，输入<b>卡号</b>和<b>密码</b>后支付。<br/>有问题请联系游戏客服。")));
        case 1002:
            return charge(request, account);
        case 1004:
            return history(request);
        case 1005:
            passwords.put(account, (String) request.get("new_password_tag"));
            return reply(200, "密码已修改", null);
        case 1006:
            return signIn((String) request.get("user_name_tag"), (String) request.get("password_tag"));
        default:
            return reply(400, "未知的请求", null);
        }
    }

    /** The stand-in takes no money, so no charge is paid; tests override this. */
    protected boolean paid(Map<String, Object> charge) {
        return false;
    }

    private Map<String, Object> charge(Map<String, Object> request, String account) {
        boolean paid = paid(request);
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", request.get("orderId_tag"));
        order.put("productName", request.get("productName_tag"));
        order.put("price", request.get("price_tag"));
        order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("status", paid ? "已支付" : "未支付");
        order.put("account", account);
        order.put("millis", System.currentTimeMillis());
        orders.add(order);
        if (!paid) {
            return reply(402, "充值卡未能支付，订单未付款", null);
        }
        return reply(200, "支付成功", "msg_code=101&3rdpay_status=200&pay_price=" + order.get("price")
                + "&skyChargeId=" + orders.size());
    }

    /** One page of the orders of the last days_tag days, newest first. */
    private Map<String, Object> history(Map<String, Object> request) {
        long since = System.currentTimeMillis() - number(request, "days_tag") * 86400000L;
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if ((Long) orders.get(i).get("millis") >= since) {
                found.add(orders.get(i));
            }
        }
        int start = Math.min(number(request, "start_index_tag"), found.size());
        int end = Math.min(start + number(request, "items_perpage_tag"), found.size());
        return reply(200, null, GSON.toJson(found.subList(start, end)));
    }

    /** A name with no password yet keeps the one given; the balance is the sum of its paid orders. */
    private Map<String, Object> signIn(String name, String password) {
        String kept = passwords.putIfAbsent(name, password);
        if (kept != null && !kept.equals(password)) {
            return reply(403, "账号或密码错误", null);
        }
        int balance = 0;
        for (Map<String, Object> order : orders) {
            if (name.equals(order.get("account")) && "已支付".equals(order.get("status"))) {
                balance += Integer.parseInt((String) order.get("price"));
            }
        }
        return reply(200, "登录成功", GSON.toJson(Map.of("number", name, "balance", balance)));
    }

    private static int number(Map<String, Object> request, String key) {
        return ((Number) request.get(key)).intValue();
    }

    private static Map<String, Object> reply(int code, String tip, String data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("msgCode", code);
        answer.put("msgTip", tip);
        answer.put("responseData", data);
        return answer;
    }
}
