// Stand-in shop server: the kk backend (string address_base_kk, PHP-style paths under /mobile/fr/).
// Login (password and WeChat binding), reset by mailed code, search, goods, categories, the cart and
// direct-buy flows, user center, orders, coupons, pay password, points mall and top-up, answered from
// the Store as {"error": 0 | code, "message": ..., "content": ...}. A wrong or missing app_user_token gets
// error 1001 (with code "202", which the list screens ignore). Lists page by KK_PAGE with
// content.pager {page_count, page_next (a path relative to address_base_kk)}. Nothing is ever paid.
package shopstub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class KkBackend {
    static final int KK_PAGE = 4;
    private final Store st;
    private final String base, pic, kkBase;
    private final Pages pages;

    KkBackend(Store store, String base, Pages pages) {
        this.st = store;
        this.base = base;
        this.pic = base + "pic/";
        this.kkBase = base + "mobile/fr/";
        this.pages = pages;
    }

    static Map<String, Object> ok(Object content) { return Json.obj("error", 0, "code", "0", "message", "", "content", content); }

    static Map<String, Object> fail(int error, String message) {
        return Json.obj("error", error, "code", error == 1001 ? "202" : String.valueOf(error), "message", message);
    }

    private static final Map<String, Object> LOGIN_FIRST = fail(1001, "请先登录");

    Object handle(String file, ShopServer.Req r) {
        String act = r.p("act"), cur = r.p("currency");
        Map<String, Object> u = st.userByToken(r.p("app_user_token"));
        switch (file) {
            case "keywords_tag.php": return keywords();
            case "searchfr.php": return search(r, cur);
            case "category.php": return category(r, cur);
            case "goodsfr2.php": return goods(r.p("id"), cur);
            case "goodsfr.php": return act.equals("view_img") ? pages.pictures(st.kkGoods(r.p("id"))) : null;
            case "comment.php": return pages.comments(st.kkGoods(r.p("id")));
            case "wxbd.php": return act.equals("wx_login") ? wxLogin(r) : act.equals("do_login") ? wxBind(r) : null;
            case "exchange.php": return act.equals("info") ? exchangeInfo(r.p("id")) : exchangeList(r);
            default:
        }
        if (file.equals("userfr.php")) {
            switch (act) {
                case "do_login": {
                    Map<String, Object> x = st.user(r.p("username"));
                    if (x == null || !Json.str(x, "password").equals(r.p("pwd"))) return fail(1002, "用户名或密码错误");
                    return ok(Json.obj("app_user_token", st.newToken(Json.str(x, "user_name")), "user_name", Json.str(x, "user_name")));
                }
                case "get_v_code": {
                    Map<String, Object> x = st.user(r.p("username"));
                    if (x == null) return fail(1006, "用户名不存在");
                    if (!st.sendCode(Json.str(x, "user_name"), "mail (" + Json.str(x, "email") + ")")) return fail(1004, "操作频繁，请10分钟后再次尝试");
                    return Json.obj("error", 0, "message", "验证码已发送到您的邮箱");
                }
                case "is_resetpassword": return resetPassword(r);
                default:
            }
        }
        if (!file.equals("userfr.php") && !file.equals("flowfr.php") && !file.equals("account.php")) return null;
        boolean page = file.equals("userfr.php") && (act.equals("order_list_app1") || act.equals("order_detail") || act.equals("growth_fund"))
                || file.equals("flowfr.php") && (r.p("step").equals("cart") || r.p("step").equals("checkout"))
                || file.equals("account.php") && act.equals("pay");
        if (u == null) return page ? pages.loginFirst() : LOGIN_FIRST;
        if (file.equals("userfr.php")) {
            switch (act) {
                case "user_center": return userCenter(u, cur);
                case "order_list": return orderList(u, r, cur);
                case "order_list_app1": return pages.kkOrders(u, cur);
                case "order_detail": return pages.kkOrder(u, st.find("kk_orders", "order_sn", r.p("order_sn")), cur);
                case "growth_fund": return pages.growth(u);
                case "cancel_order": return changeOrder(u, r.p("order_sn"), "待付款", "已取消");
                case "affirm_received": return changeOrder(u, r.p("order_sn"), "已发货", "已完成");
                case "coupon_list": return coupons(u, cur);
                case "edit_pay_password": return editPayPassword(u, r);
                default: return null;
            }
        }
        if (file.equals("flowfr.php")) {
            switch (r.p("step")) {
                case "add_to_cart": return addToCart(u, r, false);
                case "add_to_cart2": return addToCart(u, r, true);
                case "exdone": return exchange(u, r);
                case "cart": return pages.kkCart(u, st.cart(Json.str(u, "user_name")), r.p("app_user_token"), cur);
                case "checkout": return pages.kkCheckout(u, r.p("flow_type").equals("6")
                        ? st.quickCart(Json.str(u, "user_name")) : st.cart(Json.str(u, "user_name")), r.p("flow_type"), cur);
                default: return null;
            }
        }
        if (file.equals("account.php")) {
            switch (act) {
                case "account_deposit": return ok(Json.obj("desc", Json.str(st.data, "deposit_desc"), "payment", st.table("payments")));
                case "act_account": return deposit(u, r);
                case "pay": return pages.depositPage(u, st.find("deposits", "id", r.p("id")), cur);
                default: return null;
            }
        }
        return null;
    }

    // ---- lists ----

    /** One page of rows and its pager; page_next names the following page (the last page names itself). */
    private Map<String, Object> paged(String listName, List<Map<String, Object>> rows, ShopServer.Req r, String next, Map<String, Object> content) {
        int count = Math.max(1, (rows.size() + KK_PAGE - 1) / KK_PAGE), page = Math.min(Math.max(r.i("page"), 1), count);
        content.put(listName, new ArrayList<>(rows.subList(Math.min((page - 1) * KK_PAGE, rows.size()), Math.min(page * KK_PAGE, rows.size()))));
        content.put("pager", Json.obj("page", page, "page_count", count, "record_count", rows.size(),
                "page_next", next + (next.contains("?") ? "&" : "?") + "page=" + Math.min(page + 1, count)));
        return ok(content);
    }

    private Map<String, Object> goodsRow(Map<String, Object> g, String cur) {
        return Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"), "goods_img", Json.str(g, "goods_img"),
                "goods_thumb", Json.str(g, "goods_thumb"), "shop_price", st.money(price(g), cur));
    }

    private Object keywords() {
        List<Map.Entry<String, Object>> hot = new ArrayList<>(Json.map(st.data, "hot_words").entrySet());
        hot.sort((a, b) -> Double.compare(((Number) b.getValue()).doubleValue(), ((Number) a.getValue()).doubleValue()));
        List<String> words = new ArrayList<>();
        for (int k = 0; k < hot.size() && k < 8; k++) words.add(hot.get(k).getKey());
        List<Map<String, Object>> tags = Json.copy(st.table("keyword_tags"));
        for (Map<String, Object> t : tags) t.put("app_tag_url", url(Json.str(t, "app_tag_url")));
        Map<String, Object> ad = Json.copy(Json.map(st.data, "ad_img"));
        ad.put("image", pic + Json.str(ad, "image"));
        ad.put("app_tag_url", url(Json.str(ad, "app_tag_url")));
        return ok(Json.obj("searchkeywords", words, "keywords_tag_list", tags, "ad_img", ad));
    }

    /** A link as the app opens it: "/x" under the server's root, "x.php?..." under address_base_kk. */
    private String url(String u) { return u.isEmpty() || u.startsWith("http") ? u : u.startsWith("/") ? base + u.substring(1) : kkBase + u; }

    private Object search(ShopServer.Req r, String cur) {
        String kw = r.p("keywords").trim();
        if (!kw.isEmpty() && r.i("page") <= 1) Json.map(st.data, "hot_words").merge(kw, 1L, (a, b) -> ((Number) a).longValue() + 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : st.table("kk_goods"))
            if ((Json.str(g, "goods_name") + " " + Json.str(g, "goods_brief") + " " + Json.str(g, "keywords")).contains(kw)) rows.add(goodsRow(g, cur));
        return paged("search_goods", rows, r, "searchfr.php?keywords=" + URLEncoder.encode(kw, StandardCharsets.UTF_8),
                Json.obj("keywords", kw));
    }

    /**
     * category.php?id=N (KKClassificationActivity, its url extra): the goods of category N and its sub-categories.
     * Params: app_user_token, currency, vesion_number, app_type (all optional); page in the query.
     * Reply: error, code, message, content {cat_id, cat_name, goodslist[]: goods_id, goods_name, goods_img,
     * goods_thumb (paths under url_pic), shop_price ("12.00 USD" in the currency); pager {page, page_count,
     * record_count, page_next}}. An unknown id gives error 1002 with a message.
     */
    private Object category(ShopServer.Req r, String cur) {
        Map<String, Object> c = st.find("kk_categories", "cat_id", r.p("id"));
        if (c == null) return fail(1002, "分类不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : st.table("kk_goods")) {
            Map<String, Object> gc = st.find("kk_categories", "cat_id", Json.str(g, "cat_id"));
            if (Json.str(g, "cat_id").equals(r.p("id")) || Json.str(gc, "parent_id").equals(r.p("id"))) rows.add(goodsRow(g, cur));
        }
        return paged("goodslist", rows, r, "category.php?id=" + r.p("id"), Json.obj("cat_id", r.p("id"), "cat_name", Json.str(c, "cat_name")));
    }

    /** The price now: the promotion's while it runs, else shop_price (yuan). */
    private double price(Map<String, Object> g) {
        Map<String, Object> p = Json.map(g, "promote");
        return p != null && promoteEnd(p) > System.currentTimeMillis() / 1000 ? Json.num(p, "price") : Json.num(g, "shop_price");
    }

    private long promoteEnd(Map<String, Object> p) { return st.startedSeconds + (long) (Json.num(p, "hours") * 3600); }

    private Object goods(String id, String cur) {
        Map<String, Object> g = st.kkGoods(id);
        if (g == null) return fail(1002, "商品不存在");
        List<Map<String, Object>> props = new ArrayList<>();
        for (Map<String, Object> p : Json.list(g, "properties")) {
            List<Map<String, Object>> values = new ArrayList<>();
            if (Json.str(p, "attr_type").equals("1"))
                for (Map<String, Object> v : Json.list(p, "values"))
                    values.add(Json.obj("label", Json.str(v, "label"), "id", Json.str(v, "id"), "format_price", st.money(Json.num(v, "price"), cur)));
            else values.add(Json.obj("label", "", "format_price", st.money(0, cur)));
            props.add(Json.obj("attr_type", Json.str(p, "attr_type"), "name", Json.str(p, "name"), "values", values));
        }
        List<Map<String, Object>> linked = new ArrayList<>();
        for (Object lid : Json.list(g, "linked")) {
            Map<String, Object> l = st.kkGoods(String.valueOf(lid));
            if (l != null) linked.add(Json.obj("goods_id", Json.str(l, "goods_id"), "goods_thumb", Json.str(l, "goods_thumb"),
                    "shop_price", st.money(price(l), cur), "localtion_url", "goodsfr2.php?id=" + Json.str(l, "goods_id")));
        }
        Map<String, Object> p = Json.map(g, "promote");
        String promote = p != null && promoteEnd(p) > System.currentTimeMillis() / 1000
                ? Json.write(Json.obj("promote_price", st.money(Json.num(p, "price"), cur), "promote_name", Json.str(p, "name"), "promote_end_date", promoteEnd(p)))
                : "[]";
        Map<String, Object> info = Json.obj("goods_id", id, "goods_name", Json.str(g, "goods_name"), "goods_brief", Json.str(g, "goods_brief"),
                "goods_img", Json.str(g, "goods_img"), "goods_thumb", Json.str(g, "goods_thumb"));
        return ok(Json.obj("goods_info", info, "mobile_price_formart", st.money(price(g), cur), "shop_price", st.money(Json.num(g, "shop_price"), cur),
                "flow_type", Json.str(g, "flow_type"), "properties20190121", props, "linked_goods", linked,
                "properties_arr_no_calculation", Json.list(g, "calculation"), "is_on_sale", Json.str(g, "is_on_sale"),
                "goods_number", Json.str(g, "goods_number"), "goods_promote_info", promote, "now_time", System.currentTimeMillis() / 1000));
    }

    // ---- cart, direct buy, points exchange ----

    /** The chosen chips: error text, or null with the labels and the chip price (or -1) put into out. */
    private String chips(Map<String, Object> g, List<String> ids, List<String> labels, double[] price) {
        boolean any = false;
        for (Map<String, Object> p : Json.list(g, "properties")) {
            if (!Json.str(p, "attr_type").equals("1")) continue;
            any = true;
            for (Map<String, Object> v : Json.list(p, "values"))
                if (ids.contains(Json.str(v, "id"))) {
                    labels.add(Json.str(p, "name") + "：" + Json.str(v, "label"));
                    price[0] = Json.num(v, "price");
                }
        }
        if (labels.size() != ids.size()) return "规格错误";
        return any && ids.isEmpty() ? "请选择规格" : null;
    }

    /**
     * flowfr.php step add_to_cart (JSON body over OkHttp, flow 0: goods_id, number, spec[] chip ids, spec1[] "name：value" for
     * each fill-in field) and add_to_cart2 (form, flow 6 direct buy: goods_id, number, spec[], spec1[] chip labels,
     * goods_attr2[] the values of properties_arr_no_calculation in order; it replaces the previous direct-buy line).
     * Reply: error, message, content {rec_id, cart_number, goods_amount, flow_type}.
     */
    private Object addToCart(Map<String, Object> u, ShopServer.Req r, boolean direct) {
        Map<String, Object> g = st.kkGoods(r.p("goods_id"));
        int n = r.i("number");
        if (g == null) return fail(1002, "商品不存在");
        if (Json.str(g, "is_on_sale").equals("0")) return fail(1003, "该商品已下架");
        if (n < 1) return fail(1002, "购买数量不正确");
        if (n > Json.integer(g, "goods_number")) return fail(1003, "库存不足");
        if (direct != Json.str(g, "flow_type").equals("6")) return fail(1002, "该商品不能这样购买");
        List<String> attrs = new ArrayList<>();
        double[] price = {-1};
        String bad = chips(g, r.list("spec"), attrs, price);
        if (bad != null) return fail(1002, bad);
        if (!direct) {
            for (Map<String, Object> p : Json.list(g, "properties")) {
                if (!Json.str(p, "attr_type").equals("3")) continue;
                String filled = null;
                for (String s : r.list("spec1")) if (s.startsWith(Json.str(p, "name") + "：") && s.length() > Json.str(p, "name").length() + 1) filled = s;
                if (filled == null) return fail(1002, "请填写所有信息");
                attrs.add(filled);
            }
        } else {
            List<Map<String, Object>> calc = Json.list(g, "calculation");
            List<String> values = r.list("goods_attr2");
            if (values.size() < calc.size()) return fail(1002, "请填写所有信息");
            for (int k = 0; k < calc.size(); k++) attrs.add(Json.str(calc.get(k), "name") + "：" + values.get(k));
        }
        double unit = price[0] >= 0 ? price[0] : price(g);
        String attr = String.join("；", attrs);
        List<Map<String, Object>> cart = direct ? st.quickCart(Json.str(u, "user_name")) : st.cart(Json.str(u, "user_name"));
        if (direct) cart.clear();
        Map<String, Object> line = null;
        for (Map<String, Object> l : cart) if (Json.str(l, "goods_id").equals(Json.str(g, "goods_id")) && Json.str(l, "goods_attr").equals(attr)) line = l;
        if (line == null) {
            line = Json.obj("rec_id", st.nextNo("R"), "goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
                    "goods_attr", attr, "goods_number", 0, "goods_price", unit, "goods_thumb", Json.str(g, "goods_thumb"), "flow_type", direct ? "6" : "0");
            cart.add(line);
        }
        line.put("goods_number", Json.integer(line, "goods_number") + n);
        int count = 0;
        double amount = 0;
        for (Map<String, Object> l : cart) {
            count += Json.integer(l, "goods_number");
            amount += Json.integer(l, "goods_number") * Json.num(l, "goods_price");
        }
        Map<String, Object> out = ok(Json.obj("rec_id", line.get("rec_id"), "cart_number", count, "goods_amount", st.money(amount, r.p("currency")),
                "flow_type", direct ? "6" : "0"));
        out.put("message", "已加入购物车");
        return out;
    }

    /** flowfr.php?step=exdone: exchanges points goods; checks the pay password, the points and the stock. */
    private Object exchange(Map<String, Object> u, ShopServer.Req r) {
        Map<String, Object> g = st.exchangeGoods(r.p("goods_id"));
        int n = Math.max(r.i("goods_number"), 1);
        if (g == null) return fail(1002, "商品不存在");
        if (Json.str(u, "pay_password").isEmpty()) return fail(1003, "请先设置支付密码");
        if (!Json.str(u, "pay_password").equals(r.p("code"))) return fail(1003, "支付密码错误");
        List<String> attrs = new ArrayList<>();
        String bad = chips(g, r.list("spec"), attrs, new double[] {-1});
        if (bad != null) return fail(1002, bad);
        attrs.addAll(r.list("spec1"));
        if (n > Json.integer(g, "goods_number")) return fail(1003, "库存不足");
        int cost = Json.integer(g, "exchange_integral") * n;
        if (Json.integer(u, "points") < cost) return fail(1004, "积分不足");
        u.put("points", Json.integer(u, "points") - cost);
        g.put("goods_number", Json.integer(g, "goods_number") - n);
        String sn = st.nextNo("EX");
        st.kkOrders().add(Json.obj("order_id", String.valueOf(st.kkOrders().size() + 1), "order_sn", sn, "user_name", Json.str(u, "user_name"),
                "order_status", "待发货", "pay_name", "积分兑换", "order_time", Store.now("yyyy-MM-dd HH:mm"), "integral", cost,
                "goods", List.of(Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
                        "goods_attr", String.join("；", attrs), "goods_number", n, "goods_price", 0))));
        return Json.obj("error", 0, "message", "兑换成功", "content", Json.obj("order_sn", sn, "pay_points", Json.str(u, "points")));
    }

    // ---- user center, orders, coupons, pay password ----

    private Object userCenter(Map<String, Object> u, String cur) {
        int points = Json.integer(u, "rank_points");
        Map<String, Object> rank = st.rank(points, false), next = st.rank(points, true);
        int nextPoints = rank == next ? points : Json.integer(next, "min_points");
        int bonus = 0;
        for (Map<String, Object> c : st.table("coupons"))
            if (Json.str(c, "user_name").equals(u.get("user_name")) && couponStatus(c).equals("未使用")) bonus++;
        return Json.obj("error", 0, "message", "", "user_name", Json.str(u, "user_name"), "rank_name", Json.str(rank, "rank_name"),
                "rank_pointint", String.valueOf(points), "next_rank_pointint", String.valueOf(nextPoints), "user_rank_img_new", Json.str(rank, "img"),
                "next_rank_name", Json.str(next, "rank_name"), "pay_points", Json.str(u, "points"),
                "user_money", st.money(Json.num(u, "user_money"), cur), "bonus_count", String.valueOf(bonus));
    }

    static double orderAmount(Map<String, Object> o) {
        double a = 0;
        for (Map<String, Object> g : Json.list(o, "goods")) a += Json.integer(g, "goods_number") * Json.num(g, "goods_price");
        return a;
    }

    /**
     * userfr.php?act=order_list: the user's kk orders, newest first. Rows: order_id, order_sn, order_status
     * (待付款 unpaid: cancel_order allowed; 待发货 paid, waiting; 已发货 shipped: affirm_received allowed;
     * 已完成; 已取消), order_amount (in the currency), order_time, pay_name, integral (points paid).
     */
    private Object orderList(Map<String, Object> u, ShopServer.Req r, String cur) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : st.kkOrders())
            if (Json.str(o, "user_name").equals(u.get("user_name")))
                rows.add(0, Json.obj("order_id", Json.str(o, "order_id"), "order_sn", Json.str(o, "order_sn"), "order_status", Json.str(o, "order_status"),
                        "order_amount", st.money(orderAmount(o), cur), "order_time", Json.str(o, "order_time"), "pay_name", Json.str(o, "pay_name"),
                        "integral", Json.str(o, "integral")));
        return paged("orderlist", rows, r, "userfr.php?act=order_list", Json.obj());
    }

    private Object changeOrder(Map<String, Object> u, String sn, String from, String to) {
        Map<String, Object> o = st.find("kk_orders", "order_sn", sn);
        if (o == null || !Json.str(o, "user_name").equals(u.get("user_name"))) return fail(1002, "订单不存在");
        if (!Json.str(o, "order_status").equals(from)) return fail(1003, "订单状态为" + Json.str(o, "order_status") + "，不能" + (to.equals("已取消") ? "取消" : "确认收货"));
        o.put("order_status", to);
        if (to.equals("已完成")) u.put("rank_points", Json.integer(u, "rank_points") + (int) orderAmount(o));
        else for (Map<String, Object> l : Json.list(o, "goods")) {
            Map<String, Object> g = st.kkGoods(Json.str(l, "goods_id"));
            if (g != null) g.put("goods_number", Json.integer(g, "goods_number") + Json.integer(l, "goods_number"));
        }
        return Json.obj("error", 0, "message", to.equals("已取消") ? "订单已取消" : "已确认收货");
    }

    private String couponStatus(Map<String, Object> c) {
        if (Boolean.TRUE.equals(c.get("used"))) return "已使用";
        return Json.str(c, "use_end_date").compareTo(Store.now("yyyy-MM-dd")) < 0 ? "已过期" : "未使用";
    }

    /**
     * userfr.php?act=coupon_list (KKCouponListActivity): the user's coupons.
     * Params: app_user_token, currency (vesion_number, app_type optional).
     * Reply: error, message, content {count, coupon_list[]: bonus_id, type_name, type_money,
     * formated_type_money ("10.00 USD"), min_goods_amount, formated_min_goods_amount, use_start_date,
     * use_end_date (yyyy-MM-dd), status (未使用 / 已使用 / 已过期)}. A wrong token gives error 1001.
     */
    private Object coupons(Map<String, Object> u, String cur) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.table("coupons"))
            if (Json.str(c, "user_name").equals(u.get("user_name")))
                out.add(Json.obj("bonus_id", Json.str(c, "bonus_id"), "type_name", Json.str(c, "type_name"), "type_money", Json.str(c, "type_money"),
                        "formated_type_money", st.money(Json.num(c, "type_money"), cur), "min_goods_amount", Json.str(c, "min_goods_amount"),
                        "formated_min_goods_amount", st.money(Json.num(c, "min_goods_amount"), cur), "use_start_date", Json.str(c, "use_start_date"),
                        "use_end_date", Json.str(c, "use_end_date"), "status", couponStatus(c)));
        return ok(Json.obj("count", out.size(), "coupon_list", out));
    }

    /**
     * userfr.php?act=edit_pay_password (KKUpdatePayPwdActivity): sets the pay password the points exchange asks for.
     * Params: app_user_token, password (the login password), pay_password (6 characters), re_pay_password
     * (optional; must equal pay_password when sent).
     * Reply: error, message. Errors: 1001 not logged in; 1002 提交参数不能为空; 1003 登录密码错误;
     * 1004 支付密码须为6位; 1008 两次输入的支付密码不一致. On 0 the message is 修改成功.
     */
    private Object editPayPassword(Map<String, Object> u, ShopServer.Req r) {
        if (r.p("password").isEmpty() || r.p("pay_password").isEmpty()) return fail(1002, "提交参数不能为空");
        if (!Json.str(u, "password").equals(r.p("password"))) return fail(1003, "登录密码错误");
        if (r.p("pay_password").length() != 6) return fail(1004, "支付密码须为6位");
        if (r.params.containsKey("re_pay_password") && !r.p("re_pay_password").equals(r.p("pay_password"))) return fail(1008, "两次输入的支付密码不一致");
        u.put("pay_password", r.p("pay_password"));
        return Json.obj("error", 0, "message", "修改成功");
    }

    /** userfr.php?act=is_resetpassword: username, code (the mailed one), password (6-12 letters and digits). */
    private Object resetPassword(ShopServer.Req r) {
        String name = r.p("username"), code = r.p("code"), pwd = r.p("password");
        if (name.isEmpty() || code.isEmpty() || pwd.isEmpty()) return fail(1002, "提交参数不能为空");
        Map<String, Object> x = st.user(name);
        if (x == null) return fail(1007, "用户不存在");
        if (!code.equals(st.lastCode(Json.str(x, "user_name")))) return fail(1005, "验证码错误");
        if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,12}")) return fail(1004, "请输入6-12位同时包含数字与字母组合，不包含特殊符号的密码");
        x.put("password", pwd);
        st.spendCode(Json.str(x, "user_name"));
        return Json.obj("error", 0, "message", "修改成功");
    }

    // ---- WeChat binding ----

    private Object wxLogin(ShopServer.Req r) {
        String openid = r.p("openid");
        if (openid.isEmpty() || st.find("wx_accounts", "openid", openid) == null) return fail(1003, "微信授权无效");
        for (Map<String, Object> x : st.users())
            if (openid.equals(x.get("openid"))) return ok(Json.obj("app_user_token", st.newToken(Json.str(x, "user_name"))));
        return fail(1002, "该微信尚未绑定账号");
    }

    private Object wxBind(ShopServer.Req r) {
        String openid = r.p("openid");
        Map<String, Object> x = st.user(r.p("username"));
        if (x == null || !Json.str(x, "password").equals(r.p("password"))) return fail(1002, "用户名或密码错误");
        if (openid.isEmpty() || st.find("wx_accounts", "openid", openid) == null) return fail(1003, "微信授权无效");
        for (Map<String, Object> o : st.users())
            if (openid.equals(o.get("openid")) && o != x) return fail(1003, "该微信已绑定其他账号");
        if (!Json.str(x, "openid").isEmpty() && !openid.equals(x.get("openid"))) return fail(1003, "该账号已绑定其他微信");
        x.put("openid", openid);
        return ok(Json.obj("app_user_token", st.newToken(Json.str(x, "user_name"))));
    }

    // ---- points mall ----

    private Object exchangeList(ShopServer.Req r) {
        String cat = r.p("cat_id").isEmpty() ? "0" : r.p("cat_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : st.table("exchange_goods"))
            if (cat.equals("0") || Json.str(g, "cat_id").equals(cat))
                rows.add(Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"), "goods_thumb", Json.str(g, "goods_thumb"),
                        "goods_img", Json.str(g, "goods_img"), "exchange_integral", Json.str(g, "exchange_integral")));
        return paged("goodslist", rows, r, "exchange.php?cat_id=" + cat, Json.obj());
    }

    /**
     * exchange.php?act=info&id=N (KKScoreGoodInfoActivity): one points goods.
     * Params: app_user_token, currency, vesion_number, app_type (all optional).
     * Reply: error, message, content {goods_info {goods_id, goods_name, goods_brief, goods_img, goods_thumb (paths
     * under url_pic), exchange_integral (points for one), goods_number (stock)}, properties[]: {attr_type "1"
     * (choose one: values[] {label, id}) or "3" (fill in: values []), name}, notes[] (text lines)}.
     * The exchange itself is flowfr.php?step=exdone with spec[] = the chosen value ids and spec1[] = texts.
     * An unknown id gives error 1002.
     */
    private Object exchangeInfo(String id) {
        Map<String, Object> g = st.exchangeGoods(id);
        if (g == null) return fail(1002, "商品不存在");
        List<Map<String, Object>> props = new ArrayList<>();
        for (Map<String, Object> p : Json.list(g, "properties")) {
            List<Map<String, Object>> values = new ArrayList<>();
            for (Map<String, Object> v : Json.list(p, "values")) values.add(Json.obj("label", Json.str(v, "label"), "id", Json.str(v, "id")));
            props.add(Json.obj("attr_type", Json.str(p, "attr_type"), "name", Json.str(p, "name"), "values", values));
        }
        Map<String, Object> info = Json.obj("goods_id", id);
        for (String k : new String[] {"goods_name", "goods_brief", "goods_img", "goods_thumb", "exchange_integral", "goods_number"}) info.put(k, Json.str(g, k));
        return ok(Json.obj("goods_info", info, "properties", props, "notes", Json.list(g, "notes")));
    }

    // ---- top-up ----

    private Object deposit(Map<String, Object> u, ShopServer.Req r) {
        Map<String, Object> pay = st.find("payments", "pay_id", r.p("payment_id"));
        if (!r.p("amount").trim().matches("\\d+(\\.\\d{1,2})?") || r.d("amount") <= 0) return fail(1002, "请输入正确的充值金额");
        if (pay == null) return fail(1002, "请选择支付方式");
        String id = String.valueOf(st.deposits().size() + 1);
        st.deposits().add(Json.obj("id", id, "user_name", Json.str(u, "user_name"), "amount", r.d("amount"), "currency", r.p("currency"),
                "pay_name", Json.str(pay, "pay_name"), "pay_fee", Json.num(pay, "pay_fee"), "user_note", r.p("user_note"), "paid", false,
                "time", Store.now("yyyy-MM-dd HH:mm")));
        return Json.obj("error", 0, "message", "", "content", "account.php?act=pay&id=" + id);
    }
}
