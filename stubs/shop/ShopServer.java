/*
 * Stand-in for the shop's backend, which can't be had here. It serves the routes that the app
 * calls, keeps users, sessions, codes and areas in memory, seeded from stubs/shop.data, and
 * computes every reply from the request and that state.
 * Alone: java stubs/shop/ShopServer.java 8080 (then run the app with -Dserver=http://127.0.0.1:8080).
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** A user as the data file gives it: loginid password memberId empId empName empPost nickName mobile. */
    static class User {
        String loginid, password, memberId, empId, empName, empPost, nickName, mobile, billLading;
    }

    private final List<User> users = new ArrayList<>();
    private final List<String[]> areas = new ArrayList<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Paths of the requests received, in order. */
    public final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public ShopServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                User u = new User();
                u.loginid = f[1]; u.password = f[2]; u.memberId = f[3]; u.empId = f[4];
                u.empName = f[5]; u.empPost = f[6]; u.nickName = f[7]; u.mobile = f[8];
                users.add(u);
            } else if (f[0].equals("area")) {
                areas.add(new String[] {f[1], f[2]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to this mobile, as the phone would receive it by SMS. */
    public String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        // the app's URLs have "//" after the host, which java.net.URI would read as a host
        String[] target = ex.getRequestURI().toString().split("\\?", 2);
        String path = target[0].replaceAll("/+", "/");
        requests.add(path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = form(target.length > 1 ? target[1] : null);
        p.putAll(form(body));
        User me = sessions.get(cookie(ex));
        String reply;
        switch (path) {
            case "/h5app/login/go_lg.shtml":
                reply = login(ex, json(body, "loginid"), json(body, "password"));
                break;
            case "/appn/getUserInfo":
            case "/app/getUserInfo":
                User u = find(p.get("memberId"));
                reply = u == null ? result(false)
                        : "{\"success\":true,\"data\":{\"breach\":{" + field("empName", u.empName) + ","
                        + field("empPost", u.empPost) + "," + field("nickName", u.nickName) + ","
                        + field("mobile", u.mobile) + "," + field("empId", u.empId) + "}}}";
                break;
            case "/appn/modifyPwd":
                boolean right = me != null && me.password.equals(p.get("oldPass"));
                if (right) {
                    me.password = p.get("newPass");
                }
                reply = result(right);
                break;
            case "/login/out":
                sessions.remove(cookie(ex));
                reply = result(true);
                break;
            case "/appn/modifyUserInfo":
                u = find(p.get("memberId"));
                if (u != null) {
                    u.nickName = p.get("nickName");
                }
                reply = result(u != null);
                break;
            case "/app/getYzmForIos":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("newMobile"), code);
                System.out.println("SMS to " + p.get("newMobile") + ": " + code);
                reply = result(true);
                break;
            case "/app/set-billpwd":
                u = find(p.get("empId"));
                boolean ok = u != null && checkCode(p.get("mobile"), p.get("checkCode"))
                        && u.password.equals(p.get("codedPassword"));
                if (ok) {
                    u.billLading = p.get("billLading");
                }
                reply = result(ok);
                break;
            case "/appn/modefiyPhonde":
                u = find(p.get("memberId"));
                ok = u != null && checkCode(p.get("mobile"), p.get("checkCode"));
                if (ok) {
                    u.mobile = p.get("mobile");
                }
                reply = result(ok);
                break;
            case "/h5app/index/list_sp_area/all":
                StringBuilder sb = new StringBuilder("[");
                for (String[] a : areas) {
                    sb.append(sb.length() > 1 ? "," : "").append("{").append(field("paratype", "dynamic_area_" + a[0]))
                            .append(",").append(field("paravalue", a[1])).append("}");
                }
                reply = sb.append("]").toString();
                break;
            default:
                send(ex, 404, "{}");
                return;
        }
        send(ex, 200, reply);
    }

    private String login(HttpExchange ex, String loginid, String password) {
        for (User u : users) {
            if (u.loginid.equals(loginid)) {
                if (!u.password.equals(password)) {
                    return status(false, "密码错误");
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, u);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                return status(true, "登录成功");
            }
        }
        return status(false, "用户不存在");
    }

    /** A code is good once, for the mobile it was sent to. */
    private boolean checkCode(String mobile, String code) {
        return code != null && mobile != null && codes.remove(mobile, code);
    }

    private User find(String id) {
        for (User u : users) {
            if (u.memberId.equals(id) || u.empId.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static String cookie(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        return c == null ? "" : c.replaceAll(".*JSESSIONID=([^;]*).*", "$1");
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.startsWith("{")) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String field(String key, String value) {
        return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String result(boolean success) {
        return "{\"success\":" + success + "}";
    }

    private static String status(boolean ok, String message) {
        return "{" + field("status", String.valueOf(ok)) + "," + field("message", message) + "}";
    }

    private static void send(HttpExchange ex, int code, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/shop.data");
        System.out.println("Shop stand-in listening on http://127.0.0.1:" + s.port());
    }
}
