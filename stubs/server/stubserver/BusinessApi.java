/*
 * Stand-in for the company's API server: merchants (tenants), team groups, profit (income)
 * settings and trade queries. Each user heads one group (groupId); the team is the user and
 * everyone below them (parentId).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

final class BusinessApi {
    /** Tenant fields the add/edit screen sends (the code's "ternimal" spelling is kept). */
    private static final String[] TENANT = {"brandAndProductCode", "cname", "gender", "birth", "phone",
            "tenantName", "tenantAddress", "installNeed", "tradePlace"};

    private BusinessApi() {
    }

    static void register(StubServer s) {
        // ---- merchants ----
        s.get("/tenant/tenantEditSelect", r -> obj(
                "brandAndProductCodeList", array(s.products().stream()
                        .map(p -> obj("key", bpKey(p), "desc", bpName(p))).collect(Collectors.toList())),
                "genderList", s.db.get("genders").deepCopy(), "installNeedList", s.db.get("installNeeds").deepCopy(),
                "tradePlace", s.db.get("tradePlaces").deepCopy()));
        s.get("/tenant/findById", r -> tenantView(s, myTenant(s, r.user, r.q("id"))));
        s.post("/tenant/saveTenant", r -> saveTenant(s, r, false));
        s.post("/tenant/commitTenant", r -> saveTenant(s, r, true));
        s.get("/tenant/queryTenant", r -> page(newestFirst(s.where("tenants", t -> mine(t, r.user)
                        && eq(t, "infoStatusCode", r.q("infoStatusCode"))), "createTime"), r,
                t -> pick(t, "tenantId", "tenantName", "createTime")));
        s.get("/tenant/queryTerminals", r -> {
            // Bare array: the caller's terminals of that brand and model with no merchant yet.
            String key = r.q("brandCodeAndProductCode");
            List<JsonObject> free = s.where("terminals", t -> s(t, "ownerId").equals(s(r.user, "userId"))
                    && key.equals(s(t, "brandCode") + ":" + s(t, "productCode")) && s(t, "tenantId").isEmpty());
            return array(slice(free, r).stream().map(t -> pick(t, "terminalId", "terminalSerial")).collect(Collectors.toList()));
        });
        s.get("/tenant/queryTenantListVO", r -> {
            // Merchants of the team that joined by queryDate; tradeSum counts trades up to that day.
            String date = r.q("queryDate").isEmpty() ? today() : r.q("queryDate");
            List<JsonObject> found = newestFirst(teamTenants(s, r, t -> day(t, "createTime").compareTo(date) <= 0), "createTime");
            return page(found, r, t -> {
                double trade = sum(tenantTrades(s, t, date), "tradeAmt");
                return obj("tenantId", s(t, "tenantId"), "groupName", s(s.user(s(t, "userId")), "groupName"),
                        "tenantName", s(t, "tenantName"), "tradeSum", money(trade),
                        "qualityName", trade >= 10000 ? "优质商户" : trade > 0 ? "活跃商户" : "未交易");
            });
        });
        s.get("/tenant/getProductSumCountVO", r -> {
            List<JsonObject> found = teamTenants(s, r, t -> true);
            List<JsonObject> trades = new ArrayList<>();
            found.forEach(t -> trades.addAll(tenantTrades(s, t, "9999")));
            return obj("contributionIncome", money(sum(trades, "shareAmt")), "sumTrade", money(sum(trades, "tradeAmt")),
                    "tenantSumCount", String.valueOf(found.size()),
                    "todayAddCount", String.valueOf(found.stream().filter(t -> day(t, "createTime").equals(today())).count()));
        });

        // ---- team ----
        s.get("/group/myGroup", r -> {
            JsonObject me = r.user, parent = s.user(s(me, "parentId"));
            List<JsonObject> brands = new ArrayList<>();
            me.getAsJsonArray("brandCodes").forEach(c -> brands.add(pick(s.brand(c.getAsString()), "brandCode", "brandName")));
            return obj("groupName", s(me, "groupName"), "myGroupListSize", s.children(me).size(),
                    "parentGroupName", s(parent, "groupName"), "type", s(me, "type"),
                    "parentGroupPhone", s(parent, "contactPhoneNum"), "brandVOs", array(brands));
        });
        s.get("/group/myGroupList", r -> page(s.children(r.user).stream()
                        .filter(g -> hasBrand(g, r.q("brandCode")) && contains(g, "groupName", r.q("groupName")))
                        .collect(Collectors.toList()), r, g -> groupRow(s, g, r.q("brandCode"))));
        s.get("/group/mySalesmanList", r -> page(s.children(salesmenOwner(s, r.user, r.q("groupId"))).stream()
                        .filter(g -> s(g, "type").equals("SALESMAN") && hasBrand(g, r.q("brandCode"))
                                && (contains(g, "name", r.q("cname")) || contains(g, "groupName", r.q("cname"))))
                        .collect(Collectors.toList()), r, g -> groupRow(s, g, r.q("brandCode"))));
        s.get("/group/groupDetail", r -> {
            JsonObject g = s.teamGroup(r.user, r.q("groupId"));
            Set<String> team = s.teamIds(g);
            List<JsonObject> terms = s.where("terminals", t -> team.contains(s(t, "ownerId")));
            List<JsonObject> trades = s.trades(t -> team.contains(s(t, "ownerId")));
            return obj("activeTerminalNum", String.valueOf(terms.stream().filter(t -> s(t, "status").equals("ACTIVATE")).count()),
                    "contactPhoneNum", s(g, "contactPhoneNum"), "contributionIncome", money(sum(trades, "shareAmt")),
                    "developChannelNum", String.valueOf(s.children(g).size()), "joinTime", s(g, "joinTime"),
                    "groupName", s(g, "groupName"), "statusName", statusName(s, g),
                    "terminalTotalNum", String.valueOf(terms.size()), "totalTradeSum", money(sum(trades, "tradeAmt")));
        });
        s.get("/group/getGroupSetDTO", r -> groupSet(s, s.teamGroup(r.user, r.q("groupId"))));
        s.post("/group/saveGroupSet", r -> {
            // The app posts back what getGroupSetDTO gave, with phone and status edited.
            JsonObject g = s.teamGroup(r.user, r.b("groupId"));
            String phone = r.b("contactPhoneNum");
            JsonObject now = r.body.has("nowStatusInfo") && r.body.get("nowStatusInfo").isJsonObject()
                    ? r.body.getAsJsonObject("nowStatusInfo") : new JsonObject();
            if (!phone.matches("[\\d-]{7,13}")) throw new Biz("联系电话格式错误");
            if (s.find("groupStatus", "code", s(now, "code")) == null) throw new Biz("请选择状态");
            g.addProperty("contactPhoneNum", phone);
            g.addProperty("groupStatus", s(now, "code"));
            return groupSet(s, g);
        });

        // ---- profit settings ----
        s.get("/incomeRatioSet/getIncomeSetTemplateList", r -> array(s.all("incomeTemplates").stream()
                .map(t -> pick(t, "templateName", "templateKey")).collect(Collectors.toList())));
        s.get("/incomeRatioSet/getGroupIncomeSet", r -> {
            JsonObject g = partnerGroup(s, r.user, r.q("groupId"));
            return incomeView(s, r.user, g, s.need("incomeTemplates", "templateKey", r.q("templateKey"), "分润模版不存在"));
        });
        s.post("/incomeRatioSet/saveInComeSet", r -> {
            // The app posts back what getGroupIncomeSet gave (groupId and templateKey included).
            JsonObject g = partnerGroup(s, r.user, r.b("groupId"));
            String key = r.b("templateKey");
            JsonObject tpl = s.need("incomeTemplates", "templateKey", key, "分润模版不存在");
            JsonObject values = new JsonObject();
            JsonElement rows = r.body.get("setDTOLIST");
            for (JsonElement e : rows != null && rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray()) {
                JsonObject row = e.getAsJsonObject();
                JsonObject item = item(tpl, s(row, "keyName"));
                double v;
                try {
                    v = Double.parseDouble(s(row, "setValue"));
                } catch (NumberFormatException ex) {
                    throw new Biz(s(row, "keyName") + "请输入数字");
                }
                String[] scope = s(item, "scope").split("-");
                double mine = Double.parseDouble(myValue(s, r.user, tpl, item));
                if (v < Double.parseDouble(scope[0]) || v > Double.parseDouble(scope[1]))
                    throw new Biz(s(row, "keyName") + "超出范围" + s(item, "scope"));
                if (v > mine) throw new Biz(s(row, "keyName") + "不能高于自己的" + mine);
                values.addProperty(s(item, "keyName"), s(row, "setValue"));
            }
            JsonObject set = setting(s, s(g, "groupId"), key);
            if (set == null) {
                set = obj("groupId", s(g, "groupId"), "templateKey", key, "values", new JsonObject());
                s.add("incomeSets", set);
            }
            set.getAsJsonObject("values").entrySet().forEach(en -> {
                if (!values.has(en.getKey())) values.add(en.getKey(), en.getValue());
            });
            set.add("values", values);
            set.addProperty("validDate", today());
            return incomeView(s, r.user, g, tpl);
        });

        // ---- trades ----
        s.get("/tradeQuery/getTradeType", r -> s.db.get("tradeTypes").deepCopy());
        s.get("/tradeQuery/queryTrade", r -> {
            Set<String> team = s.teamIds(r.user);
            String start = r.q("tranTimeStart"), end = r.q("tranTimeEnd");
            List<JsonObject> found = s.trades(t -> team.contains(s(t, "ownerId")) && eq(t, "brandCode", r.q("brandCode"))
                    && eq(t, "productCode", r.q("productCode")) && contains(t, "terminalSerial", r.q("termSerialNo"))
                    && contains(s.tenantOfTerminal(t), "cname", r.q("cname"))
                    && contains(s.tenantOfTerminal(t), "merchantNo", r.q("merchantNo")));
            found.removeIf(t -> !eq(t, "crdflg", r.q("crdflg")) || (!start.isEmpty() && s(t, "tradeTime").compareTo(start) < 0)
                    || (!end.isEmpty() && s(t, "tradeTime").compareTo(end) > 0));
            return page(newestFirst(found, "tradeTime"), r, t -> {
                JsonObject term = s.find("terminals", "terminalSerial", s(t, "terSerial"));
                JsonObject tenant = s.tenantOfTerminal(term);
                return obj("tradeTime", s(t, "tradeTime"), "tradeType", s.nameOf("tradeTypes", s(t, "crdflg")),
                        "shareAmt", s(t, "shareAmt"), "tradeAmt", s(t, "tradeAmt"), "terSerial", s(t, "terSerial"),
                        "terFor", s(tenant, "tenantName"), "terProductCodeName", bpName(s.product(s(term, "productCode"))),
                        "merchantNo", s(tenant, "merchantNo"), "tradeNo", s(t, "tradeNo"), "feeAmt", s(t, "feeAmt"));
            });
        });
    }

    // ---- merchants ----

    private static boolean mine(JsonObject tenant, JsonObject u) {
        return s(tenant, "userId").equals(s(u, "userId"));
    }

    private static JsonObject myTenant(StubServer s, JsonObject u, String id) {
        JsonObject t = s.find("tenants", "tenantId", id);
        if (t == null || !mine(t, u)) throw new Biz("商户不存在");
        return t;
    }

    /** Tenants of the caller's team for the requested brand / product that pass the test. */
    private static List<JsonObject> teamTenants(StubServer s, Req r, Predicate<JsonObject> test) {
        Set<String> team = s.teamIds(r.user);
        String b = r.q("brandCode"), p = r.q("productCode");
        return s.where("tenants", t -> {
            String key = s(t, "brandAndProductCode");
            return team.contains(s(t, "userId")) && (b.isEmpty() || key.startsWith(b + ":"))
                    && (p.isEmpty() || key.endsWith(":" + p)) && test.test(t);
        });
    }

    /** Trades on the tenant's terminal up to and including the day. */
    private static List<JsonObject> tenantTrades(StubServer s, JsonObject tenant, String lastDay) {
        JsonObject term = s.terminalOfTenant(tenant);
        if (term == null) return new ArrayList<>();
        return s.where("trades", x -> s(x, "terSerial").equals(s(term, "terminalSerial"))
                && day(x, "tradeTime").compareTo(lastDay) <= 0);
    }

    private static JsonObject tenantView(StubServer s, JsonObject t) {
        JsonObject v = pick(t, TENANT);
        v.addProperty("tenantId", s(t, "tenantId"));
        v.addProperty("brandAndProductCodeName", bpName(s.productOfKey(s(t, "brandAndProductCode"))));
        JsonObject term = s.terminalOfTenant(t);
        v.addProperty("ternimalId", s(term, "terminalId"));
        v.addProperty("ternimalSerial", s(term, "terminalSerial"));
        v.addProperty("genderName", desc(s, "genders", s(t, "gender")));
        v.addProperty("installNeedName", desc(s, "installNeeds", s(t, "installNeed")));
        v.addProperty("tradePlaceName", desc(s, "tradePlaces", s(t, "tradePlace")));
        return v;
    }

    private static String desc(StubServer s, String list, String key) {
        return s(s.find(list, "key", key), "desc");
    }

    /** saveTenant (draft, "NOT_PERFECT") / commitTenant (all fields needed, "PERFECT"). */
    private static JsonElement saveTenant(StubServer s, Req r, boolean commit) {
        JsonObject me = r.user;
        String id = r.b("tenantId");
        JsonObject t = id.isEmpty() || id.equals("0") ? null : myTenant(s, me, id);
        JsonObject product = s.productOfKey(r.b("brandAndProductCode"));
        if (r.b("tenantName").isEmpty()) throw new Biz("请输入商户名称");
        if (commit) {
            for (String k : TENANT) if (r.b(k).isEmpty()) throw new Biz("请完善商户信息后再提交");
            if (r.b("ternimalId").isEmpty()) throw new Biz("请选择终端");
        }
        JsonObject term = r.b("ternimalId").isEmpty() ? null : s.find("terminals", "terminalId", r.b("ternimalId"));
        if (!r.b("ternimalId").isEmpty() && (term == null || !s(term, "ownerId").equals(s(me, "userId"))
                || !s(term, "productCode").equals(s(product, "code"))
                || !(s(term, "tenantId").isEmpty() || (t != null && s(term, "tenantId").equals(s(t, "tenantId"))))))
            throw new Biz("该终端不可用");
        JsonObject old = t == null ? null : s.terminalOfTenant(t);
        if (old != null && old != term && s(old, "status").equals("ACTIVATE")) throw new Biz("已激活的终端不能更换");
        if (t == null) {
            String newId = s.newId();
            t = obj("tenantId", newId, "userId", s(me, "userId"), "infoStatusCode", "NOT_PERFECT",
                    "createTime", now(), "merchantNo", "M" + newId);
            s.add("tenants", t);
        }
        for (String k : TENANT) t.addProperty(k, r.b(k));
        if (commit) t.addProperty("infoStatusCode", "PERFECT");
        if (old != null && old != term) {
            old.addProperty("tenantId", "");
            old.addProperty("status", "NOT_BINDING");
            old.addProperty("bindingTime", "");
        }
        if (term != null && s(term, "tenantId").isEmpty()) {
            term.addProperty("tenantId", s(t, "tenantId"));
            term.addProperty("status", "BINDING");
            term.addProperty("bindingTime", now());
        }
        return tenantView(s, t);
    }

    // ---- team ----

    /**
     * The group whose salesmen the list shows: the app opens it from a SALESMAN row (salesmen have no
     * one below them), so a salesman stands for the group he belongs to.
     */
    private static JsonObject salesmenOwner(StubServer s, JsonObject me, String groupId) {
        JsonObject g = s.teamGroup(me, groupId);
        return g != me && s(g, "type").equals("SALESMAN") ? s.user(s(g, "parentId")) : g;
    }

    private static boolean hasBrand(JsonObject g, String brandCode) {
        return brandCode.isEmpty() || g.getAsJsonArray("brandCodes").contains(new JsonPrimitive(brandCode));
    }

    private static String statusName(StubServer s, JsonObject g) {
        return s(s.find("groupStatus", "code", s(g, "groupStatus")), "name");
    }

    /** A row of the team lists, with the terminal counts of the group's team for the brand. */
    private static JsonObject groupRow(StubServer s, JsonObject g, String brandCode) {
        Set<String> team = s.teamIds(g);
        List<JsonObject> terms = s.where("terminals", t -> team.contains(s(t, "ownerId")) && eq(t, "brandCode", brandCode));
        return obj("groupId", s(g, "groupId"), "groupName", s(g, "groupName"), "type", s(g, "type"),
                "statusName", statusName(s, g), "terminalsNumList", obj("totalNum", String.valueOf(terms.size()),
                        "activeNum", String.valueOf(terms.stream().filter(t -> s(t, "status").equals("ACTIVATE")).count())));
    }

    private static JsonObject groupSet(StubServer s, JsonObject g) {
        return obj("groupId", s(g, "groupId"), "groupName", s(g, "groupName"), "contactPhoneNum", s(g, "contactPhoneNum"),
                "statusInfoList", s.db.get("groupStatus").deepCopy(),
                "nowStatusInfo", obj("code", s(g, "groupStatus"), "name", statusName(s, g)));
    }

    // ---- profit ----

    /** A group below the caller (profit is set for others, not for oneself). */
    private static JsonObject partnerGroup(StubServer s, JsonObject me, String groupId) {
        if (groupId.isEmpty()) throw new Biz("请先选择合伙人");
        JsonObject g = s.teamGroup(me, groupId);
        if (g == me) throw new Biz("不能设置自己的分润");
        return g;
    }

    private static JsonObject setting(StubServer s, String groupId, String templateKey) {
        return s.all("incomeSets").stream().filter(x -> s(x, "groupId").equals(groupId)
                && s(x, "templateKey").equals(templateKey)).findFirst().orElse(null);
    }

    private static JsonObject item(JsonObject tpl, String keyName) {
        for (JsonElement e : tpl.getAsJsonArray("items"))
            if (s(e.getAsJsonObject(), "keyName").equals(keyName)) return e.getAsJsonObject();
        throw new Biz("未知分润项: " + keyName);
    }

    /** The caller's own value for an item: their saved setting, else the top of its scope. */
    private static String myValue(StubServer s, JsonObject me, JsonObject tpl, JsonObject item) {
        JsonObject own = setting(s, s(me, "groupId"), s(tpl, "templateKey"));
        String v = own == null ? "" : s(own.getAsJsonObject("values"), s(item, "keyName"));
        return v.isEmpty() ? s(item, "scope").split("-")[1] : v;
    }

    private static JsonObject incomeView(StubServer s, JsonObject me, JsonObject g, JsonObject tpl) {
        JsonObject set = setting(s, s(g, "groupId"), s(tpl, "templateKey"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : tpl.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String v = set == null ? "" : s(set.getAsJsonObject("values"), s(item, "keyName"));
            rows.add(obj("keyName", s(item, "keyName"), "setValue", v.isEmpty() ? "0" : v, "scope", s(item, "scope"),
                    "myValue", myValue(s, me, tpl, item), "unit", s(item, "unit")));
        }
        return obj("groupId", s(g, "groupId"), "templateKey", s(tpl, "templateKey"),
                "validDate", set == null ? "未设置" : s(set, "validDate"), "setDTOLIST", array(rows));
    }
}
