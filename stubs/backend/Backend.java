/*
 * Backend.java - a stand-in for the WalkTogether app's backend server (the real one cannot be had).
 *
 * It serves, over HTTPS, the calls that the app's util/servlet classes and multipart posts make: POST
 * (form-encoded or multipart) to /acttogether/client/<x>.do?cmd=N, replying JSON, and pictures on
 * GET/POST at /acttogether/client/pic/<name>.png. State lives in memory and is seeded at start from seed.json
 * next to this file, or the path given as second argument (ads, news, categories, stores, offers,
 * set meals); the seed's pictures are placeholder PNGs drawn at start. The SMS text message and
 * the Ping++ charge API are stood in for as well: codes are printed to stdout, charges are built here.
 *
 * Run from the repo root with Java 17's single-file launcher:
 *   java -Djava.awt.headless=true \
 *        -cp json-20240303.jar:commons-fileupload-1.5.jar:commons-io-2.11.0.jar \
 *        stubs/backend/Backend.java [port] [seed.json]
 * Port defaults to 9999; the server binds to the loopback address only. Its certificate and key are in
 * backend.p12 next to this file (password "walktogether", names: the server names in stubs/hosts); the tests
 * and the start trust it through trust.p12, which holds the certificate alone.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the app's .do calls over HTTPS on the loopback address, from in-memory state that
 * loadSeed fills from a JSON file before the server starts. The handle method answers picture
 * paths straight from the pictures map. Other paths go through parse, which turns the query plus a
 * form or multipart body into a Req, and then through dispatch, which picks a method by call name
 * and cmd while holding the Backend.class lock. Each method reads and changes the shared maps,
 * lists and counters and returns JSON, which is sent with 200. A path that parse or dispatch does
 * not recognise gets 404, and an exception gets 500.
 */
public class Backend {
    static final String PREFIX = "/acttogether/client/";
    static final int PAGE_SIZE = 10;
    static final int CODES_PER_DAY = 5;

    static int port = 9999;
    static final SecureRandom random = new SecureRandom();

    // ---- state (all access under the Backend.class lock) ----

    static class User {
        int id, type, storeType, starLevel, integral, inviter, money;
        String userName, password, realName = "", phone = "", qq = "", wechat = "";
        String storeName = "", storeWw = "", icon = "", wxPay = "", expireTime = "";
        String[] ww = new String[5], sex = new String[5];
        List<String> identityCards = new ArrayList<>();
        boolean loggedIn;
    }

    static class Task {
        int id, userId, storeType, categoryId, number, leastNumber, status, receiveUserId;
        String alibaba, storeName, title, demand, banDistrict, banRemark, categoryName, setMeal;
        String keyword, link, time, receiveTime = "";
        double price, brokerage;
        List<String> images = new ArrayList<>(), buyerShow = new ArrayList<>();
    }

    static class Notice {
        int id, userId, status;
        String message;
    }

    static class Record {
        int orderId, userId, money;
        String type, time;
    }

    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<Integer, Task> tasks = new LinkedHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    static final List<Record> records = new ArrayList<>();
    static final List<String[]> feedback = new ArrayList<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, Integer> codeCounts = new HashMap<>();
    static LocalDate codeDay = LocalDate.now();
    static final Map<String, byte[]> pictures = new HashMap<>();
    static int nextUser = 1, nextTask = 1, nextNotice = 1, nextOrder = 1, nextPicture = 1;

