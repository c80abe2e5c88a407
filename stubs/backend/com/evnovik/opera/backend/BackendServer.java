/*
 * Stand-in for the app's backend server, which can't be had here: a JDK HttpServer on 127.0.0.1
 * (port from -Dopera.url.head) answering only the endpoints the app calls. Every answer is
 * computed from the request and the data in backend-data.json beside this file; writes stay in
 * memory. 后台服务替身：数据见 backend-data.json。
 */
package com.evnovik.opera.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnovik.opera.utils.DES2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {

    public static final String URL_HEAD = System.getProperty("opera.url.head", "http://opera-host.example:18765");
    private static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final List<JSONObject> FORUM = new CopyOnWriteArrayList<JSONObject>(),
            ORDERS = new CopyOnWriteArrayList<JSONObject>();
    private static boolean started;
    private static volatile boolean down;
    private static JSONObject data;

    /** Starts the server once; a taken port means another classloader's instance already serves. */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        reset();
        try {
            URI u = URI.create(URL_HEAD);
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", u.getPort() < 0 ? 80 : u.getPort()), 0);
            s.createContext("/", new BackendServer());
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // started from a daemon thread so the dispatcher thread is a daemon too
            Thread t = new Thread(new Runnable() {
                public void run() {
                    s.start();
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (BindException e) {
            // already served
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        started = true;
    }

    // ---- test helpers ----
    public static String url(String path) {
        return URL_HEAD + path;
    }

    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Forum posts: {id, uid, content, imageBytes}. */
    public static List<JSONObject> forumPosts() {
        return FORUM;
    }

    /** Pay orders: {orderId, id, payType, title, uid, price, paid}. */
    public static List<JSONObject> orders() {
        return ORDERS;
    }

    /** Reloads the data file and forgets posts and orders. */
    public static synchronized void reset() {
        try {
            InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
            if (in == null) {
                in = new FileInputStream("stubs/backend/com/evnovik/opera/backend/backend-data.json");
            }
            data = (JSONObject) abs(JSON.parseObject(new String(readAll(in), UTF8)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        FORUM.clear();
        ORDERS.clear();
        down = false;
    }

    // relative URLs in the data ("/page/opera") become absolute
    private static Object abs(Object o) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                e.setValue(abs(e.getValue()));
            }
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, abs(a.get(i)));
            }
        } else if (o instanceof String && ((String) o).startsWith("/")) {
            return URL_HEAD + o;
        }
        return o;
    }

    private static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            if (down) {
                throw new Err(500, "服务器繁忙，请稍后再试");
            }
            // the app sends its device headers with every POST
            if ("POST".equals(ex.getRequestMethod()) && ex.getRequestHeaders().getFirst("did") == null) {
                throw new Err(400, "缺少设备信息");
            }
            Map<String, String> p = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p, true);
            byte[] in = readAll(ex.getRequestBody()), image = null;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("multipart/form-data")) {
                image = multipart(in, ct, p);
            } else {
                parse(new String(in, UTF8), p, true);
            }
            String path = ex.getRequestURI().getPath();
            Object r;
            // Any path under /img/ is answered with a 64x64 PNG drawn here in one colour taken
            // from the path's hash, not with a stored image, and never with 404.
            if (path.startsWith("/img/")) {
                type = "image/png";
                r = png(path);
            } else {
                synchronized (BackendServer.class) {
                    r = api(path.toLowerCase(), p, image);
                }
            }
            if (r instanceof String) {
                type = "text/html;charset=utf-8";
            }
            body = r instanceof byte[] ? (byte[]) r : r instanceof String ? ((String) r).getBytes(UTF8)
                    : JSON.toJSONString(obj("code", 0, "data", r)).getBytes(UTF8);
        } catch (Exception e) {
            code = e instanceof Err ? ((Err) e).code : 500;
            body = JSON.toJSONString(obj("code", 1, "resmes", e instanceof Err ? e.getMessage() : "服务器错误：" + e)).getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Object api(String path, Map<String, String> p, byte[] image) throws Exception {
        JSONArray users = data.getJSONArray("users");
        if (path.equals("/user/login")) {
            if (isEmpty(p.get("phone")) || isEmpty(p.get("password"))) {
                throw new Err(400, "请输入手机号和密码");
            }
            JSONObject u = find(users, "phone", p.get("phone"));
            if (u == null || !u.getString("password").equals(p.get("password"))) {
                throw new Err(400, "手机号或密码错误");
            }
            return info(u);
        } else if (path.equals("/user/getuserinfo")) {
            return info(user(p));
        } else if (path.equals("/my/info")) {
            int audio = 0, video = 0;
            for (Object o : user(p).getJSONArray("purchases")) {
                if ("audio".equals(((JSONObject) o).getString("type"))) {
                    audio++;
                } else {
                    video++;
                }
            }
            return obj("paid", obj("video_count", video, "audio_count", audio));
        } else if (path.equals("/subtracks/info")) {
            JSONObject t = track(p.get("dataid"));
            if (t == null) {
                throw new Err(400, "曲目不存在");
            }
            t = t.clone();
            String id = t.getString("dataid");
            for (String q : new String[]{"128", "320"}) {
                t.put("playurles_1" + q, URL_HEAD + "/audio/" + id + "_" + q + ".mp3");
                t.put("playurl_1" + q, URL_HEAD + "/audio/drm/" + id + "_" + q + ".mp3");
            }
            JSONObject u = find(users, "uid", p.get("uid"));
            t.put("paid", u != null && bought(u, id) ? 1 : 0);
            return t;
        } else if (path.equals("/recommend/indextop")) {
            JSONArray all = data.getJSONArray("recommend");
            int from = Math.min(all.size(), Math.max(0, num(p.get("offset"), 0)));
            return obj("list", all.subList(from, Math.min(all.size(), from + num(p.get("size"), 20))));
        } else if (path.equals("/notice/info")) {
            return data.get("notice");
        } else if (path.equals("/recommend/floatwindow")) {
            return obj("data", data.get("float"));
        } else if (path.equals("/payorder/pay")) {
            JSONObject u = user(p);
            if (isEmpty(p.get("id")) || isEmpty(p.get("payType"))) {
                throw new Err(400, "订单参数不完整");
            }
            String orderId = "OP" + u.getString("uid") + (1001 + ORDERS.size());
            JSONObject t = track(p.get("id"));
            String price = t != null ? t.getString("price") : data.getString("vipPrice");
            ORDERS.add(obj("orderId", orderId, "id", p.get("id"), "payType", p.get("payType"),
                    "title", p.get("title"), "uid", u.get("uid"), "price", price, "paid", false));
            // The Alipay request holds only out_trade_no, subject and total_fee, without the
            // partner, seller and sign fields an Alipay order string carries; the WeChat appid and
            // partnerid are fixed values, and sign is the upper-case hex String.hashCode of
            // orderId, nonce and time, not the MD5 or HMAC-SHA256 digest WeChat Pay uses.
            String nonce = Integer.toHexString(orderId.hashCode()), time = "" + System.currentTimeMillis() / 1000;
            return obj("alipay", obj("request", "out_trade_no=\"" + orderId + "\"&subject=\"" + p.get("title")
                            + "\"&total_fee=\"" + price + "\""),
                    "wx", obj("appid", "wxopera0000000001", "partnerid", "1900000109", "prepayid", "wx" + orderId,
                            "noncestr", nonce, "timestamp", time, "packageValue", "Sign=WXPay",
                            "sign", Integer.toHexString((orderId + nonce + time).hashCode()).toUpperCase()),
                    "mobile", obj("externalOrderId", orderId, "callback", URL_HEAD + "/PayOrder/miguCallback"));
        } else if (path.equals("/payorder/migucallback")) {
            JSONObject o = find(ORDERS, "orderId", p.get("orderId"));
            if (o == null) {
                throw new Err(400, "订单不存在");
            }
            o.put("paid", true);
            JSONObject u = find(users, "uid", o.getString("uid"));
            if (track(o.getString("id")) != null) { // 单曲订单记为已购，其余开通会员
                if (!bought(u, o.getString("id"))) {
                    u.getJSONArray("purchases").add(obj("type", "audio", "dataid", o.getIntValue("id")));
                }
            } else {
                u.put("vip", 1);
            }
            return obj("orderId", o.get("orderId"), "paid", 1);
        } else if (path.equals("/payorder/tdorder")) {
            JSONObject u = user(p);
            u.put("vip", 0);
            return info(u);
        } else if (path.equals("/forum/submit")) {
            JSONObject u = user(p);
            if (isEmpty(p.get("content"))) {
                throw new Err(400, "内容不能为空");
            }
            int id = FORUM.size() + 1;
            FORUM.add(obj("id", id, "uid", u.get("uid"), "content", p.get("content"), "imageBytes", image));
            return obj("id", id);
        }
        JSONObject page = data.getJSONObject("pages").getJSONObject(path);
        if (page == null) {
            throw new Err(404, "接口不存在");
        }
        return page(page, p, users);
    }

    // own-host page: `request` (DES2) tells who is asking; {key} in the texts takes request values
    private static String page(JSONObject page, Map<String, String> p, JSONArray users) throws Exception {
        Map<String, String> v = new HashMap<String, String>(p);
        v.put("vipPrice", data.getString("vipPrice"));
        if (p.get("dataid") != null) {
            JSONObject t = track(p.get("dataid"));
            if (t == null) {
                throw new Err(404, "曲目不存在");
            }
            for (String k : t.keySet()) {
                v.put(k, t.getString(k));
            }
        }
        if (!isEmpty(p.get("request"))) {
            String plain;
            try { // 表单里的 request 被 app 多编码了一次；商城页用 URL 安全的 Base64
                Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES2.KEY.getBytes("UTF-8"), "DES"));
                String b64 = URLDecoder.decode(p.get("request"), "UTF-8").replace('-', '+').replace('_', '/');
                plain = new String(c.doFinal(Base64.getDecoder().decode(b64)), UTF8);
            } catch (Exception e) {
                throw new Err(400, "request 参数无法解密");
            }
            parse(plain.startsWith("wap_") ? "uid=" + plain.substring(4) : plain, v, false);
        }
        JSONObject u = find(users, "uid", v.get("uid"));
        if (u != null && isEmpty(v.get("username"))) {
            v.put("username", u.getString("username"));
        }
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(page.getString("title"))
                .append("</title></head><body><h3>").append(page.getString("title")).append("</h3>")
                .append(u != null ? "<p>用户：" + v.get("username") + "</p>" : "<p>游客</p>")
                .append("<p>").append(fill(page.getString("text"), v)).append("</p>");
        if (u != null && page.containsKey("user")) {
            sb.append("<p>").append(fill(page.getString("user"), v)).append("</p>");
        }
        if (page.containsKey("order")) {
            sb.append("<script>var order=").append(fill(page.getString("order"), v)).append(";function pay(t){order.payType=t;")
                    .append("WebViewJavascriptBridge.callHandler('setOrderJs',JSON.stringify(order),function(r){});}</script>")
                    .append("<button onclick=\"pay('ALIAPP')\">支付宝支付</button><button onclick=\"pay('APP')\">微信支付</button>")
                    .append("<button onclick=\"pay('MOBILE')\">话费支付</button>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String fill(String s, Map<String, String> v) {
        for (Map.Entry<String, String> e : v.entrySet()) {
            s = s.replace("{" + e.getKey() + "}", e.getValue());
        }
        return s;
    }

    // multipart/form-data: text fields into p, the file part's bytes returned
    private static byte[] multipart(byte[] in, String ct, Map<String, String> p) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] file = null;
        for (String part : new String(in, ISO).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO);
            if (part.substring(0, h).contains("filename=")) {
                file = value;
            } else {
                p.put(m.group(1), new String(value, UTF8));
            }
        }
        return file;
    }

    private static void parse(String s, Map<String, String> p, boolean decode) throws IOException {
        if (isEmpty(s)) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                String k = kv.substring(0, i), val = kv.substring(i + 1);
                p.put(decode ? URLDecoder.decode(k, "UTF-8") : k, decode ? URLDecoder.decode(val, "UTF-8") : val);
            }
        }
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, 0x800000 | (path.hashCode() & 0x7FFF)); // 戏曲红，按路径略变
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JSONObject info(JSONObject u) {
        return obj("uid", u.get("uid"), "username", u.get("username"), "vip", u.get("vip"));
    }

    private static JSONObject user(Map<String, String> p) {
        JSONObject u = find(data.getJSONArray("users"), "uid", p.get("uid"));
        if (u == null) {
            throw new Err(400, "用户不存在，请先登录");
        }
        return u;
    }

    private static JSONObject track(String dataid) {
        return find(data.getJSONArray("tracks"), "dataid", dataid);
    }

    private static boolean bought(JSONObject u, String dataid) {
        for (Object o : u.getJSONArray("purchases")) {
            JSONObject b = (JSONObject) o;
            if ("audio".equals(b.getString("type")) && b.getString("dataid").equals(dataid)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject find(List<?> list, String key, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
