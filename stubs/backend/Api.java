// Stand-in for the app's backend server (a test/dev replacement, not the real service):
// every POST endpoint of the app's ApiService, doing the work on the in-memory Store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static backend.Store.n;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.s;
import static backend.Store.shape;

final class Api {
    static final int OK = 10000, ERR = 10001, TOKEN_INVALID = 10002;

    /** A refusal: becomes the envelope's ret/msg, with an empty dat of the endpoint's type. */
    static final class Fail extends RuntimeException {
        final int ret;
        Fail(int ret, String msg) { super(msg); this.ret = ret; }
    }
    static Fail fail(String msg) { return new Fail(ERR, msg); }

    interface H { JsonElement run(Req r); }

    /** kind = the JSON type of dat: page, str, any, bean, arr, pay, login, verify, invite. */
    static final class Route {
        final String kind; final boolean auth; final H h;
        Route(String kind, boolean auth, H h) { this.kind = kind; this.auth = auth; this.h = h; }
    }

    static final class Req {
        JsonObject dat, p, user;
        String host;
        String p(String k) { return s(p, k).trim(); }
        int pageindex() { return Math.max(1, (int) n(dat, "pageindex")); }
        int pagesize() { int n = (int) n(dat, "pagesize"); return n < 1 ? 20 : n; }
        String cid() { return s(user, "customerId"); }
    }

    private final Store st;
    private final Consumer<String> log;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();

