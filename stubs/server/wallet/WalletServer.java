/*
 * Stand-in for the wallet server the app talks to. It answers the app's form POSTs (see
 * HttpHelper.API) from in-memory state that every start() loads fresh from the seed file
 * wallet/seed.json on the classpath. There is no real SMS or payment network: captcha codes are
 * printed to stdout and pay parameters carry no real signature.
 *
 * Run: java -cp <classes>:<resources>:fastjson.jar wallet.WalletServer [port]   (default 8088)
 */
package wallet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class WalletServer {

    private static final String[] USER_FIELDS = {"userId", "tocken", "userName", "userPhone",
        "userIdCard", "money", "userHeadUrl", "payPwdStatus", "isIdentityVerify", "lastTime"};
    private static final String[] BILL_FIELDS = {"flowId", "type", "createtime", "amount",
        "mchName", "outTradeNo"};
    private static final String[] MSG_FIELDS = {"msgId", "category", "title", "content",
        "createDate", "pageUrl", "extras"};

    private final HttpServer server;
    private final Random random = new SecureRandom();

    private final JSONArray users;
    private final JSONArray companies;
    private final JSONArray giftCards;
    private final JSONArray orders;
    private final JSONArray bills;
    private final JSONArray messages;
    private final JSONArray forgetApplies = new JSONArray();
    private final Map<String, String> captchas = new HashMap<>();   // phone -> code
    private final Map<String, String> tempTokens = new HashMap<>(); // temp token -> phone
    private final Map<String, String> payTokens = new HashMap<>();  // pay token -> userId
    private final Map<String, byte[]> avatars = new HashMap<>();    // avatar id -> image bytes
    private int nextId = 1000;

    private WalletServer(int port) throws IOException {
        JSONObject seed = loadSeed();
        users = seed.getJSONArray("users");
        companies = seed.getJSONArray("companies");
        giftCards = seed.getJSONArray("giftCards");
        orders = seed.getJSONArray("orders");
        bills = seed.getJSONArray("bills");
        messages = seed.getJSONArray("messages");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh state from the seed; port 0 picks a free port. */
    public static WalletServer start(int port) {
        try {
            return new WalletServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last captcha code made for this phone, or null. */
    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    /** A copy of the forgotten-account applications received so far. */
    public synchronized JSONArray forgetApplies() {
        return (JSONArray) forgetApplies.clone();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        WalletServer s = start(port);
        System.out.println("wallet server at " + s.url());
    }

    private static JSONObject loadSeed() throws IOException {
        InputStream in = WalletServer.class.getClassLoader().getResourceAsStream("wallet/seed.json");
        if (in == null) {
            throw new IOException("resource wallet/seed.json not found");
        }
        try {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } finally {
            in.close();
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/avatar/")) {
                serveAvatar(ex, path);
                return;
            }
            Map<String, String> p = params(ex);
            JSONObject reply;
            synchronized (this) {
                reply = route(path, p);
            }
            int status = reply.getIntValue("code") == 404 ? 404 : 200;
            send(ex, status, "application/json;charset=utf-8", JSON.toJSONString(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String body = JSON.toJSONString(fail(500, "服务器内部错误"));
            send(ex, 500, "application/json;charset=utf-8", body);
        } finally {
            ex.close();
        }
    }

    private void serveAvatar(HttpExchange ex, String path) throws IOException {
        String id = path.substring("/avatar/".length()).replaceAll("\\.png$", "");
        byte[] image;
        synchronized (this) {
            image = avatars.get(id);
        }
        if (image == null) {
            send(ex, 404, "application/json;charset=utf-8", JSON.toJSONString(fail(404, "图片不存在")));
            return;
        }
        boolean jpeg = image.length > 1 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        send(ex, 200, jpeg ? "image/jpeg" : "image/png", image);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query string plus a url-encoded form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim(), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- replies ----

    private static JSONObject reply(int code, String message, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("message", message);
        if (data != null) {
            r.put("data", data);
        }
        r.put("timestamp", System.currentTimeMillis());
        return r;
    }

    private static JSONObject ok(Object data) {
        return reply(0, "成功", data);
    }

    private static JSONObject fail(int code, String message) {
        return reply(code, message, null);
    }

    private static JSONObject relogin() {
        return fail(401, "请重新登录");
    }

    // ---- routing ----

    private JSONObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/user/m/phoneCheck":
                return find(users, "userPhone", p.get("userPhone")) != null
                        ? ok(null) : fail(100001, "该手机号未注册");
            case "/user/m/idCardCheck":
                return find(users, "userIdCard", p.get("userIdCard")) != null
                        ? ok(null) : fail(100002, "该身份证号未注册");
            case "/user/m/loginPhone":
                return login(find(users, "userPhone", p.get("userPhone")), p.get("pwd"),
                        fail(100001, "该手机号未注册"));
            case "/user/m/loginIdCard":
                return login(find(users, "userIdCard", p.get("userIdCard")), p.get("pwd"),
                        fail(100002, "该身份证号未注册"));
            case "/user/m/code":
                return captcha(p);
            case "/user/m/codeTocken":
                return tempToken(p);
            case "/user/m/reg":
            case "/user/m/forgetPwd":
            case "/pay/m/setPayPwd":
                return setPassword(p, path);
            case "/user/m/forgetPhone":
                return forgetApply(p);
            case "/union/company/list/keyword":
                return searchCompany(p);
            case "/flow/m/list":
                return flowList(p);
            case "/flow/m/detail":
                return flowDetail(p);
            case "/message/m/categorySummary":
                return categorySummary(p);
            case "/message/m/makeReadCategory":
                return makeReadCategory(p);
            case "/message/m/list":
                return messageList(p);
            case "/user/m/userInfo": {
                JSONObject user = authed(p);
                return user == null ? relogin() : ok(pick(user, USER_FIELDS));
            }
            case "/pay/m/giftCard":
                return giftCard(p);
            case "/pay/m/wxpaySign":
            case "/pay/m/alipaySign":
                return paySign(p, path.endsWith("wxpaySign"));
            case "/pay/m/pwdCheck":
                return pwdCheck(p);
            case "/pay/m/payOrder":
                return payOrder(p);
            case "/user/m/updateUserHeadBase64":
                return updateAvatar(p);
            default:
                return fail(404, "接口不存在");
        }
    }

    // ---- accounts ----

    private JSONObject login(JSONObject user, String pwd, JSONObject unknown) {
        if (user == null) {
            return unknown;
        }
        if (pwd == null || !pwd.equals(user.getString("loginPwd"))) {
            return fail(100003, "密码错误");
        }
        user.put("tocken", newToken());
        user.put("lastTime", System.currentTimeMillis());
        return ok(pick(user, USER_FIELDS));
    }

    private JSONObject captcha(Map<String, String> p) {
        String phone = p.get("userPhone");
        if (isEmpty(phone)) {
            return fail(100005, "请输入手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(phone, code);
        System.out.println("captcha for " + phone + ": " + code);
        return reply(0, "验证码已发送", null);
    }

    private JSONObject tempToken(Map<String, String> p) {
        String phone = p.get("userPhone");
        String code = captchas.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            return fail(100007, "验证码错误");
        }
        String token = newToken();
        tempTokens.put(token, phone);
        return ok(token);
    }

    /** With a temporary token for the phone: REGISTER (create the user), FORGET_PASSWD or SET_PAY_PASSWD. */
    private JSONObject setPassword(Map<String, String> p, String path) {
        boolean register = path.endsWith("/reg");
        String phone = p.get("userPhone");
        String token = p.get("tocken");
        if (isEmpty(phone) || token == null || !phone.equals(tempTokens.get(token))) {
            return fail(100008, "验证已失效，请重新获取验证码");
        }
        if (isEmpty(p.get("pwd"))) {
            return fail(100006, "请设置密码");
        }
        JSONObject user = find(users, "userPhone", phone);
        if (register && user != null) {
            return fail(100004, "该手机号已注册");
        }
        if (!register && user == null) {
            return fail(100001, "该手机号未注册");
        }
        if (register) {
            user = new JSONObject(true);
            user.put("userId", String.valueOf(10001 + users.size()));
            user.put("userName", phone);
            user.put("userPhone", phone);
            user.put("payPwd", "");
            user.put("money", 0L);
            user.put("payPwdStatus", 0);
            user.put("isIdentityVerify", 0);
            users.add(user);
        }
        tempTokens.remove(token);
        if (path.endsWith("/setPayPwd")) {
            user.put("payPwd", p.get("pwd"));
            user.put("payPwdStatus", 1);
            return reply(0, "支付密码已设置", null);
        }
        user.put("loginPwd", p.get("pwd"));
        return reply(0, register ? "注册成功" : "密码已重置", null);
    }

    private JSONObject forgetApply(Map<String, String> p) {
        JSONObject apply = new JSONObject(true);
        for (String key : new String[] {"userName", "userPhone", "userIdCard"}) {
            if (isEmpty(p.get(key))) {
                return fail(100009, "请填写完整的申请信息");
            }
            apply.put(key, p.get(key));
        }
        apply.put("companyId", p.get("companyId"));
        apply.put("createDate", System.currentTimeMillis());
        forgetApplies.add(apply);
        return reply(0, "申请已提交", null);
    }

    private JSONObject searchCompany(Map<String, String> p) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        JSONArray found = new JSONArray();
        for (JSONObject c : rows(companies)) {
            if (c.getString("companyName").contains(keyword)) {
                found.add(pick(c, "companyId", "companyName"));
            }
        }
        // The app expects an empty object, not an empty array, when nothing matches.
        return ok(found.isEmpty() ? new JSONObject() : found);
    }

    private JSONObject updateAvatar(Map<String, String> p) {
        JSONObject user = authed(p);
        if (user == null) {
            return relogin();
        }
        byte[] image;
        try {
            image = Base64.getDecoder().decode(p.getOrDefault("userHead", ""));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null || image.length == 0) {
            return fail(304001, "头像图片无效");
        }
        String id = user.getString("userId") + "_" + nextId++;
        avatars.put(id, image);
        String url = url() + "/avatar/" + id + ".png";
        user.put("userHeadUrl", url);
        return ok(url);
    }

    // ---- bills ----

    private JSONObject flowList(Map<String, String> p) {
        String userId = p.get("userId");
        if (find(users, "userId", userId) == null) {
            return relogin();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject b : rows(bills)) {
            if (b.getString("userId").equals(userId)) {
                mine.add(pick(b, BILL_FIELDS));
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
        return page(mine, p);
    }

    private JSONObject flowDetail(Map<String, String> p) {
        JSONObject bill = find(bills, "flowId", p.get("flowId"));
        return bill == null ? fail(200001, "账单不存在") : ok(pick(bill, BILL_FIELDS));
    }

    /** Adds a bill and the wallet message that tells of it. */
    private JSONObject addBill(JSONObject user, String type, long amount, String mchName,
            String outTradeNo, String state) {
        long now = System.currentTimeMillis();
        JSONObject bill = new JSONObject(true);
        bill.put("flowId", "F" + nextId++);
        bill.put("userId", user.getString("userId"));
        bill.put("type", type);
        bill.put("createtime", now);
        bill.put("amount", amount);
        bill.put("mchName", mchName);
        bill.put("outTradeNo", outTradeNo != null ? outTradeNo : "T" + now + nextId++);
        bills.add(bill);

        JSONObject extras = new JSONObject(true);
        extras.put("flowId", bill.getString("flowId"));
        extras.put("amount", amount);
        JSONObject msg = new JSONObject(true);
        msg.put("msgId", "M" + nextId++);
        msg.put("userId", user.getString("userId"));
        msg.put("category", "WALLET");
        msg.put("title", state);
        msg.put("content", String.format("%s %.2f 元（%s）", type, Math.abs(amount) / 100.0, mchName));
        msg.put("createDate", String.valueOf(now));
        msg.put("pageUrl", "");
        msg.put("extras", extras);
        msg.put("read", false);
        messages.add(msg);
        return bill;
    }

    // ---- messages ----

    /** The user's messages, newest first, optionally of one category. */
    private List<JSONObject> messagesOf(String userId, String category) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : rows(messages)) {
            if (m.getString("userId").equals(userId)
                    && (category == null || m.getString("category").equals(category))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(b.getString("createDate")),
                Long.parseLong(a.getString("createDate"))));
        return mine;
    }

    private JSONObject categorySummary(Map<String, String> p) {
        String userId = p.get("userId");
        if (find(users, "userId", userId) == null) {
            return relogin();
        }
        // Categories keep the order they first appear in the seed; lastMsg is the newest one.
        Map<String, JSONObject> summary = new LinkedHashMap<>();
        for (JSONObject m : rows(messages)) {
            if (m.getString("userId").equals(userId) && !summary.containsKey(m.getString("category"))) {
                JSONObject row = new JSONObject(true);
                row.put("category", m.getString("category"));
                row.put("unRead", 0);
                summary.put(m.getString("category"), row);
            }
        }
        for (JSONObject m : messagesOf(userId, null)) {
            JSONObject row = summary.get(m.getString("category"));
            if (!row.containsKey("lastMsg")) {
                row.put("lastMsg", pick(m, MSG_FIELDS));
            }
            if (!m.getBooleanValue("read")) {
                row.put("unRead", row.getIntValue("unRead") + 1);
            }
        }
        return ok(new JSONArray(new ArrayList<Object>(summary.values())));
    }

    private JSONObject makeReadCategory(Map<String, String> p) {
        String userId = p.get("userId");
        if (find(users, "userId", userId) == null) {
            return relogin();
        }
        for (JSONObject m : messagesOf(userId, p.get("category"))) {
            m.put("read", true);
        }
        return ok(null);
    }

    private JSONObject messageList(Map<String, String> p) {
        String userId = p.get("userId");
        if (find(users, "userId", userId) == null) {
            return relogin();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : messagesOf(userId, p.get("category") == null ? "" : p.get("category"))) {
            mine.add(pick(m, MSG_FIELDS));
        }
        return page(mine, p);
    }

    // ---- payments ----

    private JSONObject giftCard(Map<String, String> p) {
        JSONObject user = authed(p);
        if (user == null) {
            return relogin();
        }
        String cardPwd = p.get("cardPwd") == null ? "" : p.get("cardPwd").trim();
        JSONObject card = find(giftCards, "cardPwd", cardPwd);
        if (card == null) {
            return fail(302001, "礼品卡密码错误");
        }
        if (card.getBooleanValue("used")) {
            return fail(302002, "该礼品卡已使用");
        }
        long amount = card.getLongValue("amount");
        card.put("used", true);
        user.put("money", user.getLongValue("money") + amount);
        JSONObject bill = addBill(user, "礼品卡充值", amount, "礼品卡", null, "充值成功");
        JSONObject data = new JSONObject(true);
        data.put("amount", amount);
        data.put("money", user.getLongValue("money"));
        data.put("flowId", bill.getString("flowId"));
        return reply(0, "充值成功", data);
    }

    /** Pay parameters for a charge: a JSON object string (WXPAY_SIGN) or an order string (ALIPAY_SIGN). */
    private JSONObject paySign(Map<String, String> p, boolean jsonForm) {
        if (authed(p) == null) {
            return relogin();
        }
        long amount;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return fail(300001, "充值金额不正确");
        }
        String tradeNo = "C" + System.currentTimeMillis() + nextId++;
        if (jsonForm) {
            JSONObject pay = new JSONObject(true);
            pay.put("appid", "wallet_app");
            pay.put("partnerid", "wallet_partner");
            pay.put("prepayid", "wx_prepay_" + tradeNo);
            pay.put("package", "Sign=APP");
            pay.put("noncestr", newToken().substring(0, 16));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", newToken());
            return ok(pay.toJSONString());
        }
        return ok("out_trade_no=" + tradeNo + "&total_amount=" + String.format("%d.%02d", amount / 100, amount % 100));
    }

    private JSONObject pwdCheck(Map<String, String> p) {
        JSONObject user = authed(p);
        if (user == null) {
            return relogin();
        }
        String payPwd = user.getString("payPwd");
        if (user.getIntValue("payPwdStatus") == 0 || isEmpty(payPwd)) {
            return fail(301008, "请先设置支付密码");
        }
        if (!payPwd.equals(p.get("pwd"))) {
            return fail(301007, "支付密码错误");
        }
        String token = newToken();
        payTokens.put(token, user.getString("userId"));
        return ok(token);
    }

    private JSONObject payOrder(Map<String, String> p) {
        String userId = p.get("userId");
        String token = p.get("tocken");
        String owner = token == null ? null : payTokens.remove(token); // one use only
        JSONObject user = find(users, "userId", userId);
        if (owner == null || !owner.equals(userId) || user == null) {
            return fail(301009, "支付验证已失效，请重新输入支付密码");
        }
        JSONObject order = find(orders, "prepayId", p.get("prepay_id"));
        if (order == null) {
            return fail(303001, "订单不存在");
        }
        if (!"pending".equals(order.getString("status"))) {
            return fail(303002, "订单已支付");
        }
        long amount = order.getLongValue("amount");
        if (user.getLongValue("money") < amount) {
            return fail(303003, "余额不足");
        }
        user.put("money", user.getLongValue("money") - amount);
        JSONObject bill = addBill(user, "消费", -amount, order.getString("mchName"),
                order.getString("outTradeNo"), "支付成功");
        order.put("status", "paid");
        order.put("userId", userId);
        order.put("flowId", bill.getString("flowId"));
        JSONObject data = new JSONObject(true);
        data.put("prepay_id", order.getString("prepayId"));
        data.put("outTradeNo", order.getString("outTradeNo"));
        data.put("amount", amount);
        data.put("money", user.getLongValue("money"));
        data.put("flowId", bill.getString("flowId"));
        return reply(0, "支付成功", data);
    }

    // ---- helpers ----

    /** The user whose userId and login tocken match, else null. */
    private JSONObject authed(Map<String, String> p) {
        JSONObject user = find(users, "userId", p.get("userId"));
        String token = p.get("tocken");
        if (user == null || isEmpty(token) || !token.equals(user.getString("tocken"))) {
            return null;
        }
        return user;
    }

    private static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
        int index = Math.max(1, intParam(p, "pageIndex", 1));
        int size = Math.max(1, intParam(p, "pageSize", 10));
        long from = (long) (index - 1) * size;
        JSONArray data = new JSONArray();
        for (long i = from; i < rows.size() && i < from + size; i++) {
            data.add(rows.get((int) i));
        }
        JSONObject r = ok(data);
        r.put("lastPage", from + size >= rows.size());
        return r;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject row : rows(array)) {
            if (value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String key : keys) {
            if (from.get(key) != null) {
                r.put(key, from.get(key));
            }
        }
        return r;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