    // seeded data, picture names already turned into URLs
    static final List<JSONObject> ads = new ArrayList<>(), news = new ArrayList<>();
    static final List<JSONObject> stores = new ArrayList<>(), setMeals = new ArrayList<>();
    static final List<JSONObject> offers = new ArrayList<>();
    static final List<JSONObject> bigCategories = new ArrayList<>();
    static final Map<Integer, List<JSONObject>> smallCategories = new LinkedHashMap<>();
    static final Map<Integer, Long> offerEnds = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length > 0) port = Integer.parseInt(args[0]);
        Path home = Path.of("stubs/backend");
        // the folder of this source file (seed.json, backend.p12), found through the launcher's command line
        for (String word : System.getProperty("sun.java.command", "").split(" "))
            if (word.endsWith("Backend.java")) home = Path.of(word).toAbsolutePath().getParent();
        Path seed = args.length > 1 ? Path.of(args[1]) : home.resolve("seed.json");
        loadSeed(new JSONObject(Files.readString(seed, StandardCharsets.UTF_8)));

        char[] password = "walktogether".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(home.resolve("backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Backend listening on " + port);
    }

    static void loadSeed(JSONObject seed) {
        for (Object o : seed.getJSONArray("ads")) {
            JSONObject ad = copy((JSONObject) o);
            ad.put("image", placeholder(ad.getString("image")));
            ads.add(ad);
        }
        for (Object o : seed.getJSONArray("news")) {
            JSONObject n = copy((JSONObject) o);
            JSONArray images = new JSONArray();
            for (Object name : (JSONArray) n.remove("images")) images.put(placeholder((String) name));
            n.put("image", images);
            news.add(n);
        }
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject big = (JSONObject) o;
            int id = big.getInt("category_id");
            bigCategories.add(category(id, 0, big.getString("name"), big.getString("icon")));
            List<JSONObject> small = new ArrayList<>();
            for (Object s : big.getJSONArray("small")) {
                JSONObject sc = (JSONObject) s;
                small.add(category(sc.getInt("category_id"), id, sc.getString("name"), sc.getString("icon")));
            }
            smallCategories.put(id, small);
        }
        for (Object o : seed.getJSONArray("stores")) {
            JSONObject st = copy((JSONObject) o);
            st.put("image", placeholder(st.getString("image")));
            stores.add(st);
        }
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("offers")) {
            JSONObject of = copy((JSONObject) o);
            long end = now + of.getLong("end_in_minutes") * 60_000L;
            of.remove("end_in_minutes");
            of.put("image", placeholder(of.getString("image")));
            of.put("end_time", format(new Date(end)));
            offerEnds.put(of.getInt("commodity_id"), end);
            offers.add(of);
        }
        for (Object o : seed.getJSONArray("set_meals")) setMeals.add(copy((JSONObject) o));
    }

    static JSONObject category(int id, int parent, String name, String icon) {
        return new JSONObject().put("category_id", id).put("parent_id", parent)
                .put("name", name).put("icon", placeholder(icon));
    }

    // ---- HTTP plumbing ----

    /** One request: which .do, which cmd, its parameters and uploaded files. */
    static class Req {
        String call;
        int cmd;
        String ip;
        Map<String, String> params = new HashMap<>();
        Map<String, List<byte[]>> files = new HashMap<>();

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) { return !s(key).isEmpty(); }

        int i(String key, int def) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        List<byte[]> files(String... names) {
            List<byte[]> all = new ArrayList<>();
            for (String n : names) all.addAll(files.getOrDefault(n, List.of()));
            return all;
        }
    }

    /** Lets commons-fileupload read a multipart body straight from the exchange. */
    static class ExchangeUploadContext implements UploadContext {
        final HttpExchange ex;

        ExchangeUploadContext(HttpExchange ex) { this.ex = ex; }

        public String getCharacterEncoding() { return "UTF-8"; }

        public String getContentType() { return ex.getRequestHeaders().getFirst("Content-Type"); }

        public long contentLength() {
            String len = ex.getRequestHeaders().getFirst("Content-Length");
            try {
                return len == null ? -1 : Long.parseLong(len.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        @Deprecated
        public int getContentLength() { return (int) contentLength(); }

        public InputStream getInputStream() { return ex.getRequestBody(); }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rest = path.substring(PREFIX.length());
            if (rest.startsWith("pic/") && rest.endsWith(".png")) {
                ex.getRequestBody().readAllBytes();
                byte[] png;
                synchronized (Backend.class) {
                    png = pictures.get(rest.substring(4, rest.length() - 4));
                }
                if (png == null) send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", png);
                return;
            }
            Req req = parse(ex, rest);
            Object reply = null;
            if (req != null) {
                synchronized (Backend.class) {
                    reply = dispatch(req);
                }
            }
            if (reply == null) sendJson(ex, 404, msg(0, "no such call: " + rest + " " + ex.getRequestURI().getQuery()));
            else sendJson(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, msg(0, "server error: " + e));
        } finally {
            ex.close();
        }
    }

    static Req parse(HttpExchange ex, String rest) throws Exception {
        if (!rest.endsWith(".do") || rest.contains("/")) return null;
        Req req = new Req();
        req.call = rest.substring(0, rest.length() - 3);
        req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
        try {
            req.cmd = Integer.parseInt(query.getOrDefault("cmd", "0").trim());
        } catch (NumberFormatException e) {
            return null;
        }
        query.remove("cmd");
        req.params.putAll(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            FileUpload upload = new FileUpload(new DiskFileItemFactory());
            upload.setHeaderEncoding("UTF-8");
            // parseParameterMap, not parseRequest: the latter's servlet overload needs the servlet API
            for (List<FileItem> items : upload.parseParameterMap(new ExchangeUploadContext(ex)).values()) {
                for (FileItem item : items) {
                    if (item.isFormField()) req.params.put(item.getFieldName(), item.getString("UTF-8"));
                    else if (item.getSize() > 0)
                        req.files.computeIfAbsent(item.getFieldName(), k -> new ArrayList<>()).add(item.get());
                    item.delete();
                }
            }
        } else {
            req.params.putAll(decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        return req;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void sendJson(HttpExchange ex, int code, Object json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Object dispatch(Req r) throws IOException {
        switch (r.call + ":" + r.cmd) {
            case "user:0": return login(r);
            case "user:1001": return register(r);
            case "user:1002": return logout(r);
            case "user:1003": return userDetail(r);
            case "user:1004": return uploadIcon(r);
            case "user:1005": return changePassword(r);
            case "user:1006": return apply(r);
            case "user:1007": return myTasks(r);
            case "user:1008": return myNotices(r);
            case "user:1009": return unreadCount(r);
            case "user:1010": return markRead(r);
            case "user:1011": return clearNotices(r);
            case "user:1012": return referee(r);
            case "user:1013": return smsCode(r);
            case "user:1014": return moneyRecords(r);
            case "user:1015": return sendFeedback(r);
            case "task:0": return taskList(r);
            case "task:1001": return taskDetail(r);
            case "task:1002": return publishTask(r);
            case "task:1003": return new JSONArray(setMeals);
            case "task:1004": return takeTask(r);
            case "task:1005": return giveBackTask(r);
            case "task:1006": return finishTask(r);
            case "task:1007": return payTask(r);
            case "pay:0": return charge(r);
            case "pay:1001": return recharge(r);
            case "pay:1002": return payout(r);
            case "index:0": return index();
            case "index:1001": return offerList();
            case "news:0": return newsList(r);
            case "store:0": return storeList(r);
            case "store:1001": return categoryTree();
            default: return null;
        }
    }

    // ---- user.do ----

    static Object login(Req r) {
        User u = byPhone(r.s("user_name"));
        if (u == null) return msg(0, "该用户不存在");
        if (!u.password.equals(r.s("password"))) return msg(0, "密码错误");
        u.loggedIn = true;
        return msg(1, "登陆成功").put("data", unread(u.id)).put("type", u.type).put("user_id", u.id);
    }

    static Object register(Req r) {
        String phone = r.s("user_name"), password = r.s("password");
        if (phone.isEmpty() || password.isEmpty()) return msg(0, "手机号和密码不能为空");
        if (byPhone(phone) != null) return msg(0, "该手机号已注册");
        User u = new User();
        u.id = nextUser++;
        u.userName = phone;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return msg(1, "注册成功");
    }

    static Object logout(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        u.loggedIn = false;
        return msg(1, "注销成功");
    }

    static Object userDetail(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        User inviter = users.get(u.inviter);
        return new JSONObject().put("user_id", u.id).put("user_name", u.userName).put("type", u.type)
                .put("real_name", u.realName).put("phone", u.phone).put("wechat", u.wechat)
                .put("store_type", u.storeType).put("store_name", u.storeName).put("store_ww", u.storeWw)
                .put("icon", u.icon).put("wx_pay", u.wxPay).put("identity_card", new JSONArray(u.identityCards))
                .put("star_level", u.starLevel).put("integral", u.integral).put("expire_time", u.expireTime)
                .put("inviter", inviter == null ? "" : inviter.userName).put("money", u.money)
                .put("open_id", "").put("pay", u.type == 0 ? 0 : 1);
    }

    static Object uploadIcon(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        List<byte[]> pics = r.files("pics[]", "pic[]", "pics", "pic");
        if (pics.isEmpty()) return msg(0, "没有收到图片");
        u.icon = storePicture(pics.get(0));
        return msg(1, "头像上传成功");
    }

    static Object changePassword(Req r) {
        User u = byPhone(r.s("user_name"));
        if (u == null) return msg(0, "该手机号未注册");
        if (r.s("password").isEmpty()) return msg(0, "密码不能为空");
        u.password = r.s("password");
        return msg(1, "密码修改成功");
    }

    /** Merchant (user_type 2, form) or buyer (user_type 1, multipart) application. */
    static Object apply(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        int type = r.i("user_type", 0);
        if (type != 1 && type != 2) return msg(0, "申请类型有误");
        if (r.has("real_name")) u.realName = r.s("real_name");
        if (r.has("phone")) u.phone = r.s("phone");
        if (r.has("wechat")) u.wechat = r.s("wechat");
        if (type == 2) {
            u.storeType = r.i("store_type", 1);
            u.storeName = r.s("store_name");
            u.storeWw = r.s("store_ww");
        } else {
            u.qq = r.s("QQ");
            for (int k = 0; k < 5; k++) {
                u.ww[k] = r.s("ww" + (k + 1));
                u.sex[k] = r.s("sex" + (k + 1));
            }
            List<byte[]> cards = r.files("identity_card", "identity_card[]");
            if (!cards.isEmpty()) {
                u.identityCards.clear();
                for (byte[] c : cards) u.identityCards.add(storePicture(c));
            }
            List<byte[]> wx = r.files("wx_pay", "wx_pay[]");
            if (!wx.isEmpty()) u.wxPay = storePicture(wx.get(0));
        }
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.MONTH, Math.max(1, r.i("month", 1)));
        u.expireTime = new SimpleDateFormat("yyyy-MM-dd").format(expire.getTime());
        User referrer = byPhone(r.s("referrer"));
        if (referrer != null && referrer != u && u.inviter == 0) u.inviter = referrer.id;
        u.type = type;
        u.starLevel = Math.max(u.starLevel, 1);
        String what = type == 2 ? "商家入驻" : "买家申请";
        notify(u.id, "您的" + what + "已通过，有效期至" + u.expireTime);
        return msg(1, what + "成功");
    }

    static Object myTasks(Req r) {
        boolean buyer = r.has("receive_user_id");
        int id = buyer ? r.i("receive_user_id", -1) : r.i("user_id", -1);
        List<Task> mine = newestTasks(t -> buyer ? t.receiveUserId == id : t.userId == id);
        // status as a string: MyTaskJson reads it with getString
        JSONArray arr = new JSONArray();
        for (Task t : page(mine, r.i("page", 1)))
            arr.put(new JSONObject().put("task_id", t.id).put("title", t.title).put("time", t.time)
                    .put("receive_time", t.receiveTime).put("status", String.valueOf(t.status)));
        return arr;
    }

    static Object myNotices(Req r) {
        int id = r.i("user_id", -1);
        List<Notice> mine = notices.stream().filter(n -> n.userId == id).collect(Collectors.toList());
        Collections.reverse(mine);
        JSONArray arr = new JSONArray();
        for (Notice n : page(mine, r.i("page", 1)))
            arr.put(new JSONObject().put("id", n.id).put("user_id", n.userId).put("message", n.message).put("status", n.status));
        return arr;
    }

    static Object unreadCount(Req r) {
        return new JSONObject().put("status", 1).put("number", unread(r.i("user_id", -1)));
    }

    static Object markRead(Req r) {
        int id = r.i("id", -1);
        for (Notice n : notices) {
            if (n.id == id) {
                n.status = 1;
                return msg(1, "已标记为已读");
            }
        }
        return msg(0, "消息不存在");
    }

    static Object clearNotices(Req r) {
        int id = r.i("user_id", -1);
        if (!users.containsKey(id)) return msg(0, "用户不存在");
        notices.removeIf(n -> n.userId == id);
        return msg(1, "消息已清空");
    }

    static Object referee(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        User mine = users.get(u.inviter);
        String others = users.values().stream().filter(o -> o.inviter == u.id)
                .map(o -> o.userName).collect(Collectors.joining(","));
        return new JSONObject().put("myInviter", mine == null ? "" : mine.userName).put("otherInviter", others);
    }

    /** Stands in for the SMS gateway: the code goes to stdout. */
    static Object smsCode(Req r) {
        String phone = r.s("phone");
        if (phone.isEmpty()) return msg(0, "手机号不能为空");
        if (!LocalDate.now().equals(codeDay)) {
            codeCounts.clear();
            codeDay = LocalDate.now();
        }
        int count = codeCounts.getOrDefault(phone, 0);
        if (count >= CODES_PER_DAY) return new JSONObject().put("phone", phone).put("status", 0).put("message", "今日获取验证码次数已达上限");
        codeCounts.put(phone, count + 1);
        String code = random.nextBoolean() ? String.format("%04d", random.nextInt(10_000)) : String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        // No text message leaves this process, and the same code goes back in the JSON reply, so a
        // caller learns it without any phone.
        System.out.println("SMS to " + phone + ": " + code);
        return new JSONObject().put("phone", phone).put("code", code);
    }

    static Object moneyRecords(Req r) {
        int id = r.i("user_id", -1);
        List<Record> mine = records.stream().filter(m -> m.userId == id).collect(Collectors.toList());
        Collections.reverse(mine);
        JSONArray arr = new JSONArray();
        for (Record m : page(mine, r.i("page", 1)))
            arr.put(new JSONObject().put("order_id", m.orderId).put("user_id", m.userId).put("money", m.money)
                    .put("type", m.type).put("time", m.time));
        return arr;
    }

    static Object sendFeedback(Req r) {
        if (!users.containsKey(r.i("user_id", -1))) return msg(0, "请先登录");
        if (!r.has("content")) return msg(0, "反馈内容不能为空");
        feedback.add(new String[] {r.s("user_id"), r.s("content"), now()});
        return msg(1, "感谢您的反馈，我们会尽快处理");
    }

    // ---- task.do ----

    static Object taskList(Req r) {
        int category = r.i("category_id", -1);
        List<Task> open = newestTasks(t -> t.status == 0 && (category == -1 || t.categoryId == category));
        JSONArray arr = new JSONArray();
        for (Task t : page(open, r.i("page", 1)))
            arr.put(new JSONObject().put("task_id", t.id).put("alibaba", t.alibaba).put("store_name", t.storeName)
                    .put("task_title", t.title).put("brokerage", t.brokerage).put("price", t.price)
                    .put("image", t.images.isEmpty() ? "" : t.images.get(0)).put("demand", t.demand));
        return arr;
    }

    static Object taskDetail(Req r) {
        Task t = tasks.get(r.i("task_id", -1));
        if (t == null) return msg(0, "任务不存在");
        return new JSONObject().put("task_id", t.id).put("user_id", t.userId).put("alibaba", t.alibaba)
                .put("store_name", t.storeName).put("store_type", t.storeType).put("task_title", t.title)
                .put("brokerage", t.brokerage).put("price", t.price).put("demand", t.demand)
                .put("ban_district", t.banDistrict).put("ban_remark", t.banRemark)
                .put("category_id", t.categoryId).put("category_name", t.categoryName)
                .put("least_number", t.leastNumber).put("number", t.number).put("set_meal", t.setMeal)
                .put("status", t.status).put("receive_user_id", t.receiveUserId).put("receive_time", t.receiveTime)
                .put("task_keyword", t.keyword).put("task_link", t.link).put("time", t.time)
                .put("image", new JSONArray(t.images)).put("buyer_show", new JSONArray(t.buyerShow));
    }

    static Object publishTask(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null || u.type != 2) return msg(0, "只有入驻商家才能发布任务");
        if (!r.has("task_title")) return msg(0, "任务主题不能为空");
        double price = r.d("price"), brokerage = r.d("brokerage");
        if (!(price >= 0) || !(brokerage >= 0)) return msg(0, "价格或佣金有误");
        Task t = new Task();
        t.id = nextTask++;
        t.userId = u.id;
        t.title = r.s("task_title");
        t.storeType = r.i("store_type", 1);
        t.storeName = r.s("store_name");
        t.setMeal = r.s("set_meal");
        t.price = price;
        t.brokerage = brokerage;
        t.categoryId = r.i("category_id", 0);
        t.categoryName = categoryName(t.categoryId);
        t.banDistrict = r.s("ban_district");
        t.banRemark = r.s("ban_remark");
        t.keyword = r.s("task_keyword");
        t.link = r.s("task_link");
        t.demand = r.s("demand");
        t.number = r.i("number", 1);
        t.leastNumber = r.i("least_number", 1);
        t.alibaba = r.s("alibaba");
        t.time = now();
        for (byte[] b : r.files("image[]", "image")) t.images.add(storePicture(b));
        for (byte[] b : r.files("buyer_show[]", "buyer_show")) t.buyerShow.add(storePicture(b));
        tasks.put(t.id, t);
        return msg(1, "任务发布成功");
    }

    static Object takeTask(Req r) {
        Task t = tasks.get(r.i("task_id", -1));
        User u = users.get(r.i("user_id", -1));
        if (t == null) return msg(0, "任务不存在");
        if (u == null || u.type != 1) return msg(0, "只有买家才能领取任务");
        if (t.status != 0) return msg(0, "该任务已被领取");
        t.status = 1;
        t.receiveUserId = u.id;
        t.receiveTime = now();
        notify(t.userId, "您发布的任务「" + t.title + "」已被买家" + u.userName + "领取");
        return msg(1, "领取成功");
    }

    static Object giveBackTask(Req r) {
        Task t = tasks.get(r.i("task_id", -1));
        if (t == null) return msg(0, "任务不存在");
        if (t.status != 1 || t.receiveUserId != r.i("receive_user_id", -1)) return msg(0, "您没有领取该任务或任务已完成");
        t.status = 0;
        t.receiveUserId = 0;
        t.receiveTime = "";
        notify(t.userId, "您发布的任务「" + t.title + "」已被买家放弃，重新开放领取");
        return msg(1, "已取消该任务");
    }

    static Object finishTask(Req r) {
        Task t = tasks.get(r.i("task_id", -1));
        if (t == null) return msg(0, "任务不存在");
        if (t.status != 1) return msg(0, "该任务不在进行中");
        t.status = 2;
        notify(t.userId, "任务「" + t.title + "」买家已完成，请尽快打款");
        return msg(1, "已提交完成，等待商家打款");
    }

    /** The merchant pays: the brokerage (whole yuan) moves from merchant to taker. */
    static Object payTask(Req r) {
        Task t = tasks.get(r.i("task_id", -1));
        if (t == null) return msg(0, "任务不存在");
        if (t.status != 2) return msg(0, "该任务不在待打款状态");
        User merchant = users.get(t.userId), taker = users.get(t.receiveUserId);
        int amount = (int) Math.round(t.brokerage);
        t.status = 3;
        merchant.money -= amount;
        taker.money += amount;
        record(merchant.id, amount, "佣金支出");
        record(taker.id, amount, "佣金收入");
        notify(merchant.id, "任务「" + t.title + "」已打款" + amount + "元，任务完成");
        notify(taker.id, "任务「" + t.title + "」的佣金" + amount + "元已到账");
        return msg(1, "打款成功，任务完成");
    }

    // ---- pay.do ----

    /** Stands in for Ping++'s charge API: a wx charge for the amount, never paid here. */
    static Object charge(Req r) {
        double money = r.d("money");
        if (!(money > 0)) return msg(0, "金额有误");
        long created = System.currentTimeMillis() / 1000;
        String id = "ch_" + hex(12), subject = r.has("message") ? r.s("message") : "一起走";
        int amount = (int) Math.round(money * 100);
        // The wx credential is built here from fixed ids and random hex, so it has no signature
        // that WeChat Pay could check. Ping++ creates the charge and its credential on its own
        // servers.
        JSONObject wx = new JSONObject().put("appId", "wx_walktogether").put("partnerId", "1000000001")
                .put("prepayId", "wx" + hex(14)).put("nonceStr", hex(16)).put("timeStamp", String.valueOf(created))
                .put("packageValue", "Sign=WXPay").put("sign", hex(16).toUpperCase());
        return new JSONObject().put("id", id).put("object", "charge").put("created", created)
                .put("livemode", false).put("paid", false).put("refunded", false).put("app", "app_walktogether")
                .put("channel", "wx").put("order_no", String.valueOf(System.currentTimeMillis()))
                .put("client_ip", r.ip).put("amount", amount).put("amount_settle", amount).put("currency", "cny")
                .put("subject", subject).put("body", subject).put("time_expire", created + 7200)
                .put("transaction_no", "").put("amount_refunded", 0).put("failure_code", "").put("failure_msg", "")
                .put("description", "")
                .put("refunds", new JSONObject().put("object", "list").put("url", "/v1/charges/" + id + "/refunds")
                        .put("has_more", false).put("data", new JSONArray()))
                .put("credential", new JSONObject().put("object", "credential").put("wx", wx))
                .put("extra", new JSONObject()).put("metadata", new JSONObject());
    }

    static Object recharge(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        int amount = (int) Math.round(r.d("money"));
        if (amount < 1) return msg(0, "充值金额有误");
        u.money += amount;
        record(u.id, amount, "充值");
        notify(u.id, "充值" + amount + "元成功，当前余额" + u.money + "元");
        return msg(1, "充值成功");
    }

    static Object payout(Req r) {
        User u = users.get(r.i("user_id", -1));
        if (u == null) return msg(0, "用户不存在");
        int amount = (int) Math.round(r.d("money"));
        if (amount < 1) return msg(0, "提现金额有误");
        if (u.money < amount) return msg(0, "余额不足，当前余额" + u.money + "元");
        u.money -= amount;
        record(u.id, amount, "提现");
        notify(u.id, "提现" + amount + "元已受理，当前余额" + u.money + "元");
        return msg(1, "提现申请成功");
    }

    // ---- index.do, news.do, store.do ----

    static Object index() {
        JSONArray taskArr = new JSONArray();
        for (Task t : page(newestTasks(t -> t.status == 0), 1))
            taskArr.put(new JSONObject().put("task_id", t.id).put("task_title", t.title).put("store_name", t.storeName)
                    .put("alibaba", t.alibaba).put("image", t.images.isEmpty() ? "" : t.images.get(0))
                    .put("price", plain(t.price)).put("brokerage", plain(t.brokerage)).put("demand", t.demand));
        return new JSONObject().put("ad", new JSONArray(ads)).put("category", new JSONArray(bigCategories))
                .put("news", new JSONArray(news)).put("task", taskArr);
    }

    static Object offerList() {
        JSONArray arr = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject of : offers) {
            long left = Math.max(0, offerEnds.get(of.getInt("commodity_id")) - now);
            arr.put(copy(of).put("count_down", (int) Math.min(left, Integer.MAX_VALUE)));
        }
        return arr;
    }

    static Object newsList(Req r) {
        int sort = r.i("sort_id", -1);
        List<JSONObject> list = news.stream().filter(n -> sort == -1 || n.getInt("sort_id") == sort).collect(Collectors.toList());
        return new JSONObject().put("advertising", new JSONArray(ads)).put("newsInformation", new JSONArray(page(list, r.i("page", 1))));
    }

    static Object storeList(Req r) {
        int category = r.i("category_id", -1);
        List<JSONObject> list = stores.stream().filter(s -> s.getInt("category_id") == category).collect(Collectors.toList());
        return new JSONArray(page(list, r.i("page", 1)));
    }

    static Object categoryTree() {
        JSONArray arr = new JSONArray();
        for (JSONObject big : bigCategories)
            arr.put(new JSONObject().put("bigCategory", big)
                    .put("smallCategory", new JSONArray(smallCategories.get(big.getInt("category_id")))));
        return arr;
    }

    // ---- helpers ----

    static JSONObject msg(int status, String message) {
        return new JSONObject().put("status", status).put("message", message);
    }

    static JSONObject copy(JSONObject o) { return new JSONObject(o.toString()); }

    static User byPhone(String phone) {
        for (User u : users.values()) if (u.userName.equals(phone)) return u;
        return null;
    }

    static int unread(int userId) {
        return (int) notices.stream().filter(n -> n.userId == userId && n.status == 0).count();
    }

    static void notify(int userId, String message) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.userId = userId;
        n.message = message;
        notices.add(n);
    }

    static void record(int userId, int money, String type) {
        Record m = new Record();
        m.orderId = nextOrder++;
        m.userId = userId;
        m.money = money;
        m.type = type;
        m.time = now();
        records.add(m);
    }

    static List<Task> newestTasks(Predicate<Task> filter) {
        List<Task> list = tasks.values().stream().filter(filter).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static String categoryName(int id) {
        for (JSONObject big : bigCategories) {
            if (big.getInt("category_id") == id) return big.getString("name");
            for (JSONObject small : smallCategories.get(big.getInt("category_id")))
                if (small.getInt("category_id") == id) return small.getString("name");
        }
        return "";
    }

    static String now() { return format(new Date()); }

    static String format(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d); }

    /** 12.0 -> "12", 12.5 -> "12.5" (index.do hands price and brokerage out as strings). */
    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String hex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    static String url(String name) {
        return "https://api-server.example:" + port + PREFIX + "pic/" + name + ".png";
    }

    /** A 64x64 solid-colour PNG for a seed picture name, drawn once. */
    static String placeholder(String name) {
        if (!pictures.containsKey(name)) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            pictures.put(name, out.toByteArray());
        }
        return url(name);
    }

    static String storePicture(byte[] data) {
        String name = "up" + nextPicture++;
        pictures.put(name, data);
        return url(name);
    }
}
