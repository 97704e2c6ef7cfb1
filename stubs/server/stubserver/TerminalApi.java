/*
 * Stand-in for the company's API server: terminal endpoints (brands and products, counts,
 * transfer and callback, terminal queries, purchase orders, inventory records).
 * A terminal is free ("NOT_BINDING") until a merchant is bound to it; only free terminals move.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

final class TerminalApi {
    private static final String FREE = "NOT_BINDING";
    private static final String[] ORDER = {"buyOrderId", "createTime", "deliveryAddress", "orderCreateUserId",
            "orderToUserId", "paySum", "buyOrdeDetailList", "payImgList"};

    private TerminalApi() {
    }

    static void register(StubServer s) {
        // ---- brands, products, statuses ----
        s.get("/terminal/getBrand", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.all("brands")) {
                List<JsonObject> products = new ArrayList<>();
                b.getAsJsonArray("products").forEach(p -> products.add(pick(p.getAsJsonObject(), "code", "productName")));
                out.add(obj("brandCode", s(b, "brandCode"), "brandName", s(b, "brandName"), "products", array(products)));
            }
            return array(out);
        });
        s.get("/PCTerminal/getProductByBrand", r -> {
            List<JsonObject> out = new ArrayList<>();
            s.brand(r.q("brandCode")).getAsJsonArray("products").forEach(e -> out.add(
                    obj("name", s(e.getAsJsonObject(), "productName"), "value", s(e.getAsJsonObject(), "code"))));
            return array(out);
        });
        s.get("/terminal/getBrandAndProduct", r -> array(s.products().stream()
                .map(p -> obj("name", bpName(p), "value", bpKey(p))).collect(Collectors.toList())));
        s.get("/terminal/getTermStatus", r -> s.db.get("termStatus").deepCopy());

        // ---- dashboard counts ----
        s.get("/terminal/myTerminalsSumVO", r -> {
            String b = r.q("brandCode"), p = r.q("productCode");
            List<JsonObject> mine = owned(s, r.user, b, p, t -> true);
            long free = mine.stream().filter(TerminalApi::free).count();
            // Standard (达标): activated and at least 10000 traded.
            long standard = mine.stream().filter(t -> s(t, "status").equals("ACTIVATE")
                    && sum(s.where("trades", x -> s(x, "terSerial").equals(s(t, "terminalSerial"))), "tradeAmt") >= 10000)
                    .count();
            long canBack = s.children(r.user).stream().mapToLong(c -> owned(s, c, b, p, TerminalApi::free).size()).sum();
            return obj("sumCount", str(mine.size()),
                    "activateCount", str(mine.stream().filter(t -> s(t, "status").equals("ACTIVATE")).count()),
                    "bindingCount", str(mine.size() - free), "noBindingCount", str(free),
                    "canTransferCount", str(free), "canBackCount", str(canBack), "standardCount", str(standard));
        });

        // ---- transfer to a partner ----
        s.get("/terminal/findPartner", r -> page(
                s.children(r.user).stream().filter(u -> contains(u, "name", r.q("name"))).collect(Collectors.toList()),
                r, u -> obj("partnerUserId", s(u, "userId"), "partnerName", s(u, "name"), "groupId", s(u, "groupId"))));
        s.get("/terminal/getCanTransterTerminals", r -> page(owned(s, r.user, r.q("brandCode"), r.q("productCode"),
                t -> free(t) && contains(t, "terminalSerial", r.q("terminalSerial"))), r, TerminalApi::serialRow));
        s.post("/terminal/terminalTransfer", r -> {
            JsonObject to = s.partner(r.user, r.b("toUserId"));
            List<JsonObject> terms = bySerials(s, r, "terminalList", r.user, r.b("brand"));
            return move(s, r.user, to, terms, "TRANSFER");
        });
        s.post("/terminal/extentTransfer", r -> {
            JsonObject to = s.partner(r.user, r.b("toUserId"));
            return move(s, r.user, to, byRange(s, r, r.user), "TRANSFER");
        });

        // ---- callback from a partner ----
        s.get("/terminal/queryCanBackGroup", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.children(r.user)) {
                int n = owned(s, c, r.q("brandCode"), r.q("productCode"), TerminalApi::free).size();
                if (n > 0 && contains(c, "name", r.q("cname")))
                    rows.add(obj("userId", s(c, "userId"), "cname", s(c, "name"), "canBackCount", n));
            }
            return page(rows, r, row -> row);
        });
        s.get("/terminal/getPartnerTerminals", r -> page(owned(s, s.partner(r.user, r.q("userId")),
                r.q("brandCode"), r.q("productCode"), TerminalApi::free), r, TerminalApi::serialRow));
        s.post("/terminal/backUserTernimals", r -> {
            // No partner in the body: each listed terminal must be held by one of the caller's
            // partners, and all by the same one.
            List<JsonObject> terms = new ArrayList<>();
            JsonObject from = null;
            for (JsonElement e : list(r, "userTerminalList")) {
                JsonObject t = s.find("terminals", "terminalSerial", s(e.getAsJsonObject(), "terminalSerial"));
                JsonObject owner = t == null ? null : s.user(s(t, "ownerId"));
                if (owner == null || !s(owner, "parentId").equals(s(r.user, "userId")) || !free(t)
                        || !s(t, "brandCode").equals(r.b("brandCode")) || !eq(t, "productCode", r.b("productCode"))
                        || (from != null && owner != from))
                    throw new Biz("终端" + s(e.getAsJsonObject(), "terminalSerial") + "不可回调");
                from = owner;
                terms.add(t);
            }
            return move(s, r.user, from, terms, "BACK");
        });
        s.post("/terminal/extentBackUserTernimals", r -> {
            JsonObject from = s.partner(r.user, r.b("toUserId"));
            return move(s, r.user, from, byRange(s, r, from), "BACK");
        });

        // ---- terminal queries (the caller's team) ----
        s.get("/terminalQuery/queryterminal", r -> {
            Set<String> team = s.teamIds(r.user);
            List<JsonObject> found = s.where("terminals", t -> {
                JsonObject tenant = s.tenantOfTerminal(t);
                return team.contains(s(t, "ownerId")) && eq(t, "brandCode", r.q("brandCode"))
                        && eq(t, "productCode", r.q("productCode")) && eq(t, "status", r.q("status"))
                        && contains(t, "terminalSerial", r.q("terminalSerial"))
                        && contains(tenant, "cname", r.q("cname")) && contains(tenant, "merchantNo", r.q("merchantNo"))
                        && day(t, "activateTime").startsWith(r.q("activateTime"))
                        && day(t, "bindingTime").startsWith(r.q("bindingTime"));
            });
            found.sort(Comparator.comparing(t -> s(t, "terminalSerial")));
            return page(found, r, t -> {
                JsonObject tenant = s.tenantOfTerminal(t);
                return obj("productCodeName", s(s.product(s(t, "productCode")), "productName"),
                        "terminalSerial", s(t, "terminalSerial"), "activateTime", s(t, "activateTime"),
                        "cname", s(tenant, "cname"), "statusName", s.nameOf("termStatus", s(t, "status")),
                        "status", s(t, "status"), "merchantNo", s(tenant, "merchantNo"), "bindingTime", s(t, "bindingTime"));
            });
        });
        s.get("/terminal/queryTerminal", r -> {
            Set<String> team = s.teamIds(r.user);
            String bp = r.q("brandAndProduct");
            List<JsonObject> found = s.where("terminals", t -> team.contains(s(t, "ownerId"))
                    && (bp.isEmpty() || bp.equals(s(t, "brandCode") + ":" + s(t, "productCode")))
                    && contains(t, "terminalSerial", r.q("termSerialNum")) && eq(t, "status", r.q("termStatus")));
            found.sort(Comparator.comparing(t -> s(t, "terminalSerial")));
            return page(found, r, t -> obj("termId", s(t, "terminalId"),
                    "termBandAndProductName", bpName(s.product(s(t, "productCode"))),
                    "termSerialNum", s(t, "terminalSerial"), "termStatusName", s.nameOf("termStatus", s(t, "status"))));
        });
        s.get("/terminal/findTermDetail", r -> {
            JsonObject t = s.need("terminals", "terminalId", r.q("termId"), "终端不存在");
            if (!s.teamIds(r.user).contains(s(t, "ownerId"))) throw new Biz("终端不存在");
            JsonObject p = s.product(s(t, "productCode"));
            boolean active = s(t, "status").equals("ACTIVATE");
            return obj("bindingTime", s(t, "bindingTime"), "depositAmt", s(p, "depositAmt"),
                    "forGroup", s(s.user(s(t, "ownerId")), "groupName"),
                    "returnAmt", active ? s(p, "depositAmt") : "0.00",
                    "termActivity", active ? s(t, "activateTime") : "未激活", "termBandAndProductName", bpName(p),
                    "termStatusName", s.nameOf("termStatus", s(t, "status")), "terminalSerial", s(t, "terminalSerial"));
        });

        // ---- purchase ----
        s.get("/terminal/getBuyProduct", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.brand(r.q("brand")).getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("code", s(p, "code"), "productName", s(p, "productName"), "sumCount", 1,
                        "desc", s(p, "desc"), "coverUrl", s(p, "coverUrl"),
                        "unbindCount", owned(s, r.user, "", s(p, "code"), TerminalApi::free).size()));
            }
            return array(out);
        });
        s.post("/terminal/buyProduct", r -> {
            // A draft order: one line per selected product, the caller's default address.
            String brand = s(s.brand(r.b("brand")), "brandCode");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : list(r, "products")) {
                JsonObject p = s.product(s(e.getAsJsonObject(), "code"));
                int count = (int) num(e.getAsJsonObject(), "sumCount");
                if (!s(p, "brandCode").equals(brand)) throw new Biz("产品不属于该品牌");
                if (count <= 0) throw new Biz(s(p, "productName") + "的数量必须大于0");
                lines.add(obj("brandAndCode", bpKey(p), "countSum", str(count), "brandAndCodeName", bpName(p)));
            }
            if (lines.isEmpty()) throw new Biz("请选择采购产品");
            JsonObject address = s.where("addresses", a -> s(a, "userId").equals(s(r.user, "userId"))).stream()
                    .max(Comparator.comparing(a -> s(a, "isDefaultDeliveryAddress").equals("true"))).orElse(null);
            JsonObject order = obj("buyOrderId", Long.parseLong(s.newId()), "createTime", now(),
                    "deliveryAddress", address == null ? null : pick(address, ADDRESS),
                    "orderCreateUserId", s(r.user, "userId"), "orderToUserId", s(r.user, "parentId"), "paySum", "",
                    "buyOrdeDetailList", array(lines), "payImgList", new JsonArray(), "status", "DRAFT");
            s.add("orders", order);
            return pick(order, ORDER);
        });
        s.post("/terminal/submitBuyOrder", r -> {
            JsonObject me = r.user;
            if (!me.get("verified").getAsBoolean()) throw new Biz(10001, "您还未实名认证,请先实名认证");
            JsonObject order = s.where("orders", o -> s(o, "buyOrderId").equals(r.b("buyOrderId"))
                            && s(o, "orderCreateUserId").equals(s(me, "userId")) && s(o, "status").equals("DRAFT"))
                    .stream().findFirst().orElseThrow(() -> new Biz("订单不存在或已提交"));
            JsonElement address = r.body.get("deliveryAddress");
            if (address == null || !address.isJsonObject() || s(address.getAsJsonObject(), "address").isEmpty())
                throw new Biz("请选择收货地址");
            double pay = num(r.body, "paySum");
            if (pay <= 0) throw new Biz("请输入正确的支付金额");
            order.add("deliveryAddress", pick(address.getAsJsonObject(), ADDRESS));
            order.addProperty("paySum", money(pay));
            order.add("payImgList", list(r, "payImgList").deepCopy());
            order.addProperty("status", "SUBMITTED");
            // Each line becomes a purchase record in the inventory; the supplier (the caller's
            // upline) is told.
            List<String> parts = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("buyOrdeDetailList")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = s.productOfKey(s(line, "brandAndCode"));
                record(s, me, me, "BUY", p, s(line, "countSum"), new ArrayList<>());
                parts.add(bpName(p) + " x " + s(line, "countSum"));
            }
            if (!s(order, "orderToUserId").isEmpty())
                s.message(s(order, "orderToUserId"), me, "TERNIMALS_BUY", "采购订单",
                        s(me, "name") + "提交了采购订单: " + String.join(", ", parts) + ", 支付" + money(pay) + "元");
            return pick(order, ORDER);
        });

        // ---- inventory records ----
        s.get("/inventory/getTradeType", r -> s.db.get("inventoryTypes").deepCopy());
        s.get("/inventory/queryPage", r -> {
            String end = r.q("endTime");
            List<JsonObject> found = s.where("inventory", i -> involves(i, r.user) && eq(i, "type", r.q("type"))
                    && contains(i, "toUserName", r.q("toUserName")) && (end.isEmpty() || day(i, "createTime").compareTo(end) <= 0));
            return page(newestFirst(found, "createTime"), r, i -> obj("inventoryId", s(i, "inventoryId"),
                    "createTime", s(i, "createTime"), "productCodeName", s(s.product(s(i, "productCode")), "productName"),
                    "toUserName", s(i, "toUserName"), "countSum", s(i, "countSum"),
                    "typeDesc", s.nameOf("inventoryTypes", s(i, "type"))));
        });
        s.get("/inventoryDetail/queryPage", r -> {
            JsonObject rec = s.need("inventory", "inventoryId", r.q("inventoryId"), "库存记录不存在");
            if (!involves(rec, r.user)) throw new Biz("库存记录不存在");
            List<JsonObject> terms = new ArrayList<>();
            rec.getAsJsonArray("serials").forEach(e -> terms.add(s.find("terminals", "terminalSerial", e.getAsString())));
            return page(terms, r, t -> obj("terminalSerial", s(t, "terminalSerial"), "createTime", s(rec, "createTime"),
                    "typeDesc", s.nameOf("inventoryTypes", s(rec, "type")),
                    "statusName", s.nameOf("termStatus", s(t, "status"))));
        });
    }

    private static boolean free(JsonObject t) {
        return s(t, "status").equals(FREE);
    }

    private static String str(long n) {
        return String.valueOf(n);
    }

    private static JsonObject serialRow(JsonObject t) {
        return obj("terminalSerial", s(t, "terminalSerial"));
    }

    private static JsonArray list(Req r, String key) {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean involves(JsonObject record, JsonObject u) {
        return s(record, "userId").equals(s(u, "userId")) || s(record, "toUserId").equals(s(u, "userId"));
    }

    /** Terminals of the user for brand / product ("" = any) that pass the test, by serial. */
    private static List<JsonObject> owned(StubServer s, JsonObject u, String brand, String product,
                                          Predicate<JsonObject> test) {
        List<JsonObject> out = s.where("terminals", t -> s(t, "ownerId").equals(s(u, "userId"))
                && eq(t, "brandCode", brand) && eq(t, "productCode", product) && test.test(t));
        out.sort(Comparator.comparing(t -> s(t, "terminalSerial")));
        return out;
    }

    /** The free terminals of owner named in the body list (select mode). */
    private static List<JsonObject> bySerials(StubServer s, Req r, String key, JsonObject owner, String brand) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(r, key)) {
            String serial = s(e.getAsJsonObject(), "terminalSerial");
            JsonObject t = s.find("terminals", "terminalSerial", serial);
            if (t == null || !s(t, "ownerId").equals(s(owner, "userId")) || !free(t)
                    || !s(t, "brandCode").equals(brand) || !eq(t, "productCode", r.b("productCode")))
                throw new Biz("终端" + serial + "不可操作");
            out.add(t);
        }
        return out;
    }

    /** The free terminals of owner whose serials lie in [startSerialNum, endSerialNum] (interval mode). */
    private static List<JsonObject> byRange(StubServer s, Req r, JsonObject owner) {
        String from = r.b("startSerialNum"), to = r.b("endSerialNum");
        if (from.isEmpty() || to.isEmpty()) throw new Biz("请输入起止序列号");
        if (from.length() != to.length() || from.compareTo(to) > 0) throw new Biz("序列号区间有误");
        List<JsonObject> found = owned(s, owner, r.b("brandCode"), r.b("productCode"), t -> free(t)
                && s(t, "terminalSerial").length() == from.length()
                && s(t, "terminalSerial").compareTo(from) >= 0 && s(t, "terminalSerial").compareTo(to) <= 0);
        if (found.isEmpty()) throw new Biz("区间内没有可操作的终端");
        return found;
    }

    /**
     * TRANSFER: the caller's terminals go to the partner. BACK: the partner's terminals come back
     * to the caller. Either way an inventory record is written and the partner gets a message.
     */
    private static JsonElement move(StubServer s, JsonObject me, JsonObject partner, List<JsonObject> terms, String type) {
        if (terms.isEmpty()) throw new Biz("请选择终端");
        boolean transfer = type.equals("TRANSFER");
        terms.forEach(t -> t.addProperty("ownerId", s(transfer ? partner : me, "userId")));
        JsonObject p = s.product(s(terms.get(0), "productCode"));
        List<String> serials = terms.stream().map(t -> s(t, "terminalSerial")).collect(Collectors.toList());
        record(s, me, partner, type, p, str(terms.size()), serials);
        s.message(s(partner, "userId"), me, transfer ? "TERNIMALS_TRANSFER" : "TERMINAL_BACK",
                transfer ? "终端划拨" : "终端回调", s(me, "name") + (transfer ? "向您划拨了" : "回调了您的")
                        + bpName(p) + " " + terms.size() + "台");
        return new JsonPrimitive("ok");
    }

    private static void record(StubServer s, JsonObject me, JsonObject other, String type, JsonObject p,
                               String count, List<String> serials) {
        s.add("inventory", obj("inventoryId", s.newId(), "userId", s(me, "userId"), "type", type,
                "brandCode", s(p, "brandCode"), "productCode", s(p, "code"), "toUserId", s(other, "userId"),
                "toUserName", s(other, "name"), "countSum", count, "createTime", now(), "serials", strings(serials)));
    }
}
