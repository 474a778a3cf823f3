// STAND-IN for the app's backend server, which can't be had here (see the class comment below).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbenex.videopro.api.ServiceConfig;
import com.ralbenex.videopro.util.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's backend, which can't be had here: a plain JDK HttpServer on 127.0.0.1 at the
 * port of ServiceConfig.BASE_URL (or the first argument). It reads the app's DES `encData` with the
 * app's own DesCipher and answers {code, msg, data} as the app's models read them. Accounts, codes,
 * tokens, avatars and orders live in memory; an SMS/e-mail code is printed to its log. A wrong or
 * missing token is answered with 1001. Billing is plain: VIP status and every payment answer unpaid;
 * only a test's own call (setPaid) makes a user paid. Remote config, rating config, version info and
 * the two agreement pages are the files in stubs/server/data (or -Dstandin.data), served as they are.
 * Run: java -cp <classpath> server.StandInServer [port]
 */
public class StandInServer {
    static final int SUCCESS = 200, NO_TOKEN = 1001, BAD_CODE = 1010, EXISTS = 1011, NO_ACCOUNT = 1012,
            BAD_PASSWORD = 1013, MISSING = 1020, NO_ORDER = 1030, NEED_BIND_PHONE = 1035, NOT_FOUND = 404;

    static class Account {
        String userNo, mobile, password, userName, avatar = "";
        String avatarType;
        byte[] avatarBytes;
        boolean paid;
    }

