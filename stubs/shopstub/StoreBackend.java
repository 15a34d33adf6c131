// Stand-in shop server: the store backend (string address_base). Login, registration by SMS code, the
// member's info and addresses, categories, products, search, home page, settle, orders and pay trades,
// answered from the Store in the field names and codes the app reads. A wrong or missing session gets
// "202"; a bad sign on the wap/ calls is refused. Payments are never paid.
package shopstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StoreBackend {
    private final Store st;
    private final String pic;
    private static final Map<String, Object> NOT_LOGGED_IN = Json.obj("status", "202", "code", "202", "msg", "请先登录");

    StoreBackend(Store store, String base) {
        this.st = store;
        this.pic = base + "pic/";
    }

    Object handle(String path, ShopServer.Req r) {
        if (path.startsWith("/wap/")) {
            if (!Store.sign(r.params).equals(r.p("sign")))
                return Json.obj("result", "fail", "success", "false", "code", "1", "msg", "签名错误");
            if (path.startsWith("/wap/user/")) return wapUser(path.substring(10), r);
            if (path.startsWith("/wap/appH5/")) return pay(path.substring(11), r);
            return null;
        }
        switch (path) {
            case "/userinfo/login": return login(r);
            case "/kind/newLKindList": return Json.obj("code", "0", "data", kinds1());
            case "/kind/mKindList": return Json.obj("code", "0", "data", kinds2(r.p("lKindCode")));
            case "/product/getBrandListByKind": return Json.obj("code", "0", "data", brands(r.p("lKindCode"), r.p("mKindCode")));
            case "/product/searchProductListByKind": return search(r);
            case "/product/topSell": return topSell(r);
            case "/product/detail": return detail(r);
            case "/homeShow/all": return home();
            case "/order/create": return orderCreate(r);
            case "/order/cancel": return orderCancel(r);
            case "/order/list": return orderList(r);
            default:
        }
        Map<String, Object> u = st.userByToken(r.session);
        switch (path) {
            case "/mine": case "/getpersonalinfo": case "/setpersonalinfo": case "/address": case "/settle":
                if (u == null) return NOT_LOGGED_IN;
                break;
            default: return null;
        }
        switch (path) {
            case "/mine":
                return Json.obj("status", "0", "msg", "", "grade", Json.str(u, "grade"), "nick_name", Json.str(u, "nick_name"),
                        "value_star", Json.str(u, "value_star"), "integral", Json.str(u, "points"));
            case "/getpersonalinfo":
                return Json.obj("status", "0", "msg", "", "nick_name", Json.str(u, "nick_name"), "is_male", Json.str(u, "is_male"),
                        "tel_no", Json.str(u, "cellphone"));
            case "/setpersonalinfo":
                if (!r.p("is_male").matches("[01]") || r.p("nick_name").trim().isEmpty())
                    return Json.obj("status", "1", "msg", "昵称不能为空");
                u.put("is_male", r.p("is_male"));
                u.put("nick_name", r.p("nick_name").trim());
                return Json.obj("status", "0", "msg", "修改成功");
            case "/address":
                return Json.obj("status", "0", "msg", "", "address", Json.list(u, "addresses"));
            default:
                return settle(u, r);
        }
    }

    private Object login(ShopServer.Req r) {
        Map<String, Object> u = st.user(r.p("userId"));
        if (u == null || !Json.str(u, "password").equals(r.p("password")))
            return Json.obj("code", "1", "msg", "用户名或密码错误");
        Map<String, Object> s = st.find("stores", "store_no", Json.str(u, "store_no"));
        return Json.obj("code", "0", "msg", "登录成功", "data", Json.obj("user_id", st.newToken(Json.str(u, "user_name")),
                "store_no", Json.str(s, "store_no"), "store_name", Json.str(s, "store_name")));
    }

    // ---- wap/user: phone and account checks, SMS code, registration ----

    private Object wapUser(String act, ShopServer.Req r) {
        switch (act) {
            case "validateCellphone.htm": {
                boolean taken = st.user(r.p("cellphone")) != null;
                return Json.obj("result", taken ? "true" : "false", "msg", taken ? "该手机号已注册" : "该手机号可以注册");
            }
            case "validataAccount.htm": {
                boolean taken = st.user(r.p("account")) != null;
                return Json.obj("result", taken ? "true" : "false", "msg", taken ? "该账号已存在" : "该账号可以使用");
            }
            case "sendSMS.htm":
                if (!r.p("receiver").matches("1\\d{10}")) return Json.obj("success", "false", "msg", "手机号格式不正确");
                if (!st.sendCode(r.p("receiver"), "SMS")) return Json.obj("success", "false", "msg", "发送太频繁，请稍后再试");
                return Json.obj("success", "true", "msg", "验证码发送成功");
            case "isSMScode.htm": {
                String code = st.lastCode(r.p("receiver"));
                boolean ok = code != null && code.equals(r.p("verifyCode"));
                if (ok) st.verified.put(r.p("receiver"), true);
                return Json.obj("result", ok ? "true" : "false", "msg", ok ? "验证成功" : "验证码错误");
            }
            case "register.htm": return register(r);
            default: return null;
        }
    }

    /**
     * wap/user/register.htm: registers an account after its phone's SMS code was checked.
     * Params: account, cellphone, password (6-20), verifyCode (optional when isSMScode.htm already
     * accepted the code for this phone), sign.
     * Reply: result and success "true"|"false", msg; on success userId (the new user's name).
     */
    private Object register(ShopServer.Req r) {
        String account = r.p("account").trim(), phone = r.p("cellphone"), pwd = r.p("password");
        String msg = null;
        String code = st.lastCode(phone);
        boolean codeOk = r.p("verifyCode").isEmpty() ? st.verified.containsKey(phone) : r.p("verifyCode").equals(code);
        if (account.isEmpty() || phone.isEmpty() || pwd.isEmpty()) msg = "提交参数不能为空";
        else if (!codeOk) msg = "验证码错误";
        else if (st.user(account) != null) msg = "该账号已存在";
        else if (st.user(phone) != null) msg = "该手机号已注册";
        else if (pwd.length() < 6 || pwd.length() > 20) msg = "密码长度为6-20位";
        if (msg != null) return Json.obj("result", "false", "success", "false", "msg", msg);
        st.users().add(Json.obj("user_name", account, "password", pwd, "pay_password", "", "cellphone", phone, "email", "",
                "nick_name", account, "is_male", "1", "store_no", Json.str(st.table("stores").get(0), "store_no"), "grade", "0",
                "value_star", "0", "points", 0, "rank_points", 0, "user_money", 0, "openid", "", "addresses", new ArrayList<>()));
        st.spendCode(phone);
        return Json.obj("result", "true", "success", "true", "msg", "注册成功", "userId", account);
    }

    // ---- categories and products ----

    private List<Map<String, Object>> kinds1() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : st.table("kinds"))
            out.add(Json.obj("lKindCode", Json.str(k, "lKindCode"), "mKindCode", "", "lKindName", Json.str(k, "lKindName")));
        return out;
    }

    private List<Map<String, Object>> kinds2(String l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : st.table("kinds2"))
            if (Json.str(k, "lKindCode").equals(l)) out.add(k);
        return out;
    }

    private List<String> brands(String l, String m) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> p : st.table("products"))
            if (Json.str(p, "lKindCode").equals(l) && (m.isEmpty() || Json.str(p, "mKindCode").equals(m))) out.add(Json.str(p, "prodBrand"));
        return new ArrayList<>(out);
    }

    /** A product as the lists and the detail read it (all values text; wareUrl absolute). */
    private Map<String, Object> row(Map<String, Object> p) {
        Map<String, Object> o = Json.obj("productNo", Json.str(p, "productNo"), "productName", Json.str(p, "productName"),
                "wareUrl", pic + Json.str(p, "wareUrl"), "isSmoke", Json.str(p, "isSmoke"));
        for (String k : new String[] {"invCount", "unReceiveQty", "sellPrice", "frcPrice", "boxPrice", "divideUnit", "autoQty", "prodBrand"})
            o.put(k, Json.str(p, k));
        return o;
    }

    private Map<String, Object> page(List<Map<String, Object>> all, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = (Math.max(page, 1) - 1) * size; k < all.size() && out.size() < size; k++) out.add(row(all.get(k)));
        return Json.obj("code", "0", "data", out, "total", String.valueOf(all.size()), "advert_url", pic + "ad/list.png");
    }

    private Object search(ShopServer.Req r) {
        String l = r.p("lKindCode"), m = r.p("mKindCode"), b = r.p("prodBrand"), kw = r.p("productName").trim();
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> p : st.table("products")) {
            if (!l.isEmpty() && !Json.str(p, "lKindCode").equals(l)) continue;
            if (!m.isEmpty() && !Json.str(p, "mKindCode").equals(m)) continue;
            if (!b.isEmpty() && !Json.str(p, "prodBrand").equals(b)) continue;
            if (!kw.isEmpty() && !(Json.str(p, "productName") + " " + Json.str(p, "prodBrand") + " " + Json.str(p, "productNo")).contains(kw)) continue;
            hit.add(p);
        }
        return page(hit, r.i("page"), r.i("pageSize") > 0 ? r.i("pageSize") : 20);
    }

    /** /product/topSell?flag=1|2|3&page=N: 1 best sellers (by sold), 2 new, 3 on offer (frcPrice below sellPrice); 10 a page. */
    private Object topSell(ShopServer.Req r) {
        String flag = r.p("flag");
        List<Map<String, Object>> hit = new ArrayList<>();
        for (Map<String, Object> p : st.table("products")) {
            boolean in = flag.equals("1") || (flag.equals("2") && Json.str(p, "isNew").equals("1"))
                    || (flag.equals("3") && Json.num(p, "frcPrice") < Json.num(p, "sellPrice"));
            if (in) hit.add(p);
        }
        if (flag.equals("1")) hit.sort((a, b) -> Integer.compare(Json.integer(b, "sold"), Json.integer(a, "sold")));
        return page(hit, r.i("page"), 10);
    }

    private Object detail(ShopServer.Req r) {
        Map<String, Object> p = st.product(r.p("productNo"));
        if (p == null) return Json.obj("code", "1", "msg", "商品不存在");
        return Json.obj("code", "0", "msg", "", "data", row(p));
    }

    private Object home() {
        Map<String, Object> h = Json.copy(Json.map(st.data, "home"));
        for (Object sec : h.values()) {
            List<?> items = sec instanceof List ? (List<?>) sec : List.of(sec);
            for (Object it : items) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) it;
                m.put("imageUrl", pic + Json.str(m, "imageUrl"));
            }
        }
        return Json.obj("status", "0", "data", h);
    }

    // ---- settle and orders ----

    /** Sums the lines at frcPrice, applies the promotions that the amount reaches and, when asked, the points. */
    @SuppressWarnings("unchecked")
    private Object settle(Map<String, Object> u, ShopServer.Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Object lines = r.json == null ? null : r.json.get("settle");
        if (lines instanceof List)
            for (Object o : (List<Object>) lines) {
                Map<String, Object> l = (Map<String, Object>) o;
                counts.merge(Json.str(l, "product_no"), Json.integer(l, "count"), Integer::sum);
            }
        double money = 0;
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> p = st.product(e.getKey());
            if (p == null) return Json.obj("status", "1", "msg", "商品不存在：" + e.getKey());
            if (e.getValue() > Json.integer(p, "invCount")) return Json.obj("status", "1", "msg", Json.str(p, "productName") + " 库存不足");
            double amount = Json.num(p, "frcPrice") * e.getValue();
            money += amount;
            info.add(Json.obj("product_no", e.getKey(), "productName", Json.str(p, "productName"), "count", String.valueOf(e.getValue()),
                    "price", Json.str(p, "frcPrice"), "amount", fmt(amount)));
        }
        boolean firstOrder = firstOrder(u), firstPromo = false;
        for (Map<String, Object> p : st.table("promos")) if (Json.str(p, "type").equals("first")) firstPromo = true;
        List<Map<String, Object>> promos = new ArrayList<>(), gifts = new ArrayList<>(), exchg = new ArrayList<>();
        double promo = promotions(money, firstOrder, promos, gifts);
        for (Map<String, Object> x : st.table("exchg")) {
            Map<String, Object> p = st.product(Json.str(x, "product_no"));
            if (money < Json.num(x, "min") || p == null) continue;
            exchg.add(Json.obj("product_no", Json.str(p, "productNo"), "description", Json.str(p, "productName"), "sa_price", Json.str(p, "frcPrice"),
                    "stock_qty", Json.str(p, "invCount"), "capacity_description", pic + Json.str(p, "wareUrl"), "product_url", pic + Json.str(p, "wareUrl"),
                    "exchg_price", Json.str(x, "exchg_price"), "count", "1"));
        }
        double usable = usablePoints(u, money - promo);
        double discount = promo + (r.p("use_integral").equals("1") ? usable : 0);
        Map<String, Object> store = st.find("stores", "store_no", r.p("cvs_no"));
        if (store == null) store = st.find("stores", "store_no", Json.str(u, "store_no"));
        long later = System.currentTimeMillis() + 2 * 3600_000L;
        return Json.obj("status", "0", "msg", "", "store_address", Json.str(store, "store_address"),
                "deliver_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(later)),
                "deliver_beg", "09:00", "deliver_end", "21:00", "integral_usable", String.format("%.1f", usable),
                "discount", fmt(discount), "money", fmt(money), "total", fmt(Math.max(0, money - discount)),
                "settle_info", info, "gift", gifts, "exchg", exchg, "promo_list", promos,
                "first_order", firstPromo ? "1" : "0", "user_first_order", firstOrder ? "1" : "0");
    }

    /** The yuan that the user's points can take off an amount, to one decimal place. */
    private double usablePoints(Map<String, Object> u, double amount) {
        return Math.floor(Math.max(0, Math.min(Json.num(u, "points") / Json.num(st.data, "points_per_yuan"), amount)) * 10) / 10;
    }

    private boolean firstOrder(Map<String, Object> u) {
        for (Map<String, Object> o : st.orders()) if (Json.str(o, "user_name").equals(u.get("user_name"))) return false;
        return true;
    }

    /** Lists each promotion that the amount reaches (and its gift) and returns their discount. */
    private double promotions(double money, boolean firstOrder, List<Map<String, Object>> promos, List<Map<String, Object>> gifts) {
        double promo = 0;
        for (Map<String, Object> p : st.table("promos")) {
            String type = Json.str(p, "type");
            boolean applies = type.equals("first") ? firstOrder && money > 0 : money > 0 && money >= Json.num(p, "min");
            if (!applies) continue;
            double d = type.equals("rate") ? money * (1 - Json.num(p, "rate")) : type.equals("gift") ? 0 : Json.num(p, "discount");
            promo += d;
            promos.add(Json.obj("tag", Json.str(p, "tag"), "info", Json.str(p, "info"), "discount", fmt(d)));
            if (type.equals("gift")) {
                Map<String, Object> g = st.product(Json.str(p, "product_no"));
                gifts.add(Json.obj("product_no", Json.str(g, "productNo"), "productName", Json.str(g, "productName"), "count", "1", "price", "0.00", "amount", "0.00"));
            }
        }
        return promo;
    }

    static String fmt(double d) { return String.format("%.2f", d); }

    @SuppressWarnings("unchecked")
    private Object orderCreate(ShopServer.Req r) {
        Map<String, Object> u = st.userByToken(r.p("user_id"));
        if (u == null) return NOT_LOGGED_IN;
        Object info;
        try {
            info = Json.parse(r.p("productInfo"));
        } catch (RuntimeException e) {
            return Json.obj("code", "1", "msg", "商品信息错误");
        }
        if (!(info instanceof List) || ((List<Object>) info).isEmpty()) return Json.obj("code", "1", "msg", "购物车是空的");
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object o : (List<Object>) info) {
            Map<String, Object> l = (Map<String, Object>) o;
            Map<String, Object> p = st.product(Json.str(l, "product_No"));
            int n = Json.integer(l, "request_Qty");
            if (p == null || n <= 0) return Json.obj("code", "1", "msg", "商品不存在：" + Json.str(l, "product_No"));
            if (n > Json.integer(p, "invCount")) return Json.obj("code", "1", "msg", Json.str(p, "productName") + " 库存不足");
            lines.add(Json.obj("productNo", Json.str(p, "productNo"), "productName", Json.str(p, "productName"), "count", n, "sellPrice", Json.str(p, "frcPrice")));
        }
        double money = 0;
        for (Map<String, Object> l : lines) {
            Map<String, Object> p = st.product(Json.str(l, "productNo"));
            money += Json.integer(l, "count") * Json.num(p, "frcPrice");
            p.put("invCount", Json.integer(p, "invCount") - Json.integer(l, "count"));
            p.put("sold", Json.integer(p, "sold") + Json.integer(l, "count"));
        }
        // Priced as settle prices it; points chosen for the order are taken off and spent.
        double discount = promotions(money, firstOrder(u), new ArrayList<>(), new ArrayList<>());
        if (r.p("use_integral").equals("1")) {
            double usable = usablePoints(u, money - discount);
            discount += usable;
            u.put("points", Json.integer(u, "points") - (int) Math.round(usable * Json.num(st.data, "points_per_yuan")));
        }
        String seq = st.nextNo("SO");
        String storeNo = r.p("store_no").isEmpty() ? Json.str(u, "store_no") : r.p("store_no");
        st.orders().add(Json.obj("request_Seq", seq, "user_name", Json.str(u, "user_name"), "store_no", storeNo, "order_Status", "OREQ",
                "time", Store.now("yyyy-MM-dd HH:mm:ss"), "lines", lines, "discount", fmt(discount), "total", fmt(Math.max(0, money - discount)),
                "is_sendself", r.p("is_sendself"), "name", r.p("name"), "tel_no", r.p("tel_no"), "address", r.p("address"), "remark", r.p("remark")));
        return Json.obj("code", "0", "msg", "下单成功", "data", Json.obj("request_Seq", seq));
    }

    private Object orderCancel(ShopServer.Req r) {
        Map<String, Object> u = st.userByToken(r.p("user_id"));
        if (u == null) return NOT_LOGGED_IN;
        Map<String, Object> o = st.find("orders", "request_Seq", r.p("order_id"));
        if (o == null || !Json.str(o, "user_name").equals(u.get("user_name"))) return Json.obj("code", "1", "msg", "订单不存在");
        if (!Json.str(o, "order_Status").equals("OREQ")) return Json.obj("code", "1", "msg", "该订单不能取消");
        o.put("order_Status", "CNCL");
        o.put("user_cancel", "1");
        for (Map<String, Object> l : Json.list(o, "lines")) {
            Map<String, Object> p = st.product(Json.str(l, "productNo"));
            if (p != null) p.put("invCount", Json.integer(p, "invCount") + Json.integer(l, "count"));
        }
        return Json.obj("code", "0", "msg", "订单已取消");
    }

    /**
     * /order/list (the orders tab, ForderActivity): the user's store orders, newest first.
     * Params (form POST): user_id (the session from /userinfo/login), store_no (optional: only that store's orders).
     * Reply: code "0" (or "202" for a wrong session), msg, data[]: request_Seq, totalQty, totalPrice (after the promotions that settle applied),
     * order_Status (OREQ applied / COMP confirmed / CNCL cancelled), cancelAble ("1" while OREQ),
     * state (integer text: 1 applied, 2 confirmed, 3 cancelled), user_cancel ("1" when the user cancelled),
     * store_no, order_time, product_info[]: productNo, productName, count, sellPrice.
     */
    private Object orderList(ShopServer.Req r) {
        Map<String, Object> u = st.userByToken(r.p("user_id"));
        if (u == null) return NOT_LOGGED_IN;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.orders()) {
            if (!Json.str(o, "user_name").equals(u.get("user_name"))) continue;
            if (!r.p("store_no").isEmpty() && !Json.str(o, "store_no").equals(r.p("store_no"))) continue;
            int qty = 0;
            double total = 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> l : Json.list(o, "lines")) {
                qty += Json.integer(l, "count");
                total += Json.integer(l, "count") * Json.num(l, "sellPrice");
                items.add(Json.obj("productNo", Json.str(l, "productNo"), "productName", Json.str(l, "productName"),
                        "count", Json.str(l, "count"), "sellPrice", Json.str(l, "sellPrice")));
            }
            String s = Json.str(o, "order_Status");
            out.add(0, Json.obj("request_Seq", Json.str(o, "request_Seq"), "totalQty", String.valueOf(qty), "totalPrice", o.containsKey("total") ? Json.str(o, "total") : fmt(total),
                    "order_Status", s, "cancelAble", s.equals("OREQ") ? "1" : "0", "state", s.equals("OREQ") ? "1" : s.equals("COMP") ? "2" : "3",
                    "user_cancel", Json.str(o, "user_cancel").equals("1") ? "1" : "0", "store_no", Json.str(o, "store_no"),
                    "order_time", Json.str(o, "time"), "product_info", items));
        }
        return Json.obj("code", "0", "msg", "", "data", out);
    }

    // ---- wap/appH5: pay trades (never paid) ----

    private Object pay(String act, ShopServer.Req r) {
        if (act.equals("payPlaceOrder.htm")) {
            Map<String, Object> u = st.userByToken(r.p("userId"));
            if (u == null) return Json.obj("success", "false", "code", "202", "msg", "请先登录");
            if (r.d("amount") <= 0) return Json.obj("success", "false", "msg", "金额错误");
            if (r.p("type").equals("1") && r.p("id").isEmpty()) return Json.obj("success", "false", "msg", "订单号不能为空");
            String no = st.nextNo("T");
            st.trades().add(Json.obj("tradeNo", no, "user_name", Json.str(u, "user_name"), "amount", r.p("amount"), "name", r.p("name"),
                    "type", r.p("type"), "order_id", r.p("id"), "paid", false, "time", Store.now("yyyy-MM-dd HH:mm:ss")));
            return Json.obj("success", "true", "msg", "下单成功", "tradeNo", no);
        }
        Map<String, Object> t = st.find("trades", "tradeNo", r.p("tradeNo"));
        if (t == null) return Json.obj("success", "false", "msg", "交易不存在");
        if (Json.num(t, "amount") != r.d("amount")) return Json.obj("success", "false", "msg", "金额不符");
        String nonce = Store.md5(r.p("tradeNo") + System.nanoTime()).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (act.equals("appPayForWX.htm")) {
            Map<String, Object> req = Json.obj("appid", "wx_standin_app", "partnerid", "1900000109", "prepayid", "wx" + r.p("tradeNo"),
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay");
            // The sign here is the upper-case MD5 of the request's JSON text. WeChat Pay instead
            // signs an app pay request as the upper-case MD5 of its key=value pairs, sorted by
            // name, joined by & and ended with &key= and the merchant key, so the two rules give
            // different values for the same fields.
            req.put("sign", Store.md5(Json.write(req)).toUpperCase());
            t.put("channel", "wx");
            return req;
        }
        if (act.equals("createPayForZFB.htm")) {
            t.put("channel", "zfb");
            // This orderString has no sign, sign_type, charset or biz_content, and puts
            // out_trade_no, total_amount and subject at the top level. An Alipay app pay
            // orderString is signed and carries those three inside its biz_content JSON.
            return Json.obj("success", "true", "orderString", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + r.p("tradeNo")
                    + "&total_amount=" + r.p("amount") + "&subject=" + r.p("subject") + "&timestamp=" + ts);
        }
        return null;
    }
}
