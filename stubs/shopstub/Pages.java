// Stand-in shop server: what is not JSON. Plain HTML pages for each page the app opens in a web view
// (kk orders and order detail, growth fund, goods pictures and comments, cart, checkout, top-up payment,
// help page), built from the Store; solid-colour PNG placeholders for every picture under /pic/; and
// WeChat's OAuth stand-in (a sign-in service: code -> access_token and openid -> user info).
package shopstub;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {
    private final Store st;
    private final String pic;

    Pages(Store store, String base) {
        this.st = store;
        this.pic = base + "pic/";
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    String loginFirst() { return page("请先登录", "<p>请先登录后再查看此页面。</p>"); }

    String help() {
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> h : st.table("help")) b.append("<h4>").append(esc(Json.str(h, "q"))).append("</h4><p>").append(esc(Json.str(h, "a"))).append("</p>");
        return page("帮助中心", b.toString());
    }

    String pictures(Map<String, Object> g) {
        if (g == null) return page("商品不存在", "");
        StringBuilder b = new StringBuilder("<p>" + esc(Json.str(g, "goods_brief")) + "</p>");
        for (Object p : Json.list(g, "pictures")) b.append("<img style=\"width:100%\" src=\"").append(pic).append(esc(p)).append("\">");
        return page(Json.str(g, "goods_name"), b.toString());
    }

    String comments(Map<String, Object> g) {
        if (g == null) return page("商品不存在", "");
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> c : Json.list(g, "comments"))
            b.append("<div class=\"comment\"><b>").append(esc(Json.str(c, "user"))).append("</b> ").append("★".repeat(Json.integer(c, "rank")))
                    .append(" <small>").append(esc(Json.str(c, "time"))).append("</small><p>").append(esc(Json.str(c, "content"))).append("</p></div>");
        if (b.length() == 0) b.append("<p>暂无评价</p>");
        return page("商品评价（" + Json.list(g, "comments").size() + "）", b.toString());
    }

    private String lines(List<Map<String, Object>> lines, String cur, String[] total) {
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>商品</th><th>属性</th><th>单价</th><th>数量</th><th>小计</th></tr>");
        double sum = 0;
        for (Map<String, Object> l : lines) {
            double sub = Json.integer(l, "goods_number") * Json.num(l, "goods_price");
            sum += sub;
            b.append("<tr class=\"line\"><td>").append(esc(Json.str(l, "goods_name"))).append("</td><td>").append(esc(Json.str(l, "goods_attr")))
                    .append("</td><td>").append(st.money(Json.num(l, "goods_price"), cur)).append("</td><td>").append(Json.integer(l, "goods_number"))
                    .append("</td><td>").append(st.money(sub, cur)).append("</td></tr>");
        }
        total[0] = st.money(sum, cur);
        total[1] = String.valueOf(sum);
        return b.append("</table>").toString();
    }

    /**
     * flowfr.php?step=cart (KKCartActivity's web view, the token posted as app_user_token=..&currency=..&vesion_number=..
     * &app_type=2): the user's cart lines (one tr.line each: goods, chosen spec and fill-ins, unit price, number, subtotal
     * in the currency), the total in b#total and a link to flowfr.php?step=checkout&flow_type=0 carrying the token and
     * currency (the web view's GET of it has no body). No token: a login page.
     */
    String kkCart(Map<String, Object> u, List<Map<String, Object>> cart, String token, String cur) {
        if (cart.isEmpty()) return page("购物车", "<p>购物车还是空的</p>");
        String[] t = new String[2];
        String table = lines(cart, cur, t);
        return page("购物车", table + "<p>商品总额：<b id=\"total\">" + t[0] + "</b></p><p><a href=\"flowfr.php?step=checkout&amp;flow_type=0&amp;app_user_token="
                + esc(URLEncoder.encode(token, StandardCharsets.UTF_8)) + "&amp;currency=" + esc(URLEncoder.encode(cur, StandardCharsets.UTF_8)) + "\">去结算</a></p>");
    }

    /**
     * flowfr.php?step=checkout&flow_type=N (KKPayWebViewActivity, the token posted as for the cart): the order it would pay:
     * flow 0 the cart's lines, flow 6 the last add_to_cart2 line; the default address, the usable coupons, the payment
     * methods, the amount due in b#total and p#status "未支付" (nothing is ever paid). No token: a login page.
     */
    String kkCheckout(Map<String, Object> u, List<Map<String, Object>> cart, String flow, String cur) {
        if (cart.isEmpty()) return page("结算", "<p>没有要结算的商品</p>");
        String[] t = new String[2];
        StringBuilder b = new StringBuilder(lines(cart, cur, t));
        for (Map<String, Object> a : Json.list(u, "addresses"))
            if (Json.str(a, "is_default").equals("1"))
                b.append("<p>收货人：").append(esc(Json.str(a, "name") + " " + Json.str(a, "tel_no") + " " + Json.str(a, "address") + Json.str(a, "building"))).append("</p>");
        b.append("<p>可用优惠券：");
        for (Map<String, Object> c : st.table("coupons"))
            if (Json.str(c, "user_name").equals(u.get("user_name")) && !Boolean.TRUE.equals(c.get("used"))
                    && Json.str(c, "use_end_date").compareTo(Store.now("yyyy-MM-dd")) >= 0 && Json.num(c, "min_goods_amount") <= Double.parseDouble(t[1]))
                b.append(esc(Json.str(c, "type_name"))).append("（").append(st.money(Json.num(c, "type_money"), cur)).append("） ");
        b.append("</p><p>支付方式：");
        for (Map<String, Object> p : st.table("payments")) b.append(esc(Json.str(p, "pay_name"))).append(" ");
        b.append("</p><p>流程：").append(flow.equals("6") ? "直接购买" : "购物车").append("</p><p>应付金额：<b id=\"total\">").append(t[0])
                .append("</b></p><p id=\"status\">未支付（支付暂不可用）</p>");
        return page("结算", b.toString());
    }

    String kkOrders(Map<String, Object> u, String cur) {
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> o : st.kkOrders())
            if (Json.str(o, "user_name").equals(u.get("user_name")))
                b.insert(0, "<p class=\"order\"><a href=\"userfr.php?act=order_detail&amp;order_sn=" + esc(Json.str(o, "order_sn")) + "\">"
                        + esc(Json.str(o, "order_sn")) + "</a> " + esc(Json.str(o, "order_status")) + " " + st.money(KkBackend.orderAmount(o), cur)
                        + " " + esc(Json.str(o, "order_time")) + "</p>");
        return page("我的订单", b.length() == 0 ? "<p>暂无订单</p>" : b.toString());
    }

    String kkOrder(Map<String, Object> u, Map<String, Object> o, String cur) {
        if (o == null || !Json.str(o, "user_name").equals(u.get("user_name"))) return page("订单详情", "<p>订单不存在</p>");
        String[] t = new String[2];
        String table = lines(Json.list(o, "goods"), cur, t);
        return page("订单详情", "<p>订单号：" + esc(Json.str(o, "order_sn")) + "</p><p>状态：<b id=\"status\">" + esc(Json.str(o, "order_status"))
                + "</b></p><p>下单时间：" + esc(Json.str(o, "order_time")) + "</p><p>支付方式：" + esc(Json.str(o, "pay_name")) + "</p>" + table
                + "<p>订单金额：" + t[0] + (Json.integer(o, "integral") > 0 ? "，消耗积分：" + Json.integer(o, "integral") : "") + "</p>");
    }

    String growth(Map<String, Object> u) {
        int points = Json.integer(u, "rank_points");
        Map<String, Object> rank = st.rank(points, false), next = st.rank(points, true);
        StringBuilder b = new StringBuilder("<p>当前等级：<b>" + esc(Json.str(rank, "rank_name")) + "</b></p><p>成长值：<b id=\"points\">" + points + "</b></p>");
        b.append(rank == next ? "<p>已是最高等级</p>" : "<p>距" + esc(Json.str(next, "rank_name")) + "还差 " + (Json.integer(next, "min_points") - points) + " 成长值</p>");
        b.append("<table border=\"1\"><tr><th>等级</th><th>所需成长值</th></tr>");
        for (Map<String, Object> r : st.table("ranks"))
            b.append("<tr><td>").append(esc(Json.str(r, "rank_name"))).append("</td><td>").append(Json.integer(r, "min_points")).append("</td></tr>");
        return page("成长基金", b.append("</table><p>确认收货后，订单金额计入成长值。</p>").toString());
    }

    /** account.php?act=pay&id=N (the top-up's payment page): amount, method, fee, note, and "未支付" in p#status. */
    String depositPage(Map<String, Object> u, Map<String, Object> d, String cur) {
        if (d == null || !Json.str(d, "user_name").equals(u.get("user_name"))) return page("充值", "<p>充值单不存在</p>");
        String c = Json.str(d, "currency");
        return page("充值支付", "<p>充值单号：" + esc(Json.str(d, "id")) + "</p><p>充值金额：<b id=\"amount\">" + String.format("%.2f", Json.num(d, "amount"))
                + (c.isEmpty() ? "" : " " + esc(c)) + "</b></p><p>支付方式：" + esc(Json.str(d, "pay_name")) + "</p><p>手续费：" + String.format("%.2f", Json.num(d, "amount") * Json.num(d, "pay_fee"))
                + "</p><p>备注：" + esc(Json.str(d, "user_note")) + "</p><p id=\"status\">未支付（支付暂不可用）</p>");
    }

    // ---- WeChat OAuth stand-in ----

    Object oauth(String what, ShopServer.Req r) {
        if (what.equals("oauth2/access_token")) {
            // Only grant_type and code are read here; appid and secret are neither required nor
            // checked, whereas WeChat's oauth2/access_token rejects a request that lacks them.
            if (!r.p("grant_type").equals("authorization_code")) return Json.obj("errcode", 40002, "errmsg", "invalid grant_type");
            Map<String, Object> a = st.find("wx_accounts", "code", r.p("code"));
            if (a == null) return Json.obj("errcode", 40029, "errmsg", "invalid code");
            if (!st.usedWxCodes.add(r.p("code"))) return Json.obj("errcode", 40163, "errmsg", "code been used");
            String token = Store.md5(r.p("code") + System.nanoTime());
            // A token stays valid until the server stops, even though the reply gives expires_in
            // 7200; WeChat stops accepting an access_token once that time has passed.
            st.wxTokens.put(token, Json.str(a, "openid"));
            return Json.obj("access_token", token, "expires_in", 7200, "refresh_token", Store.md5(token), "openid", Json.str(a, "openid"),
                    "scope", "snsapi_userinfo", "unionid", Json.str(a, "unionid"));
        }
        if (what.equals("userinfo")) {
            if (!r.p("openid").equals(st.wxTokens.get(r.p("access_token")))) return Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            Map<String, Object> a = Json.copy(st.find("wx_accounts", "openid", r.p("openid")));
            a.remove("code");
            a.put("headimgurl", pic + Json.str(a, "headimgurl"));
            a.put("privilege", List.of());
            return a;
        }
        // Any other path under /wx/sns/ gives null, which ShopServer answers with a 404 JSON body.
        // That includes oauth2/refresh_token, so the refresh_token above cannot be used, unlike
        // WeChat, which serves that endpoint.
        return null;
    }

    // ---- pictures: one solid colour per path ----

    byte[] picture(String path) {
        int h = path.hashCode(), w = 96;
        // a bright colour from the path, never near white, so the picture shows on a white page
        byte[] rgb = {(byte) (64 + (h & 0x7f)), (byte) (64 + ((h >> 8) & 0x7f)), (byte) (64 + ((h >> 16) & 0x7f))};
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++) System.arraycopy(rgb, 0, raw, y * (1 + 3 * w) + 1 + 3 * x, 3);
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
