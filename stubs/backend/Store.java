// Stand-in for the app's backend server (a test/dev replacement, not the real service):
// the in-memory store, loaded fresh from seed.json, plus the row shapes the app's beans declare.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    // ---- state (only touched from the server's single dispatcher thread) ----
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> customerId
    final Map<String, String[]> codes = new HashMap<>();     // mobile|codeType -> {code, expiresAtMillis}
    final Map<String, byte[]> uploads = new HashMap<>();     // "upload/..." -> stored bytes (avatars)
    int seq = 100;                                           // for new ids

    Store() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                return sb.toString();
            }
            return new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("backend seed.json not found", e);
        }
    }

    List<JsonObject> t(String name) {
        List<JsonObject> l = tables.get(name);
        if (l == null) tables.put(name, l = new ArrayList<>());
        return l;
    }

    /** First row of a table whose field equals value (case-sensitive), or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonObject o : t(table)) if (s(o, field).equals(value)) return o;
        return null;
    }

    int nextId(String table) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, (int) n(o, "id"));
        return max + 1;
    }

    // ---- small JSON helpers ----
    static String s(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static double n(JsonObject o, String k) { return num(o == null ? null : o.get(k)); }

    static double num(JsonElement v) {
        if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) return 0;
        try { return Double.parseDouble(v.getAsString().trim()); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v == null ? "" : v.toString());
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- row shapes: exactly the fields each bean declares, with their JSON types ----
    // "name" = String, "name:i" = Int, "name:d" = Double, "name:b" = Boolean, "name:[Type" = list of Type,
    // "name=x" = String defaulting to x when empty.
    static final Map<String, String[]> SHAPES = new HashMap<>();
    static void shape(String type, String fields) { SHAPES.put(type, fields.trim().split("\\s+")); }
    static {
        shape("HomeProduct", "coupon_remain_count:i coupon_total_count:i createTime details iconUrl item_description"
                + " item_url mateId mateName mkind mstatus mtype nick pict_url platformId platformName productId productUId"
                + " productName provcity pstatus reserve_price seller_id shop_title small_images status updateTime user_type:i"
                + " volume:i zk_final_price:d dsj_price:d shareCount=0 tk_price:d id isChecked:b category categoryId"
                + " commission_rate coupon_amount=0 coupon_end_time coupon_info coupon_share_url coupon_start_fee"
                + " coupon_start_time shareRule showInSpread spreadTips");
        shape("FactoryProduct", "content createId createTime freight:i id:i integral:i notice orderCount:i originalPrice:d"
                + " payType pictureUrl price:d vipPrice:d productDesc productId productLabel seqIndex:i specsId specsName"
                + " status:i stocks:i integralPrice:d");
        shape("BannerRow", "dataType id:i kind:i pictureUrl position:i seqIndex:i status:i title");
        shape("HomeMenu", "iconUrl id:i kind:i kindData platformId platformName remark seqIndex status:i websiteUrl");
        shape("Category", "id:i itemId itemName itemSeqIndex");
        shape("LocalCategoryItem", "id:i mateId mateName seqIndex platformId status itemId");
        shape("VendorBody", "address backAccount backName business cateStatus:i categoryId city content detailId:i distance"
                + " district freight:i headimgurl id:i isSelf:i kind:i labelStr latitude:d linkMan linkTel logoUrl longitude:d"
                + " mateId mateName motto pictureUrl province status:i vendorId vendorName businessTime");
        shape("AddrBody", "addressType:i city createTime customerId district email id:i idCard idCardUrl isDefault=0 msg"
                + " postCode province receiverName receiverPhone status=1 street");
        shape("HelpBean", "content createTime id:i kind:i pictureUrl status:i lookStatus:i dataId title messageId");
        shape("UserInfo", "birth city createTime customerId customerName district fxBalance:d fxTotalMoney:d fxlevel:i"
                + " gendar:i goldCoin:d headimgurl id:i isVip:i loginId loginPwd mobile openid province saveMoney:d score:i"
                + " silverCoin:d copperCoin:d status:i token tokenTime upCustomerId vipEndTime vipLevel:i vipStartTime"
                + " inviteCode realName upInviteName");
        shape("OrderBody", "amount:d city customerId customerName district email express expressCode freight:d id:i idCard"
                + " idCardUrl integral:i integralState:i items:[Item orderId orderSource:i orderTime orderType:i payId payTime"
                + " payType:i postCode province receiverName receiverPhone remark status:i street vendorId vendorName");
        shape("Item", "amount:d buyCount:d createTime customerId id:i integral:i orderId pict_url price:d productName"
                + " productUId remark seller_id specsId specsName status:i vendorName");
        shape("IntegralRecordBean", "afterIntegral:d beforeIntegral:d changeType:i channel:i createTime customerId dhOrderId"
                + " id:i integral:d kind:i orderId remark status=1");
        shape("VipPackageBody", "addMonth:i createId createTime id:i kind:i originalPrice:d productDesc productId productName"
                + " productPrice:d remark seqIndex:i status:i");
        shape("BenefitBody", "createId createTime equityId equityName icon id:i productDesc productId productName remark"
                + " seqIndex:i status:i");
        shape("VersionBody", "appSize appUrl id:i kind:i packageName updateTime versionCode:i versionDesc updateType=0 versionName");
        shape("CityBody", "cityCode cityId cityName id:i kind:i parentId status:i");
        shape("IntegralChangeRuleRes", "changecoin coin desc isvisable title kind");
        shape("LoginData", "id loginId customerId vipcode messageId token");
        shape("PayRes", "appid alipay noncestr package partnerid prepayid sign timestamp");
        shape("VerifyCodeRep", "code email");
    }

    /** A copy of src with exactly the fields of the bean `type`, none null, each of its declared JSON type. */
    static JsonObject shape(String type, JsonObject src) {
        JsonObject o = new JsonObject();
        for (String f : SHAPES.get(type)) {
            String def = "", t = "s";
            int eq = f.indexOf('=');
            if (eq > 0) { def = f.substring(eq + 1); f = f.substring(0, eq); }
            int c = f.indexOf(':');
            if (c > 0) { t = f.substring(c + 1); f = f.substring(0, c); }
            JsonElement v = src.get(f);
            if (t.equals("i")) o.addProperty(f, (int) Math.round(num(v)));
            else if (t.equals("d")) o.addProperty(f, num(v));
            else if (t.equals("b")) o.addProperty(f, v != null && v.isJsonPrimitive() && v.getAsBoolean());
            else if (t.startsWith("[")) {
                JsonArray a = new JsonArray();
                if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) a.add(shape(t.substring(1), e.getAsJsonObject()));
                o.add(f, a);
            } else {
                String sv = s(src, f);
                o.addProperty(f, sv.isEmpty() ? def : sv);
            }
        }
        return o;
    }
}
