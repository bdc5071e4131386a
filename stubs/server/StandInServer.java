/*
 * Stand-in for the app's PHP backend (jeep_mobile/jeep_api.php, jeep_mobile/jeep_sms.php,
 * mod/register/web/checkregister.php and insert_login.php, wx/qdefault.php and the picture files),
 * which cannot be had here. It does what ../shared/SERVER.md describes, working every answer out
 * from its data file (seed.json) and from what it is sent. Users, tokens, letters and SMS codes it
 * creates live in memory only. SMS codes are printed on stdout as "SMS <mobile> <code>".
 *
 * Run from the repo root with the JDK 17 single-file source launcher:
 *   java -cp ~/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar \
 *       stubs/server/StandInServer.java 8765 [dataDir]
 * dataDir (default stubs/server) holds seed.json and files/ (placeholder pictures).
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StandInServer {
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final String[] LETTER_REQUIRED = {"oho_var1", "oho_txt1", "oho_var2", "oho_var5"};
    static final String[] BS_DETAIL = {"sxmc", "fwdx", "bldd", "flyj", "blcx", "sbcl", "sfbz", "blsx", "lxdh", "tsdh", "xgsm", "ifonline"};
    static final Pattern DATA_FIELD = Pattern.compile("data\\[(\\w+)]");
    static final SecureRandom RND = new SecureRandom();

    static Path dir;
    static JSONObject seed;
    static final Map<String, JSONObject> articles = new HashMap<>();   // tid -> news, publicity or law item
    static final Map<String, JSONObject> bsItems = new HashMap<>();    // tid -> service item
    static final Map<String, String> catParent = new HashMap<>();      // category fid -> business fid
    static final List<JSONObject> users = new ArrayList<>();
    static final List<JSONObject> letters = new ArrayList<>();
    static final Map<String, JSONObject> tokens = new HashMap<>();     // token -> user
    static final Map<String, String[]> smsCodes = new HashMap<>();     // mobile -> {code, expiry ms}

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        dir = Paths.get(args.length > 1 ? args[1] : "stubs/server").toAbsolutePath().normalize();
        seed = JSON.parseObject(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8));
        for (String k : new String[]{"news", "xxgk_ml", "xxgk_list", "zfgk_list"}) {
            for (JSONObject a : list(k)) {
                if (articles.put(a.getString("tid"), a) != null) throw new IllegalStateException("duplicate tid " + a.getString("tid"));
            }
        }
        for (JSONObject c : list("bs_cat")) catParent.put(c.getString("fid"), c.getString("parent"));
        for (JSONObject b : list("bs_items")) bsItems.put(b.getString("tid"), b);
        users.addAll(list("users"));
        letters.addAll(list("letters"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("StandInServer listening on http://127.0.0.1:" + port + "/");
    }

    static List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    // ---- HTTP plumbing ----

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // Read off the raw target: the app asks for "//files/..." which URI would take as a host.
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8)
                    .replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> p = new HashMap<>();
            parseUrlEncoded(q < 0 ? null : target.substring(q + 1), p);
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) parseBody(ex, p);
            switch (path) {
                case "jeep_mobile/jeep_api.php":
                    if ("insert_xj".equals(p.get("fun"))) {
                        send(ex, 200, "text/html; charset=utf-8", JSON.toJSONString(insertXj(p)));
                    } else {
                        sendJson(ex, api(p));
                    }
                    break;
                case "jeep_mobile/jeep_sms.php":
                    sendJson(ex, sms(p));
                    break;
                case "mod/register/web/checkregister.php":
                    sendJson(ex, register(p));
                    break;
                case "mod/register/web/insert_login.php":
                    sendJson(ex, login(p));
                    break;
                case "wx/qdefault.php":
                    flowPage(ex, p);
                    break;
                default:
                    if (post) send(ex, 404, "text/plain; charset=utf-8", "Not found");
                    else file(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    static void parseBody(HttpExchange ex, Map<String, String> p) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), p);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Plain text fields only; file parts are skipped. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String s = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte, split safely
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            if (part.startsWith("--")) break;                       // closing delimiter
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            if (headers.contains("filename=")) continue;
            Matcher m = name.matcher(headers);
            if (!m.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            p.put(utf8(m.group(1)), utf8(value));
        }
    }

    static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    static void sendJson(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer));
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static void file(HttpExchange ex, String path) throws IOException {
        Path f = dir.resolve(path).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found: /" + path);
            return;
        }
        String type = f.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---- answers ----

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> field(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The named fields of an item, in that order. */
    static Map<String, Object> pick(JSONObject src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.getString(k));
        return m;
    }

    static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static List<JSONObject> where(String key, Predicate<JSONObject> test) {
        return list(key).stream().filter(test).collect(Collectors.toList());
    }

    /** Newest first, then the asked page (page is 1-based, pagesize defaults to 20). */
    static Map<String, Object> page(List<JSONObject> items, Map<String, String> p, Function<JSONObject, Object> view) {
        int page;
        int size;
        try {
            page = blank(p.get("page")) ? 1 : Integer.parseInt(param(p, "page"));
            size = blank(p.get("pagesize")) ? 20 : Integer.parseInt(param(p, "pagesize"));
        } catch (NumberFormatException e) {
            return fail("page 和 pagesize 须为数字");
        }
        if (page < 1 || size < 1) return fail("page 和 pagesize 须大于 0");
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((JSONObject a) -> Long.parseLong(a.getString("releasetime"))).reversed());
        long from = (long) (page - 1) * size;
        if (from >= sorted.size()) return fail(sorted.isEmpty() ? "暂无数据" : "没有更多数据了");
        int to = (int) Math.min(from + size, sorted.size());
        return ok(sorted.subList((int) from, to).stream().map(view).collect(Collectors.toList()));
    }

    static String base64(String html) {
        return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }

    static Object api(Map<String, String> p) {
        String fun = param(p, "fun");
        switch (fun) {
            case "article_list": {
                String fid = param(p, "fid");
                List<JSONObject> news = where("news", a -> fid.equals(a.getString("fid")));
                if (news.isEmpty()) return fail("未知栏目 fid=" + fid);
                return page(news, p, a -> pick(a, "tid", "subject", "pic_url", "releasetime"));
            }
            case "article_detail": {
                JSONObject a = articles.get(param(p, "tid"));
                if (a == null) return fail("文章不存在");
                Map<String, Object> d = pick(a, "tid", "subject", "releasetime");
                d.put("content", base64(a.getString("content")));
                return ok(d);
            }
            case "xxgk_zn": {
                JSONObject zn = seed.getJSONObject("xxgk_zn");
                Map<String, Object> d = pick(zn, "title", "updatetime");
                d.put("content", base64(zn.getString("content")));
                return ok(d);
            }
            case "xxgk_ml":
                return page(list("xxgk_ml"), p, a -> pick(a, "tid", "subject", "releasetime"));
            case "xxgk_list": {
                String settype = param(p, "settype");
                List<JSONObject> items = where("xxgk_list", a -> settype.equals(a.getString("settype")));
                if (items.isEmpty()) return fail("未知类别 settype=" + settype);
                return page(items, p, a -> pick(a, "tid", "subject", "releasetime"));
            }
            case "zfgk_list":
                return page(list("zfgk_list"), p, a -> {
                    Map<String, Object> d = pick(a, "tid", "subject");
                    d.put("releasetime", String.valueOf(Long.parseLong(a.getString("releasetime")) * 1000));
                    return d;
                });
            case "bs_cat": {
                String fid = param(p, "fid");
                List<Object> cats = where("bs_cat", c -> fid.equals(c.getString("parent"))).stream()
                        .map(c -> pick(c, "fid", "title")).collect(Collectors.toList());
                return cats.isEmpty() ? fail("未知业务 fid=" + fid) : ok(cats);
            }
            case "bs_list": {
                String fid = param(p, "fid");
                List<Object> items = where("bs_items", b -> fid.equals(b.getString("fid")) || fid.equals(catParent.get(b.getString("fid"))))
                        .stream().map(b -> pick(b, "tid", "subject")).collect(Collectors.toList());
                return items.isEmpty() ? fail("未知业务 fid=" + fid) : ok(items);
            }
            case "bs_detail": {
                JSONObject b = bsItems.get(param(p, "tid"));
                return b == null ? fail("事项不存在") : ok(pick(b, BS_DETAIL));
            }
            case "search_xj": {
                String cxh = param(p, "cxh");
                for (JSONObject l : letters) {
                    if (l.getString("code").equals(cxh)) return ok(pick(l, "status"));
                }
                return fail("查询码不存在");
            }
            case "my_card":
            case "my_phone":
            case "my_address":
            case "my_xj":
            case "my_bs": {
                JSONObject u = tokens.get(param(p, "token"));
                if (u == null) return fail("请先登录");
                String name = u.getString("username");
                List<Object> d = new ArrayList<>();
                if (fun.equals("my_card")) {
                    Map<String, Object> m = field("nickname", u.getString("realname"));
                    m.put("idcard", u.getString("idcard"));
                    d.add(m);
                } else if (fun.equals("my_phone")) {
                    d.add(pick(u, "mobile"));
                } else if (fun.equals("my_address")) {
                    d.add(pick(u, "province", "city"));
                } else if (fun.equals("my_xj")) {
                    for (JSONObject l : letters) {
                        if (name.equals(l.getString("username"))) d.add(pick(l, "oho_var1", "releasetime", "status"));
                    }
                } else {
                    for (JSONObject a : where("applications", a -> name.equals(a.getString("username")))) {
                        d.add(pick(a, "subject", "releasetime", "status"));
                    }
                }
                return ok(d);
            }
            default:
                return fail("未知接口 fun=" + fun);
        }
    }

    /** The letter form's post; its answer is the page body the form's frame shows. */
    static Map<String, Object> insertXj(Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        JSONObject u = tokens.get(param(p, "token"));
        String missing = null;
        for (String k : LETTER_REQUIRED) {
            if (missing == null && blank(p.get("data[" + k + "]"))) missing = k;
        }
        if (u == null || missing != null) {
            m.put("code", "0");
            m.put("msg", u == null ? "请先登录" : "缺少必填项 " + missing);
            return m;
        }
        String code;
        do {
            code = String.format("%08d", RND.nextInt(100_000_000));
        } while (letterCodeTaken(code));
        JSONObject letter = new JSONObject(true);
        letter.put("code", code);
        letter.put("username", u.getString("username"));
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher d = DATA_FIELD.matcher(e.getKey());
            if (d.matches()) letter.put(d.group(1), e.getValue());
        }
        letter.put("releasetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        letter.put("status", "0");
        letters.add(letter);
        m.put("code", "1");
        m.put("result", code);
        return m;
    }

    static boolean letterCodeTaken(String code) {
        for (JSONObject l : letters) {
            if (code.equals(l.getString("code"))) return true;
        }
        return false;
    }

    static Map<String, Object> status(int status, String msg) {
        Map<String, Object> m = field("status", status);
        if (msg != null) m.put("msg", msg);
        return m;
    }

    static Object sms(Map<String, String> p) {
        String mobile = param(p, "oho_mobile");
        if (!mobile.matches("\\d{11}")) return status(0, "手机号码须为11位数字");
        String code = String.format("%06d", RND.nextInt(1_000_000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
        System.out.println("SMS " + mobile + " " + code);
        return status(1, null);
    }

    static Object register(Map<String, String> p) {
        String[][] fields = {{"oho_username", "用户名"}, {"oho_mobile", "手机号"}, {"oho_sjyzm", "验证码"},
                {"oho_password", "密码"}, {"oho_repass", "确认密码"}, {"oho_realname", "真实姓名"}, {"oho_idcard", "身份证号"}};
        for (String[] f : fields) {
            if (blank(p.get(f[0]))) return status(0, "请填写" + f[1]);
        }
        String username = param(p, "oho_username");
        String mobile = param(p, "oho_mobile");
        String[] issued = smsCodes.get(mobile);
        if (issued == null || System.currentTimeMillis() > Long.parseLong(issued[1]) || !issued[0].equals(param(p, "oho_sjyzm"))) {
            return status(0, "短信验证码不正确或已过期");
        }
        if (!p.get("oho_password").equals(p.get("oho_repass"))) return status(0, "两次输入的密码不一致");
        for (JSONObject u : users) {
            if (username.equals(u.getString("username"))) return status(0, "用户名已被注册");
            if (mobile.equals(u.getString("mobile"))) return status(0, "手机号已被注册");
        }
        JSONObject u = new JSONObject(true);
        u.put("username", username);
        u.put("password", p.get("oho_password"));
        u.put("mobile", mobile);
        u.put("realname", param(p, "oho_realname"));
        u.put("idcard", param(p, "oho_idcard"));
        u.put("province", "");
        u.put("city", "");
        users.add(u);
        smsCodes.remove(mobile);
        return status(1, null);
    }

    static Object login(Map<String, String> p) {
        String name = param(p, "iusername");
        String password = p.getOrDefault("ipassword", "");
        for (JSONObject u : users) {
            if (!name.isEmpty() && (name.equals(u.getString("username")) || name.equals(u.getString("mobile")))
                    && password.equals(u.getString("password"))) {
                byte[] b = new byte[16];
                RND.nextBytes(b);
                StringBuilder token = new StringBuilder();
                for (byte x : b) token.append(String.format("%02x", x));
                tokens.put(token.toString(), u);
                Map<String, Object> m = field("code", 1);
                m.put("token", token.toString());
                return m;
            }
        }
        Map<String, Object> m = field("code", 0);
        m.put("msg", "用户名或密码错误");
        return m;
    }

    /** The online handling page of one service item (wx/qdefault.php?mod=flow&tid=N). */
    static void flowPage(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject b = "flow".equals(p.get("mod")) ? bsItems.get(param(p, "tid")) : null;
        if (b == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><p>事项不存在</p></body></html>");
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<title>" + esc(b.getString("sxmc")) + "</title></head><body>"
                + "<h2>" + esc(b.getString("sxmc")) + "</h2>"
                + "<p>办理地点：" + esc(b.getString("bldd")) + "</p>"
                + "<p>请携带以下材料：" + esc(b.getString("sbcl")) + "</p>"
                + "<p>办理时限：" + esc(b.getString("blsx")) + "　联系电话：" + esc(b.getString("lxdh")) + "</p>"
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