    Api(Store st, Consumer<String> log) {
        this.st = st;
        this.log = log;
        // content and catalogue (anonymous)
        on("syst/version/getlist", "page", false, this::versions);
        on("base/city/list", "page", false, this::cities);
        on("extend/carousel/getlist", "page", false, this::banners);
        on("extend/platform/getlist", "page", false, this::menus);
        on("extend/material/totalItem", "page", false, this::categories);
        on("extend/material/getlist", "page", false, r -> page(r, sorted(filter("localCategories", x ->
                match(r, x, "platformId") && match(r, x, "mtype") && match(r, x, "status")), r, "seqIndex"), "LocalCategoryItem"));
        on("extend/product/getlist", "page", false, this::products);
        on("extend/product/getApplist", "page", false, this::products);
        on("extend/product/getProduct", "page", false, this::search);
        on("extend/product/getlistSpecs", "page", false, r -> page(r, sorted(filter("specs", x -> !r.p("productId").isEmpty()
                && s(x, "productId").equals(r.p("productId"))), r, "seqIndex"), "FactoryProduct"));
        on("base/vendor/listVendor", "page", false, this::vendors);
        on("extend/help/getlist", "page", false, r -> page(r, sorted(filter("help", x -> s(x, "status").equals("1")
                && (r.p("id").isEmpty() ? match(r, x, "kind") : s(x, "id").equals(r.p("id")))), r, "seqIndex"), "HelpBean"));
        on("vip/product/list", "page", false, r -> page(r, sorted(filter("vipPackages", x -> match(r, x, "status")
                && match(r, x, "productId")), r, "seqIndex"), "VipPackageBody"));
        on("vip/product/listEquity", "page", false, r -> page(r, sorted(filter("benefits", x -> match(r, x, "status")
                && match(r, x, "kind")), r, "seqIndex"), "BenefitBody"));
        // accounts
        on("cust/info/sendVerifyCode", "verify", false, this::sendCode);
        on("cust/info/register", "login", false, this::register);
        on("cust/info/login", "login", false, this::login);
        on("cust/info/resetPwd", "str", false, this::resetPwd);
        on("cust/info/getInfo", "page", true, this::userInfo);
        on("cust/info/edit", "bean", true, this::editUser);
        on("cust/info/editHeadImg", "str", true, this::editAvatar);
        on("cust/info/editCode", "invite", true, this::bindInviter);
        on("cust/info/editClientId", "any", true, r -> { clientId(r.user, r.p("clientId")); return new JsonObject(); });
        on("cust/info/tuanyouCode", "str", true, r -> new JsonPrimitive(Store.md5("gas:" + r.cid()).substring(0, 16).toUpperCase()));
        // favourites, addresses
        on("cust/favor/addProduct", "bean", true, this::addFavourite);
        on("cust/favor/delProduct", "bean", true, r -> {
            st.t("favourites").removeIf(x -> mine(r, x) && s(x, "productUId").equals(r.p("productUId")));
            return okBean();
        });
        on("cust/favor/listProduct", "page", true, this::favourites);
        on("cust/address/list", "page", true, this::addresses);
        on("cust/address/getDefault", "page", true, this::defaultAddress);
        on("cust/address/add", "page", true, this::saveAddress);
        on("cust/address/edit", "page", true, this::saveAddress);
        on("cust/address/setDefault", "page", true, this::setDefaultAddress);
        // orders and payment
        on("shop/order/submitOrder", "str", true, this::submitOrder);
        on("shop/order/pay", "pay", true, r -> pay(r, "shop|vip")); // every kind that My orders lists
        on("phone/order/pay", "pay", true, r -> pay(r, "phone"));
        on("vip/order/pay", "pay", true, r -> pay(r, "vip"));
        on("shop/order/getinfo", "page", true, this::orders);
        on("shop/order/cancel", "str", true, this::cancelOrder);
        on("shop/order/receive", "str", true, r -> {
            JsonObject o = order(r, null);
            if (n(o, "status") != 3) throw fail("订单状态不允许确认收货");
            o.addProperty("status", 4);
            return new JsonPrimitive("");
        });
        on("shop/order/listDetail", "page", true, r -> page(r, Collections.singletonList(order(r, null)), "OrderBody"));
        on("shop/order/spread", "str", true, this::sharePoster);
        // VIP
        on("vip/order/submit", "str", true, this::submitVipOrder);
        on("vip/order/draw", "any", true, this::redeemVipCode);
        // points and coins
        on("syst/config/score", "arr", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : filter("rules", x -> s(x, "isvisable").equals("1"))) a.add(shape("IntegralChangeRuleRes", x));
            return a;
        });
        on("extend/integral/exchange", "any", true, this::exchangeCoins);
        on("extend/integral/listRecord", "page", true, r -> page(r, newestFirst(filter("records", x -> mine(r, x)
                && match(r, x, "changeType"))), "IntegralRecordBean"));
        on("extend/integral/listExchange", "page", true, this::exchanges);
        on("extend/integral/addExchange", "any", true, this::exchangeCoupon);
        // messages
        on("cust/message/list", "page", true, this::messages);
        on("cust/message/editStatus", "any", true, this::readMessage);
    }

    private void on(String path, String kind, boolean auth, H h) { routes.put(path, new Route(kind, auth, h)); }

    /** Handles one POST: the full envelope {ret, msg, ver, dat}. */
    JsonObject call(String path, String body, String host) {
        Route rt = routes.get(path);
        if (rt == null) return envelope(ERR, "接口不存在: " + path, new JsonObject());
        Req r = new Req();
        r.host = host;
        JsonObject b;
        try {
            b = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(ERR, "请求格式错误", empty(rt.kind, null));
        }
        r.dat = b.has("dat") && b.get("dat").isJsonObject() ? b.getAsJsonObject("dat") : new JsonObject();
        r.p = r.dat.has("paramlist") && r.dat.get("paramlist").isJsonObject() ? r.dat.getAsJsonObject("paramlist") : new JsonObject();
        String cid = st.tokens.get(s(b, "tok"));
        r.user = cid == null ? null : st.find("users", "customerId", cid);
        try {
            if (rt.auth && r.user == null) throw new Fail(TOKEN_INVALID, "登录已过期，请重新登录");
            return envelope(OK, "成功", rt.h.run(r));
        } catch (Fail f) {
            return envelope(f.ret, f.getMessage(), empty(rt.kind, f));
        } catch (RuntimeException e) {
            log.accept("error in " + path + ": " + e);
            return envelope(ERR, "服务器错误", empty(rt.kind, null));
        }
    }

    private static JsonObject envelope(int ret, String msg, JsonElement dat) {
        return obj("ret", ret, "msg", msg, "ver", "1", "dat", dat);
    }

    private static JsonElement empty(String kind, Fail f) {
        switch (kind) {
            case "page": return obj("pageSize", 20, "pageindex", 1, "pages", 0, "rows", new JsonArray(), "total", 0);
            case "invite": return obj("pageSize", 20, "pageindex", 1, "pages", 0, "total", 0);
            case "str": return new JsonPrimitive("");
            case "arr": return new JsonArray();
            case "bean": return obj("ret", f == null ? ERR : f.ret, "msg", f == null ? "" : f.getMessage(), "ver", "1");
            case "pay": return shape("PayRes", new JsonObject());
            case "login": return shape("LoginData", new JsonObject());
            case "verify": return shape("VerifyCodeRep", new JsonObject());
            default: return new JsonObject();
        }
    }

    // ---- list helpers ----
    private List<JsonObject> filter(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.t(table)) if (p.test(x)) out.add(x);
        return out;
    }

    /** True when the request leaves `key` empty or the row has the same value. */
    private static boolean match(Req r, JsonObject row, String key) {
        String v = r.p(key);
        return v.isEmpty() || s(row, key).equals(v);
    }

    private static boolean mine(Req r, JsonObject row) { return s(row, "customerId").equals(r.cid()); }

    /** Sorts by the request's orderby ("field [asc|desc]") when rows carry that field, else by the default field. */
    private static List<JsonObject> sorted(List<JsonObject> rows, Req r, String dflt) {
        String[] ob = s(r.dat, "orderby").trim().split("\\s+");
        String field = ob[0];
        if (field.isEmpty() || rows.isEmpty() || !rows.get(0).has(field)) { field = dflt; ob = new String[]{dflt}; }
        if (field.isEmpty()) return rows;
        final String f = field;
        Comparator<JsonObject> c = (a, b) -> { // numbers before text, numbers numerically
            String x = s(a, f), y = s(b, f);
            Double dx = dbl(x), dy = dbl(y);
            if (dx != null && dy != null) return Double.compare(dx, dy);
            return dx != null ? -1 : dy != null ? 1 : x.compareTo(y);
        };
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(ob.length > 1 && ob[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        return out;
    }

    private static Double dbl(String s) {
        try { return Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    /** Latest createTime/orderTime first; among equal times the later-added row first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort((a, b) -> (s(b, "createTime") + s(b, "orderTime")).compareTo(s(a, "createTime") + s(a, "orderTime")));
        return out;
    }

    private static JsonObject page(Req r, List<JsonObject> rows, String type) {
        return page(rows, type, r.pageindex(), r.pagesize());
    }

    private static JsonObject page(List<JsonObject> rows, String type, int pi, int ps) {
        JsonArray a = new JsonArray();
        for (int i = (pi - 1) * ps; i < Math.min(rows.size(), pi * ps); i++) a.add(shape(type, rows.get(i)));
        return obj("pageSize", ps, "pageindex", pi, "pages", (rows.size() + ps - 1) / ps, "rows", a, "total", rows.size());
    }

    /** Everything on page 1 (the address lists ask for a single page). */
    private static JsonObject all(Req r, List<JsonObject> rows, String type) {
        return page(rows, type, 1, Math.max(rows.size(), r.pagesize()));
    }

    private static JsonObject okBean() { return obj("ret", OK, "msg", "成功", "ver", "1"); }

    private static double round2(double d) { return Math.round(d * 100) / 100.0; }

    // ---- content and catalogue ----
    private JsonElement versions(Req r) {
        int mine;
        try { mine = Integer.parseInt(r.p("versionCode")); } catch (NumberFormatException e) { mine = 0; }
        final int v = mine;
        String kind = r.p("kind").isEmpty() ? "1" : r.p("kind");
        List<JsonObject> rows = filter("versions", x -> s(x, "kind").equals(kind) && n(x, "versionCode") > v);
        rows.sort((a, b) -> Double.compare(n(b, "versionCode"), n(a, "versionCode")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) { // the app opens appUrl in a browser: make it absolute
            JsonObject c = x.deepCopy();
            if (!s(c, "appUrl").startsWith("http")) c.addProperty("appUrl", "http://" + r.host + "/" + s(c, "appUrl"));
            out.add(c);
        }
        return page(r, out, "VersionBody");
    }

    private JsonElement menus(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : sorted(filter("menus", x -> s(x, "status").equals("1")), r, "seqIndex")) {
            JsonObject c = x.deepCopy(); // web pages are opened as given (the gas page with no host of the app's): make them absolute
            if (!s(c, "websiteUrl").isEmpty() && !s(c, "websiteUrl").startsWith("http"))
                c.addProperty("websiteUrl", "http://" + r.host + "/" + s(c, "websiteUrl"));
            out.add(c);
        }
        return page(r, out, "HomeMenu");
    }

    private JsonElement cities(Req r) {
        return page(r, filter("cities", x -> r.p("parentId").isEmpty() ? match(r, x, "kind") : match(r, x, "parentId")), "CityBody");
    }

    private JsonElement banners(Req r) {
        String type = "";
        for (String k : new String[]{"kind", "position", "type"}) if (type.isEmpty()) type = r.p(k);
        final String t = type;
        return page(r, sorted(filter("banners", x -> s(x, "status").equals("1") && (t.isEmpty() || s(x, "kind").equals(t))),
                r, "seqIndex"), "BannerRow");
    }

    private JsonElement categories(Req r) {
        String platform = r.p("platformId");
        return page(r, sorted(filter("categories", x -> s(x, "platformId").equals(platform) && match(r, x, "mtype")
                && match(r, x, "status")), r, "itemSeqIndex"), "Category");
    }

    private JsonObject product(String key) {
        for (String f : new String[]{"productUId", "productId", "id"}) {
            JsonObject p = st.find("products", f, key);
            if (p != null && !key.isEmpty()) return p;
        }
        return null;
    }

    private JsonElement products(Req r) {
        String id = r.p("id"), name = r.p("productName"), city = r.p("cityId");
        List<JsonObject> rows = filter("products", x -> s(x, "status").equals("1")
                && (id.isEmpty() || id.equals(s(x, "id")) || id.equals(s(x, "productUId")) || id.equals(s(x, "productId")))
                && s(x, "productName").contains(name) && (city.isEmpty() || s(x, "cityId").isEmpty() || s(x, "cityId").equals(city))
                && match(r, x, "platformId") && match(r, x, "showInSpread") && match(r, x, "kindData") && match(r, x, "productId")
                && match(r, x, "seller_id") && match(r, x, "mateId") && match(r, x, "showInHome") && match(r, x, "showInHot")
                && match(r, x, "itemId"));
        return page(r, sorted(rows, r, ""), "HomeProduct");
    }

    private JsonElement search(Req r) {
        String name = r.p("productName");
        return page(r, sorted(filter("products", x -> !name.isEmpty() && s(x, "status").equals("1")
                && s(x, "productName").contains(name)), r, ""), "HomeProduct");
    }

    private JsonElement vendors(Req r) {
        double lat = Store.num(r.p.get("latitude")), lng = Store.num(r.p.get("longitude"));
        String city = r.p("cityId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : filter("vendors", x -> match(r, x, "status") && match(r, x, "kind") && match(r, x, "mateId")
                && (city.isEmpty() || s(x, "cityId").isEmpty() || s(x, "cityId").equals(city)))) {
            JsonObject c = v.deepCopy();
            double km = -1;
            if (lat != 0 || lng != 0) {
                double dLat = Math.toRadians(n(v, "latitude") - lat), dLng = Math.toRadians(n(v, "longitude") - lng);
                double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                        * Math.cos(Math.toRadians(n(v, "latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
                km = 12742 * Math.asin(Math.sqrt(h));
            }
            c.addProperty("_km", km);
            c.addProperty("distance", km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            rows.add(c);
        }
        rows.sort((a, b) -> Double.compare(n(a, "_km"), n(b, "_km")));
        return page(r, rows, "VendorBody");
    }

    // ---- accounts ----
    private JsonElement sendCode(Req r) {
        String mobile = r.p("mobile"), type = r.p("codeType");
        if (!mobile.matches("\\d{11}")) throw fail("手机号格式错误");
        if (!r.p("sign").equalsIgnoreCase(Store.md5(mobile + "+@#&*"))) throw fail("签名错误");
        boolean known = st.find("users", "loginId", mobile) != null;
        if (type.equals("1") && known) throw fail("该手机号已注册");
        if (type.equals("2") && !known) throw fail("该手机号未注册");
        if (!type.equals("1") && !type.equals("2")) throw fail("验证码类型错误");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        log.accept("SMS to " + mobile + ": code " + code);
        return shape("VerifyCodeRep", new JsonObject());
    }

    /** Checks and consumes the code last sent to mobile for codeType. */
    private void checkCode(String mobile, String type, String code) {
        String[] c = st.codes.get(mobile + "|" + type);
        if (code.isEmpty() || c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis())
            throw fail("验证码错误或已过期");
        st.codes.remove(mobile + "|" + type);
    }

    private JsonObject loginData(JsonObject u, String vipcode, String messageId) {
        String token = Store.md5(s(u, "customerId") + System.nanoTime() + random.nextLong());
        st.tokens.put(token, s(u, "customerId"));
        u.addProperty("tokenTime", now());
        return shape("LoginData", obj("id", s(u, "id"), "loginId", s(u, "loginId"), "customerId", s(u, "customerId"),
                "vipcode", vipcode, "messageId", messageId, "token", token));
    }

    private String newCode(int len) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
        do {
            StringBuilder b = new StringBuilder("YX");
            for (int i = 0; i < len; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            code = b.toString();
        } while (st.find("users", "inviteCode", code) != null || st.find("vipCodes", "code", code) != null);
        return code;
    }

    private JsonElement register(Req r) {
        String mobile = r.p("loginId"), pwd = r.p("loginPwd").toLowerCase();
        String code = r.p("code").isEmpty() ? r.p("smsCode") : r.p("code");
        if (!mobile.matches("\\d{11}")) throw fail("手机号格式错误");
        if (st.find("users", "loginId", mobile) != null) throw fail("该手机号已注册");
        if (pwd.isEmpty()) throw fail("密码不能为空");
        checkCode(mobile, "1", code);
        int id = st.nextId("users");
        String cid = String.format("C%04d", id);
        JsonObject u = obj("id", id, "customerId", cid, "loginId", mobile, "mobile", mobile, "loginPwd", pwd,
                "inviteCode", newCode(4), "createTime", now(), "status", 1);
        clientId(u, r.p("clientId"));
        JsonObject inviter = r.p("upInviteCode").isEmpty() ? null : st.find("users", "inviteCode", r.p("upInviteCode").toUpperCase());
        if (inviter != null) bind(u, inviter);
        st.t("users").add(u);
        String messageId = "MSG" + (++st.seq);
        st.t("messages").add(obj("id", st.nextId("messages"), "messageId", messageId, "customerId", cid, "kind", 1,
                "status", 1, "lookStatus", 1, "pushStatus", "1", "createTime", now(), "title", "欢迎加入",
                "content", "欢迎注册！我们为您准备了一个VIP兑换码，可在会员中心兑换。"));
        String vipcode = newCode(8);
        st.t("vipCodes").add(obj("code", vipcode, "months", 1, "owner", cid, "usedBy", ""));
        return loginData(u, vipcode, messageId);
    }

    private JsonElement login(Req r) {
        JsonObject u = st.find("users", "loginId", r.p("loginId"));
        if (u == null || r.p("loginPwd").isEmpty() || !s(u, "loginPwd").equalsIgnoreCase(r.p("loginPwd"))) throw fail("账号或密码错误");
        if (n(u, "status") != 1) throw fail("账号已停用");
        clientId(u, r.p("clientId"));
        return loginData(u, "", "");
    }

    /** Keeps the push client id the app sent for u; logged as "clientId of CUSTOMER: ID". */
    private void clientId(JsonObject u, String id) {
        u.addProperty("clientId", id);
        log.accept("clientId of " + s(u, "customerId") + ": " + id);
    }

    private JsonElement resetPwd(Req r) {
        String mobile = r.p("loginId"), pwd = r.p("loginPwd").toLowerCase();
        JsonObject u = st.find("users", "loginId", mobile);
        if (u == null) throw fail("该手机号未注册");
        if (pwd.isEmpty()) throw fail("密码不能为空");
        checkCode(mobile, "2", r.p("smsCode").isEmpty() ? r.p("code") : r.p("smsCode"));
        u.addProperty("loginPwd", pwd);
        st.tokens.values().removeIf(c -> c.equals(s(u, "customerId")));
        return new JsonPrimitive("");
    }

    private JsonElement userInfo(Req r) {
        JsonObject u = r.user.deepCopy();
        u.addProperty("loginPwd", "");
        u.addProperty("token", "");
        return page(Collections.singletonList(u), "UserInfo", 1, Math.max(1, r.pagesize()));
    }

    private JsonElement editUser(Req r) {
        String birth = r.p("birth"), gendar = r.p("gendar");
        if (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) throw fail("生日格式错误");
        if (!gendar.matches("[012]?")) throw fail("性别参数错误");
        for (String k : new String[]{"customerName", "province", "city", "district", "birth", "realName"})
            if (!r.p(k).isEmpty()) r.user.addProperty(k, r.p(k));
        if (gendar.equals("1") || gendar.equals("2")) r.user.addProperty("gendar", Integer.parseInt(gendar));
        return okBean();
    }

    private JsonElement editAvatar(Req r) {
        String data = r.p("dataImg");
        if (data.startsWith("data:")) data = data.substring(data.indexOf(',') + 1);
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(data); } catch (IllegalArgumentException e) { bytes = new byte[0]; }
        if (bytes.length == 0) throw fail("图片数据无效");
        String path = "upload/avatar/" + r.cid() + "_" + (++st.seq) + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
        st.uploads.put(path, bytes);
        r.user.addProperty("headimgurl", path);
        return new JsonPrimitive(path);
    }

    private static void bind(JsonObject u, JsonObject inviter) {
        u.addProperty("upCustomerId", s(inviter, "customerId"));
        u.addProperty("upInviteName", s(inviter, "customerName").isEmpty() ? s(inviter, "loginId") : s(inviter, "customerName"));
    }

    private JsonElement bindInviter(Req r) {
        String code = r.p("upInviteCode").toUpperCase();
        if (code.isEmpty()) throw fail("请输入邀请码");
        JsonObject inviter = st.find("users", "inviteCode", code);
        if (inviter == null) throw fail("邀请码不存在");
        if (inviter == r.user) throw fail("不能绑定自己的邀请码");
        if (!s(r.user, "upCustomerId").isEmpty()) throw fail("已绑定过邀请人");
        bind(r.user, inviter);
        return obj("pageSize", 20, "pageindex", 1, "pages", 0, "total", 0);
    }

    // ---- favourites ----
    private JsonElement addFavourite(Req r) {
        JsonObject p = product(r.p("productUId"));
        if (p == null) throw fail("商品不存在");
        String uid = s(p, "productUId");
        if (filter("favourites", x -> mine(r, x) && s(x, "productUId").equals(uid)).isEmpty())
            st.t("favourites").add(obj("customerId", r.cid(), "productUId", uid, "createTime", now()));
        return okBean();
    }

    private JsonElement favourites(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : newestFirst(filter("favourites", x -> mine(r, x) && match(r, x, "productUId")))) {
            JsonObject p = product(s(f, "productUId"));
            if (p != null) rows.add(p);
        }
        return page(r, sorted(rows, r, ""), "HomeProduct");
    }

    // ---- addresses ----
    private JsonElement addresses(Req r) {
        List<JsonObject> rows = filter("addresses", x -> mine(r, x));
        rows.sort(Comparator.comparing(a -> s(a, "isDefault").equals("1") ? 0 : 1));
        return all(r, rows, "AddrBody");
    }

    private JsonElement defaultAddress(Req r) {
        List<JsonObject> mine = filter("addresses", x -> mine(r, x));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : mine) if (s(a, "isDefault").equals("1")) rows.add(a);
        if (rows.isEmpty() && !mine.isEmpty()) rows.add(mine.get(mine.size() - 1));
        return all(r, rows, "AddrBody");
    }

    private JsonObject myAddress(Req r) {
        for (JsonObject a : filter("addresses", x -> mine(r, x))) if (s(a, "id").equals(r.p("id"))) return a;
        throw fail("地址不存在");
    }

    private JsonElement saveAddress(Req r) {
        JsonObject a;
        if (r.p("id").isEmpty()) {
            for (String k : new String[]{"receiverName", "receiverPhone", "city", "street"})
                if (r.p(k).isEmpty()) throw fail("请填写完整的收货信息");
            boolean first = filter("addresses", x -> mine(r, x)).isEmpty();
            a = obj("id", st.nextId("addresses"), "customerId", r.cid(), "isDefault", first ? "1" : "0", "status", "1",
                    "createTime", now(), "addressType", 1);
            st.t("addresses").add(a);
        } else a = myAddress(r);
        for (String k : new String[]{"receiverName", "receiverPhone", "province", "city", "district", "street"})
            if (!r.p(k).isEmpty()) a.addProperty(k, r.p(k));
        if (r.p("addressType").matches("\\d+")) a.addProperty("addressType", Integer.parseInt(r.p("addressType")));
        return addresses(r);
    }

    private JsonElement setDefaultAddress(Req r) {
        JsonObject a = myAddress(r);
        for (JsonObject x : filter("addresses", x -> mine(r, x))) x.addProperty("isDefault", x == a ? "1" : "0");
        return addresses(r);
    }

    // ---- orders ----
    private String newOrderId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++st.seq);
    }

    private JsonElement submitOrder(Req r) {
        JsonArray items;
        try { items = JsonParser.parseString(r.p("orderItems")).getAsJsonArray(); } catch (RuntimeException e) { items = new JsonArray(); }
        if (items.size() == 0) throw fail("订单商品不能为空");
        String orderId = newOrderId("O"), vendorId = r.p("vendorId"), orderType = r.p("orderType").isEmpty() ? "1" : r.p("orderType");
        if (orderType.equals("1") && (r.p("receiverName").isEmpty() || r.p("city").isEmpty() || r.p("street").isEmpty()))
            throw fail("请添加收货地址");
        double amount = 0, freight = 0;
        int points = 0;
        JsonArray lines = new JsonArray();
        List<Object[]> reserve = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = product(s(it, "productUId"));
            if (p == null || !s(p, "status").equals("1")) throw fail("商品不存在或已下架");
            JsonObject spec = null;
            for (JsonObject x : filter("specs", x -> s(x, "productId").equals(s(p, "productId"))))
                if (spec == null && (s(it, "specsId").isEmpty() || s(x, "specsId").equals(s(it, "specsId")))) spec = x;
            if (spec == null) throw fail("商品规格不存在");
            int count = (int) n(it, "buyCount");
            if (count < 1) throw fail("购买数量错误");
            if (n(spec, "stocks") < count) throw fail("库存不足");
            String yh = s(it, "yhKind").isEmpty() ? r.p("yhKind") : s(it, "yhKind");
            double unit = n(spec, yh.equals("3") ? "integralPrice" : yh.equals("4") ? "vipPrice" : "price");
            if (yh.equals("3") && n(spec, "integral") <= 0) throw fail("该商品不支持积分购买");
            if (yh.equals("4") && unit <= 0) throw fail("该商品没有会员价");
            if (yh.equals("4") && !vipActive(r.user)) throw fail("会员价仅限VIP会员，请选择普通价");
            int pts = yh.equals("3") ? (int) n(spec, "integral") * count : 0;
            amount += (unit + n(spec, "freight")) * count;
            freight += n(spec, "freight") * count;
            points += pts;
            if (vendorId.isEmpty()) vendorId = s(p, "seller_id");
            reserve.add(new Object[]{spec, count});
            lines.add(obj("id", ++st.seq, "orderId", orderId, "customerId", r.cid(), "createTime", now(),
                    "productName", s(p, "productName"), "productUId", s(p, "productUId"), "specsId", s(spec, "specsId"),
                    "specsName", s(spec, "specsName"), "pict_url", s(p, "pict_url").split(",")[0], "price", unit,
                    "buyCount", count, "amount", round2(unit * count), "integral", pts, "seller_id", s(p, "seller_id"),
                    "status", 1, "remark", "", "tgcid", s(it, "tgcid"), "yhKind", yh));
        }
        if (points > n(r.user, "score")) throw fail("积分不足");
        for (Object[] x : reserve) ((JsonObject) x[0]).addProperty("stocks", (int) n((JsonObject) x[0], "stocks") - (Integer) x[1]);
        if (points > 0) changeBalance(r.user, "score", -points, 4, orderId, "积分购商品");
        JsonObject vendor = st.find("vendors", "vendorId", vendorId);
        String vendorName = vendor != null ? s(vendor, "vendorName") : "";
        for (JsonElement l : lines) l.getAsJsonObject().addProperty("vendorName", vendorName);
        JsonObject o = obj("kind", "shop", "id", st.nextId("orders"), "orderId", orderId, "customerId", r.cid(),
                "customerName", s(r.user, "customerName"), "vendorId", vendorId, "vendorName", vendorName,
                "orderType", Integer.parseInt(orderType.matches("\\d+") ? orderType : "1"), "orderSource", 1,
                "payType", r.p("payType").matches("\\d+") ? Integer.parseInt(r.p("payType")) : 0,
                "amount", round2(amount), "freight", round2(freight), "integral", points, "status", 1, "orderTime", now(),
                "items", lines);
        for (String k : new String[]{"receiverName", "receiverPhone", "province", "city", "district", "street", "remark"})
            o.addProperty(k, r.p(k));
        st.t("orders").add(o);
        return new JsonPrimitive(orderId);
    }

    /** The user's order named by paramlist.orderId (of a kind that the pattern matches when non-null). */
    private JsonObject order(Req r, String kind) {
        for (JsonObject o : filter("orders", x -> mine(r, x)))
            if (s(o, "orderId").equalsIgnoreCase(r.p("orderId")) && (kind == null || s(o, "kind").matches(kind))) return o;
        throw fail("订单不存在");
    }

    private JsonElement orders(Req r) {
        String status = r.p("status").equals("0") ? "" : r.p("status");
        return page(r, newestFirst(filter("orders", x -> mine(r, x) && !s(x, "kind").equals("phone")
                && (status.isEmpty() || s(x, "status").equals(status)) && match(r, x, "orderId"))), "OrderBody");
    }

    private JsonElement cancelOrder(Req r) {
        JsonObject o = order(r, null);
        if (n(o, "status") != 1) throw fail("订单状态不允许取消");
        o.addProperty("status", 9);
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = product(s(it, "productUId"));
            for (JsonObject spec : filter("specs", x -> p != null && s(x, "productId").equals(s(p, "productId"))
                    && s(x, "specsId").equals(s(it, "specsId"))))
                spec.addProperty("stocks", (int) (n(spec, "stocks") + n(it, "buyCount")));
        }
        if (n(o, "integral") > 0) changeBalance(r.user, "score", n(o, "integral"), 4, s(o, "orderId"), "取消订单退回积分");
        return new JsonPrimitive("");
    }

    /** Payment is a billing service and is not rebuilt: the pay parameters for the order; it stays unpaid. */
    private JsonElement pay(Req r, String kind) {
        JsonObject o = order(r, kind);
        if (n(o, "status") != 1) throw fail("订单状态不允许支付");
        if (r.p("payType").matches("[12]")) o.addProperty("payType", Integer.parseInt(r.p("payType")));
        String id = s(o, "orderId"), amount = String.format("%.2f", n(o, "amount"));
        String subject = s(o.getAsJsonArray("items").get(0).getAsJsonObject(), "productName");
        String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = Store.md5(id + System.nanoTime()).substring(0, 16);
        String biz = obj("out_trade_no", id, "total_amount", amount, "subject", subject, "product_code", "QUICK_MSECURITY_PAY").toString();
        String alipay = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&version=1.0&timestamp="
                + enc(now()) + "&biz_content=" + enc(biz);
        alipay += "&sign=" + Store.md5(alipay);
        String appid = "wx00000000standin", partner = "1900000000", prepay = "wx" + ts + id;
        String sign = Store.md5(appid + nonce + "Sign=WXPay" + partner + prepay + ts).toUpperCase();
        return obj("appid", appid, "alipay", alipay, "noncestr", nonce, "package", "Sign=WXPay", "partnerid", partner,
                "prepayid", prepay, "sign", sign, "timestamp", ts);
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private JsonElement sharePoster(Req r) {
        JsonObject p = product(r.p("productUId"));
        if (p == null) throw fail("商品不存在");
        p.addProperty("shareCount", String.valueOf((int) n(p, "shareCount") + 1));
        return new JsonPrimitive("upload/poster/" + s(p, "productUId") + "_" + r.cid() + ".png");
    }

    // ---- VIP ----
    private JsonElement submitVipOrder(Req r) {
        JsonObject pkg = st.find("vipPackages", "productId", r.p("productId"));
        if (pkg == null || n(pkg, "status") != 1) throw fail("会员套餐不存在");
        String orderId = newOrderId("V");
        double price = n(pkg, "productPrice");
        JsonArray items = new JsonArray();
        items.add(obj("id", ++st.seq, "orderId", orderId, "customerId", r.cid(), "createTime", now(), "productName",
                s(pkg, "productName"), "productUId", s(pkg, "productId"), "specsName", (int) n(pkg, "addMonth") + "个月",
                "pict_url", "upload/vip/" + s(pkg, "productId") + ".png", "price", price, "buyCount", 1, "amount", price, "status", 1,
                "vendorName", "会员中心"));
        JsonObject o = obj("kind", "vip", "id", st.nextId("orders"), "orderId", orderId, "customerId", r.cid(),
                "customerName", s(r.user, "customerName"), "vendorName", "会员中心", "orderType", 1, "orderSource", 1,
                "payType", r.p("payType").matches("[12]") ? Integer.parseInt(r.p("payType")) : 0, "amount", price,
                "status", 1, "orderTime", now(), "receiverPhone", s(r.user, "mobile"), "addMonth", n(pkg, "addMonth"), "items", items);
        JsonObject prod = r.p.has("products") && r.p.get("products").isJsonObject() ? r.p.getAsJsonObject("products") : new JsonObject();
        for (String k : new String[]{"receiverName", "receiverPhone", "province", "city", "district", "street", "remark"})
            if (!s(prod, k).isEmpty()) o.addProperty(k, s(prod, k)); // the receiver and address the app sends in products
        st.t("orders").add(o);
        return new JsonPrimitive(orderId);
    }

    private JsonElement redeemVipCode(Req r) {
        String code = r.p("vipcode");
        if (code.isEmpty()) throw fail("请输入VIP兑换码");
        JsonObject c = null;
        for (JsonObject x : st.t("vipCodes")) if (s(x, "code").equalsIgnoreCase(code)) c = x;
        if (c == null || !s(c, "usedBy").isEmpty()) throw fail("兑换码无效或已使用");
        grantVip(r.user, (int) Math.max(1, n(c, "months")));
        c.addProperty("usedBy", r.cid());
        c.addProperty("usedTime", now());
        return new JsonObject();
    }

    /** u's VIP end date, or null when it has none. */
    private static Date vipEnd(JsonObject u) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(u, "vipEndTime")); } catch (ParseException e) { return null; }
    }

    /** Whether u is a VIP member now: isVip set and the end date still ahead. */
    private static boolean vipActive(JsonObject u) {
        Date end = vipEnd(u);
        return n(u, "isVip") != 0 && end != null && end.after(new Date());
    }

    /** isVip=1; the end date moves by `months` from max(now, current end). */
    static void grantVip(JsonObject u, int months) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        boolean active = vipActive(u);
        Calendar c = Calendar.getInstance();
        c.setTime(active ? vipEnd(u) : now);
        c.add(Calendar.MONTH, months);
        if (!active) u.addProperty("vipStartTime", f.format(now));
        u.addProperty("vipEndTime", f.format(c.getTime()));
        u.addProperty("isVip", 1);
        u.addProperty("vipLevel", Math.max(1, (int) n(u, "vipLevel")));
    }

    // ---- points and coins ----
    private static final Map<String, Integer> CHANGE_TYPE = new HashMap<>();
    static {
        CHANGE_TYPE.put("goldCoin", 1);
        CHANGE_TYPE.put("silverCoin", 2);
        CHANGE_TYPE.put("score", 3);
        CHANGE_TYPE.put("copperCoin", 4);
    }

    /** Adds delta to a balance (score stays an int) and writes the matching record row. */
    private void changeBalance(JsonObject u, String coin, double delta, int channel, String orderId, String remark) {
        double before = n(u, coin), after = coin.equals("score") ? Math.round(before + delta) : round2(before + delta);
        if (coin.equals("score")) u.addProperty(coin, (int) after);
        else u.addProperty(coin, after);
        st.t("records").add(obj("id", st.nextId("records"), "customerId", s(u, "customerId"), "changeType", CHANGE_TYPE.get(coin),
                "channel", channel, "kind", delta >= 0 ? 1 : 2, "integral", Math.abs(after - before), "beforeIntegral", before,
                "afterIntegral", after, "createTime", now(), "orderId", orderId, "remark", remark, "status", "1"));
    }

    private JsonElement exchangeCoins(Req r) {
        JsonObject rule = null;
        for (JsonObject x : filter("rules", x -> s(x, "isvisable").equals("1") && s(x, "kind").equals(r.p("kind")))) rule = x;
        if (rule == null) throw fail("兑换规则不存在");
        String count = r.p("consumeCount");
        if (!count.matches("\\d{1,9}") || Integer.parseInt(count) <= 0) throw fail("请输入正确的兑换数量");
        int c = Integer.parseInt(count);
        String from = s(rule, "coin"), to = s(rule, "changecoin");
        if (n(r.user, from) < c) throw fail("余额不足");
        double gain = c * n(rule, "ratio");
        if (to.equals("score")) gain = Math.floor(gain);
        if (gain <= 0) throw fail("兑换数量太少");
        changeBalance(r.user, from, -c, 10, "", s(rule, "title"));
        changeBalance(r.user, to, gain, 10, "", s(rule, "title"));
        return new JsonObject();
    }

    private JsonElement exchanges(Req r) {
        if (r.p.has("changeType")) { // goods-record tab: the products exchanged for points
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : newestFirst(filter("exchanges", x -> mine(r, x)))) {
                JsonObject p = product(s(x, "productUId"));
                if (p != null) rows.add(p);
            }
            return page(r, rows, "HomeProduct");
        }
        List<JsonObject> rows = new ArrayList<>(); // coupon check: this user's exchange for this product
        for (JsonObject x : filter("exchanges", x -> mine(r, x) && s(x, "productUId").equals(r.p("productUId")))) {
            JsonObject p = product(s(x, "productUId"));
            rows.add(obj("id", n(x, "id"), "productId", s(p, "productId"), "pictureUrl", s(p, "pict_url").split(",")[0],
                    "price", n(p, "coupon_amount"), "originalPrice", n(p, "zk_final_price"), "integral", n(x, "integral"),
                    "createTime", s(x, "createTime"), "productDesc", s(p, "coupon_info"), "specsName", "现金券", "status", 1));
        }
        return page(r, rows, "FactoryProduct");
    }

    private JsonElement exchangeCoupon(Req r) {
        JsonObject p = product(r.p("productUId"));
        if (p == null) throw fail("商品不存在");
        String uid = s(p, "productUId");
        if (!filter("exchanges", x -> mine(r, x) && s(x, "productUId").equals(uid)).isEmpty()) return new JsonObject();
        int cost = (int) Math.ceil(n(p, "coupon_amount") * 10); // 10 points per yuan of coupon
        if (n(r.user, "score") < cost) throw fail("积分不足");
        if (cost > 0) changeBalance(r.user, "score", -cost, 2, "", "兑换" + s(p, "productName") + "优惠券");
        st.t("exchanges").add(obj("id", st.nextId("exchanges"), "customerId", r.cid(), "productUId", uid, "integral", cost,
                "createTime", now()));
        return new JsonObject();
    }

    // ---- messages (personal ones carry the user's customerId, broadcasts an empty one) ----
    private static int lookStatus(JsonObject m, String cid) {
        if (s(m, "customerId").isEmpty()) return m.has("readBy") && m.getAsJsonArray("readBy").contains(new JsonPrimitive(cid)) ? 2 : 1;
        return n(m, "lookStatus") == 2 ? 2 : 1;
    }

    private JsonElement messages(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : newestFirst(filter("messages", x -> (s(x, "customerId").isEmpty() || mine(r, x))
                && match(r, x, "pushStatus") && match(r, x, "messageId")))) {
            JsonObject c = m.deepCopy();
            c.addProperty("lookStatus", lookStatus(m, r.cid()));
            if (r.p("lookStatus").isEmpty() || r.p("lookStatus").equals(s(c, "lookStatus"))) rows.add(c);
        }
        return page(r, rows, "HelpBean");
    }

    private JsonElement readMessage(Req r) {
        for (Iterator<JsonObject> i = st.t("messages").iterator(); i.hasNext(); ) {
            JsonObject m = i.next();
            if (!s(m, "messageId").equals(r.p("messageId")) || !(s(m, "customerId").isEmpty() || mine(r, m))) continue;
            if (!s(m, "customerId").isEmpty()) m.addProperty("lookStatus", 2);
            else if (lookStatus(m, r.cid()) == 1) {
                if (!m.has("readBy")) m.add("readBy", new JsonArray());
                m.getAsJsonArray("readBy").add(r.cid());
            }
            return new JsonObject();
        }
        throw fail("消息不存在");
    }
}
