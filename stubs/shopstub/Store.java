// Stand-in shop server: the one in-memory store both backends share (users, goods, carts, orders,
// codes sent), seeded at start from stubs/shopstub/seed.json. Requests change it; tests read it through
// the public accessors.
package shopstub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public final class Store {
    /** The key that MyApplication.createSign appends; the same rule is checked here. */
    static final String SIGN_KEY = "dorlalor_store_sign";

    final Map<String, Object> data;
    final long startedSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, List<Long>> codeTimes = new HashMap<>();
    final Map<String, Boolean> verified = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    /** WeChat codes already exchanged: each is good for one exchange. */
    final Set<String> usedWxCodes = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> carts = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> quickCarts = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    private Store(Map<String, Object> data) { this.data = data; }

    /** A fresh store from stubs/shopstub/seed.json (run from the project's root). */
    @SuppressWarnings("unchecked")
    static Store seed() {
        try {
            String text = Files.readString(Paths.get("stubs", "shopstub", "seed.json"), StandardCharsets.UTF_8);
            return new Store((Map<String, Object>) Json.parse(text));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stubs/shopstub/seed.json not found", e);
        }
    }

    // ---- accessors (tests read the state through these) ----

    /** A seeded table: users, products, orders, kk_orders, kk_goods, exchange_goods, coupons, ... */
    public List<Map<String, Object>> table(String name) { return Json.list(data, name); }

    public List<Map<String, Object>> users() { return table("users"); }

    /** The user with this user name, cell phone or mail address, or null. */
    public Map<String, Object> user(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Map<String, Object> u : users())
            if (name.equals(u.get("user_name")) || name.equals(u.get("cellphone")) || name.equals(u.get("email"))) return u;
        return null;
    }

    /** The user a token (store session or kk app_user_token) belongs to, or null. */
    public Map<String, Object> userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** Issues a token for a user, as a login does (both backends accept it). */
    public String newToken(String userName) {
        String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(++seq);
        tokens.put(t, userName);
        return t;
    }

    /** The last SMS or mail code sent to this phone number or user name, or null. */
    public String lastCode(String receiver) { return codes.get(receiver); }

    /** A user's kk cart lines (flow_type 0). */
    public List<Map<String, Object>> cart(String userName) { return carts.computeIfAbsent(userName, k -> new ArrayList<>()); }

    /** A user's direct-buy lines (flow_type 6, replaced by each add_to_cart2). */
    public List<Map<String, Object>> quickCart(String userName) { return quickCarts.computeIfAbsent(userName, k -> new ArrayList<>()); }

    /** Store-backend orders (request_Seq, user_name, order_Status OREQ/COMP/CNCL, lines). */
    public List<Map<String, Object>> orders() { return table("orders"); }

    /** kk orders (order_sn, user_name, order_status, goods, integral). */
    public List<Map<String, Object>> kkOrders() { return table("kk_orders"); }

    /** Pay trades placed through wap/appH5 (never paid). */
    public List<Map<String, Object>> trades() { return table("trades"); }

    /** Top-ups placed through account.php (never paid). */
    public List<Map<String, Object>> deposits() { return table("deposits"); }

    /** A user's points (shared by both backends). */
    public int points(String userName) { return Json.integer(user(userName), "points"); }

    public Map<String, Object> product(String no) { return find("products", "productNo", no); }

    public Map<String, Object> kkGoods(String id) { return find("kk_goods", "goods_id", id); }

    public Map<String, Object> exchangeGoods(String id) { return find("exchange_goods", "goods_id", id); }

    Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) if (Json.str(r, key).equals(value)) return r;
        return null;
    }

    // ---- rules shared by the backends ----

    /** Sends a code: printed to the console and kept. False when 3 were sent in the last 10 minutes. */
    boolean sendCode(String receiver, String how) {
        long now = System.currentTimeMillis();
        List<Long> times = codeTimes.computeIfAbsent(receiver, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 600_000);
        if (times.size() >= 3) return false;
        times.add(now);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(receiver, code);
        verified.remove(receiver);
        System.out.println("[shopstub] " + how + " code for " + receiver + ": " + code);
        return true;
    }

    void spendCode(String receiver) {
        codes.remove(receiver);
        verified.remove(receiver);
    }

    /** The sign rule of MyApplication.createSign: sorted k=v& (no sign, no empty values), key=..., MD5 upper hex. */
    static String sign(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        b.append("key=").append(SIGN_KEY);
        return md5(b.toString()).toUpperCase();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String nextNo(String prefix) { return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq); }

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    /** An amount in yuan shown in a currency: "12.00 USD" ("12.00" with no currency). */
    String money(double yuan, String currency) {
        double rate = 1;
        for (Map<String, Object> c : table("currencies")) if (Json.str(c, "code").equals(currency)) rate = Json.num(c, "rate");
        String n = String.format("%.2f", yuan * rate);
        return currency == null || currency.isEmpty() ? n : n + " " + currency;
    }

    /** The member rank for rank points, and the next one (the same at the top). */
    Map<String, Object> rank(int points, boolean next) {
        List<Map<String, Object>> ranks = table("ranks");
        int at = 0;
        for (int k = 0; k < ranks.size(); k++) if (points >= Json.integer(ranks.get(k), "min_points")) at = k;
        return ranks.get(next ? Math.min(at + 1, ranks.size() - 1) : at);
    }
}