    static class Order {
        String orderNo, outOrderNo, userNo, pid, title, price, createTime;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, Account> thirdLinks = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final Map<String, String> replies = new HashMap<>();
    private static HttpServer server;
    private static int port, nextUserNo = 10001;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : URI.create(ServiceConfig.BASE_URL).getPort());
    }

    public static synchronized void start(int listenPort) throws IOException {
        if (server != null) {
            return;
        }
        port = listenPort;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last code issued to a mobile or e-mail (as printed to the log). */
    public static synchronized String issuedCode(String account) {
        return codes.get(account);
    }

    /** Only a test's own call makes a user paid. */
    public static synchronized void setPaid(String account, boolean paid) {
        accounts.get(account).paid = paid;
    }

    /** Serves body at path instead of the data file; null restores the file. */
    public static synchronized void setReply(String path, String body) {
        if (body == null) replies.remove(path);
        else replies.put(path, body);
    }

    private static void log(String text) {
        System.out.println("[stand-in server] " + text);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            log(ex.getRequestMethod() + " " + path);
            byte[] body = readAll(ex.getRequestBody());
            Object[] file = fileFor(path);
            if (file != null) {
                out = (byte[]) file[0];
                type = (String) file[1];
            } else if (path.startsWith("/avatar/")) {
                Account a = findUser(path.substring("/avatar/".length()));
                if (a == null || a.avatarBytes == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = a.avatarBytes;
                    type = a.avatarType;
                }
            } else {
                out = api(ex, path, body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = reply(500, "server error: " + e, null).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // remote config, rating config, version info, the two pages: from the data files, served as they are
    private static synchronized Object[] fileFor(String path) throws IOException {
        if (replies.containsKey(path)) {
            return new Object[]{replies.get(path).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"};
        }
        String name;
        if (path.equals("/config/protocol")) name = "protocol.json";
        else if (path.equals("/config/dialog")) name = "dialog.json";
        else if (path.equals("/system/checkVersion")) name = "version.json";
        else if (path.equals("/pages/user_agreement.html")) name = "user_agreement.html";
        else if (path.equals("/pages/privacy_policy.html")) name = "privacy_policy.html";
        else return null;
        File file = new File(System.getProperty("standin.data", "stubs/server/data"), name);
        return new Object[]{Files.readAllBytes(file.toPath()),
                name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8"};
    }

    private static synchronized String api(HttpExchange ex, String path, byte[] body) throws Exception {
        Map<String, String> p = params(ex, body);
        String token = ex.getRequestHeaders().getFirst("Auth");
        Account user = token == null ? null : tokens.get(token);
        boolean post = "POST".equals(ex.getRequestMethod());
        switch (path) {
            case "/passport/sendSms":
            case "/passport/sendEmail": {
                String account = path.endsWith("Sms") ? p.get("mobile") : p.get("email");
                if (empty(account)) return reply(MISSING, "account missing", null);
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                codes.put(account, code);
                log("verification code for " + account + ": " + code);
                return reply(SUCCESS, "Code sent", null);
            }
            case "/passport/register": {
                String mobile = p.get("mobile");
                if (empty(mobile) || empty(p.get("password"))) return reply(MISSING, "account or password missing", null);
                if (!useCode(mobile, p.get("code"))) return reply(BAD_CODE, "Wrong verification code", null);
                if (accounts.containsKey(mobile)) return reply(EXISTS, "Account already registered", null);
                Account a = newAccount(mobile);
                a.password = p.get("password");
                return reply(SUCCESS, "Registered", null);
            }
            case "/passport/localLogin": {
                Account a = accounts.get(p.get("mobile"));
                if (a == null) return reply(NO_ACCOUNT, "Account not registered", null);
                if (a.password == null || !a.password.equals(p.get("password"))) return reply(BAD_PASSWORD, "Wrong password", null);
                return login(a);
            }
            case "/passport/quickLogin": {
                String mobile = p.get("mobile");
                if (!useCode(mobile, p.get("code"))) return reply(BAD_CODE, "Wrong verification code", null);
                Account a = accounts.get(mobile);
                return login(a != null ? a : newAccount(mobile));
            }
            case "/passport/thirdLogin": {
                Account a = thirdLinks.get(p.get("openid"));
                return a != null ? login(a) : reply(NEED_BIND_PHONE, "Please bind a phone number", null);
            }
            case "/passport/thirdLoginExt": {
                String mobile = p.get("mobile");
                if (empty(p.get("openid"))) return reply(MISSING, "openid missing", null);
                if (!useCode(mobile, p.get("code"))) return reply(BAD_CODE, "Wrong verification code", null);
                Account a = accounts.get(mobile);
                a = a != null ? a : newAccount(mobile);
                thirdLinks.put(p.get("openid"), a);
                return login(a);
            }
            case "/passport/resetPwd": {
                Account a = accounts.get(p.get("mobile"));
                if (a == null) return reply(NO_ACCOUNT, "Account not registered", null);
                if (!useCode(a.mobile, p.get("code"))) return reply(BAD_CODE, "Wrong verification code", null);
                if (empty(p.get("password"))) return reply(MISSING, "password missing", null);
                a.password = p.get("password");
                return reply(SUCCESS, "Password reset", null);
            }
            case "/passport/checkPhone":
                return accounts.containsKey(p.get("mobile")) ? reply(SUCCESS, "Registered", null)
                        : reply(NO_ACCOUNT, "Account not registered", null);
        }
        if (user == null) {
            return reply(NO_TOKEN, "Please sign in again", null);
        }
        switch (path) {
            case "/passport/deregister":
                tokens.values().removeIf(a -> a == user);
                return reply(SUCCESS, "Signed out", null);
            case "/passport/bindMobile":
            case "/passport/modifyMobile": {
                String mobile = p.get("mobile");
                if (!useCode(mobile, p.get("code"))) return reply(BAD_CODE, "Wrong verification code", null);
                Account other = accounts.get(mobile);
                if (other != null && other != user) return reply(EXISTS, "Number used by another account", null);
                accounts.remove(user.mobile);
                user.mobile = mobile;
                accounts.put(mobile, user);
                return reply(SUCCESS, "Phone number saved", null);
            }
            case "/passport/modifyPwd":
                if (user.password != null && !user.password.equals(p.get("oldPwd"))) return reply(BAD_PASSWORD, "Wrong password", null);
                if (empty(p.get("newPwd"))) return reply(MISSING, "password missing", null);
                user.password = p.get("newPwd");
                return reply(SUCCESS, "Password changed", null);
            case "/passport/authInfo": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isBindMobile", !empty(user.mobile));
                d.put("mobile", user.mobile);
                d.put("isBindWechat", false);
                d.put("isBindQQ", false);
                return reply(SUCCESS, "ok", d);
            }
            case "/user/profile": {
                if (post) {
                    String multipart = new String(body, StandardCharsets.ISO_8859_1);
                    if (p.containsKey("username")) {
                        if (empty(p.get("username"))) return reply(MISSING, "nickname missing", null);
                        user.userName = p.get("username");
                    } else if (!saveAvatar(user, ex.getRequestHeaders().getFirst("Content-Type"), multipart)) {
                        return reply(MISSING, "image missing", null);
                    }
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("userName", user.userName);
                d.put("userAvatar", user.avatar);
                d.put("userNo", user.userNo);
                d.put("mobile", user.mobile);
                return reply(SUCCESS, post ? "Saved" : "ok", d);
            }
            case "/user/vipStatus": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isVip", user.paid);
                d.put("isFVip", false);
                d.put("vipVaildTime", user.paid ? "2099-12-31" : "");
                return reply(SUCCESS, user.paid ? "VIP" : "Not a VIP", d);
            }
            case "/vip/packages": {
                List<Object> list = new ArrayList<>();
                String[][] packages = {{"1", "1 month VIP", "18.00"}, {"2", "12 months VIP", "98.00"}, {"3", "Lifetime VIP", "198.00"}};
                for (String[] v : packages) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("pid", v[0]);
                    d.put("title", v[1]);
                    d.put("price", v[2]);
                    d.put("desc", "All tools without limits");
                    list.add(d);
                }
                return reply(SUCCESS, "ok", list);
            }
            case "/vip/order": {
                Order o = new Order();
                o.orderNo = "VO" + System.currentTimeMillis() + orders.size();
                o.outOrderNo = "OUT" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                o.userNo = user.userNo;
                o.pid = p.get("pid");
                o.title = empty(p.get("paySubject")) ? "VIP" : p.get("paySubject");
                o.price = "1".equals(o.pid) ? "18.00" : "2".equals(o.pid) ? "98.00" : "198.00";
                o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                orders.add(o);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("orderNo", o.orderNo);
                d.put("outOrderNo", o.outOrderNo);
                d.put("price", o.price);
                return reply(SUCCESS, "Order created", d);
            }
            case "/vip/payQuery": {
                Order o = null;
                for (Order each : orders) if (each.orderNo.equals(p.get("orderNo")) && each.userNo.equals(user.userNo)) o = each;
                if (o == null) return reply(NO_ORDER, "Order not found", null);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isPay", false);
                return reply(SUCCESS, "Not paid", d);
            }
            case "/vip/records": {
                List<Object> list = new ArrayList<>();
                for (Order o : orders) {
                    if (!o.userNo.equals(user.userNo)) continue;
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("orderNo", o.orderNo);
                    d.put("title", o.title);
                    d.put("price", o.price);
                    d.put("payStatus", "unpaid");
                    d.put("createTime", o.createTime);
                    list.add(d);
                }
                return reply(SUCCESS, "ok", list);
            }
        }
        return reply(NOT_FOUND, "No such service: " + path, null);
    }

    private static Account newAccount(String mobile) {
        Account a = new Account();
        a.mobile = mobile;
        a.userNo = String.valueOf(nextUserNo++);
        a.userName = "User" + a.userNo;
        accounts.put(mobile, a);
        return a;
    }

    private static Account findUser(String userNo) {
        for (Account a : accounts.values()) if (a.userNo.equals(userNo)) return a;
        return null;
    }

    private static String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("userName", a.userName);
        d.put("userAvatar", a.avatar);
        d.put("userNo", a.userNo);
        return reply(SUCCESS, "Signed in", d);
    }

    // a code is good once, for the account it was issued to
    private static boolean useCode(String account, String code) {
        if (empty(account) || empty(code) || !code.equals(codes.get(account))) return false;
        codes.remove(account);
        return true;
    }

    // the multipart part named "image": kept in memory and served at /avatar/<userNo>
    private static boolean saveAvatar(Account user, String contentType, String body) {
        int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (boundaryAt < 0) return false;
        String boundary = "--" + contentType.substring(boundaryAt + 9).replace("\"", "");
        for (String part : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"image\"")) continue;
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            user.avatarBytes = data.getBytes(StandardCharsets.ISO_8859_1);
            int typeAt = part.substring(0, head).toLowerCase().indexOf("content-type:");
            user.avatarType = typeAt < 0 ? "image/jpeg" : part.substring(typeAt + 13, head).split("\r\n")[0].trim();
            user.avatar = "http://127.0.0.1:" + port + "/avatar/" + user.userNo + "?v=" + System.currentTimeMillis();
            return true;
        }
        return false;
    }

    // encData (query or form) read with the app's DesCipher; its values come URL-encoded
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> raw = form(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            raw.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        if (!raw.containsKey("encData")) return raw;
        Map<String, String> p = new HashMap<>();
        JsonObject json = JsonParser.parseString(DesCipher.decrypt(raw.get("encData"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            p.put(e.getKey(), URLDecoder.decode(e.getValue().getAsString(), "UTF-8"));
        }
        return p;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return GSON.toJson(r);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
