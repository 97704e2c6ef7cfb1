/*
 * Stand-in for the company's API server: account endpoints (login, SMS, register and invite,
 * real-name, profile, company, addresses, messages, share/notify, master and apprentice).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.StubServer.*;

/**
 * Registers the account endpoints on the given StubServer, each a lambda that turns a request
 * (fields read with r.q or r.b, caller in r.user) into a JSON answer. The handlers keep no state
 * of their own: they read the server's collections (users, companies, addresses, messages,
 * shareNotify, terminals, trades, brands) and change the JsonObjects found there in place, so a
 * later request sees the change. Rejections are thrown as Biz with a message, except real-name
 * authentication, which answers code FAIL with a desc. Master and apprentice links take two steps:
 * apply stores an untreated request message for the target, and answerMessage sets masterId only
 * when that target agrees.
 */
final class AccountApi {
    /**
     * Company fields in answer order; the first two are ids, so the loops that start at index 2
     * copy or blank only the six editable fields.
     */
    private static final String[] COMPANY =
            {"companyId", "groupId", "companyName", "legalPerson", "contact", "licenseNumber", "vocation", "address"};
    private static final String[] MESSAGE = {"messTitle", "statusName", "messInfo", "type", "status", "readTime"};
    /**
     * Eleven digits starting with 1; matches() needs the whole string to fit, so extra characters
     * around the number fail.
     */
    private static final String PHONE = "1\\d{10}";

    private AccountApi() {
    }

    static void register(StubServer s) {
        // ---- login, SMS, register ----
        s.get("/app/getVerificationCode", r -> {
            // The format is checked before sendSms, so a malformed number never gets a code.
            String phone = r.q("phoneNum");
            if (!phone.matches(PHONE)) throw new Biz("请输入正确的手机号");
            s.sendSms(phone);
            return new JsonObject();
        });
        s.post("/app/login", r -> {
            // An unknown phone and a wrong password give different messages; the password is
            // compared as plain stored text.
            JsonObject u = s.find("users", "phone", r.b("user"));
            if (u == null) throw new Biz("用户不存在");
            if (!s(u, "password").equals(r.b("password"))) throw new Biz("密码错误");
            return s.loginAnswer(u);
        });
        s.post("/app/msgLogin", r -> {
            String phone = r.b("phone");
            JsonObject u = s.find("users", "phone", phone);
            if (u == null) throw new Biz("用户不存在");
            // Only reached for an existing user; the captcha goes through useSms, the same check
            // that registration uses.
            s.useSms(phone, r.b("captcha"));
            return s.loginAnswer(u);
        });
        // Answers a fresh login for r.user, so the caller must already be identified by the
        // request.
        s.get("/app/getInReturnToken", r -> s.loginAnswer(r.user));
        // Self-registration has no parent, while the two invite paths make the caller the parent
        // of the new user.
        s.post("/app/registerUser", r -> newUser(s, r, null, "COMPANY"));
        s.post("/group/inviteSalesman", r -> newUser(s, r, r.user, "SALESMAN"));
        s.post("/group/inviteCompany", r -> newUser(s, r, r.user, "COMPANY"));
        s.get("/group/getInviteUrl", r -> {
            String type = r.q("inviteType");
            // Only these two invite types pass; the url then carries the caller's phone as
            // inviter.
            if (!type.equals("SALESMAN") && !type.equals("COMPANY")) throw new Biz("邀请类型错误");
            return obj("inviteUrl", "https://appweb.merchant-platform.example/app-h5/page/register/index.html?inviter="
                    + s(r.user, "phone") + "&inviteType=" + type);
        });

        // ---- real name ----
        s.post("/app/realNameAuthentication", r -> {
            // Checks run in order and only the first failure is reported: empty name, then an ID
            // of 17 digits plus a digit or X, then the SMS code for contactPhone.
            String fail = null;
            if (r.b("realName").isEmpty()) fail = "请输入真实姓名";
            else if (!r.b("identityNo").matches("\\d{17}[\\dXx]")) fail = "身份证号格式错误";
            else if (!s.smsOk(r.b("contactPhone"), r.b("codeKey"))) fail = "验证码错误或已失效";
            if (fail != null) return obj("code", "FAIL", "desc", fail);
            // The caller's record is changed in place; bankName from the request is stored as
            // accountBank, and the ID is kept upper-case, so a final x becomes X.
            JsonObject u = r.user;
            u.addProperty("verified", true);
            u.addProperty("realName", r.b("realName"));
            u.addProperty("identityNo", r.b("identityNo").toUpperCase());
            u.addProperty("accountBankNo", r.b("accountBankNo"));
            u.addProperty("accountBank", r.b("bankName"));
            u.addProperty("bankPhone", r.b("bankPhone"));
            return obj("code", "SUCCESS", "desc", "实名认证成功");
        });
        // Only a verified user gets content; the code strings here are lower-case, unlike the
        // SUCCESS and FAIL of the authentication answer.
        s.get("/app/queryMyRealNameInfo", r -> r.user.get("verified").getAsBoolean()
                ? obj("code", "success", "content", pick(r.user, "realName", "identityNo"))
                : obj("code", "unverified"));

        // ---- my tab, profile, company ----
        s.get("/app/userGroupInfo", r -> {
            // Income = the share of trades made on the terminals of the caller's team: one row per
            // month, then the total (the app shows the last row).
            Set<String> team = s.teamIds(r.user);
            // Only trades whose ownerId is in the caller's team count.
            List<JsonObject> trades = s.trades(t -> team.contains(s(t, "ownerId")));
            Map<String, Double> byMonth = new TreeMap<>();
            // Example: trades of 3.5 and 2 in one month and 4 in a later one give income rows 5.5
            // and 4, then the total 9.5; the TreeMap orders months by the text of the first seven
            // characters of tradeTime.
            trades.forEach(t -> byMonth.merge(s(t, "tradeTime").substring(0, 7), num(t, "shareAmt"), Double::sum));
            List<JsonObject> rows = new ArrayList<>();
            byMonth.values().forEach(v -> rows.add(obj("income", money(v))));
            rows.add(obj("income", money(sum(trades, "shareAmt"))));
            return obj("name", s(r.user, "name"), "groupName", s(r.user, "groupName"), "dataList", array(rows));
        });
        s.get("/myResourceInfo/lodingMyResourceDTO", r -> {
            JsonObject u = r.user;
            JsonObject dto = pick(u, "phone", "jobNum", "accountBankNo", "accountBank", "agencyNum", "identityNo", "groupId");
            dto.addProperty("cname", s(u, "name"));
            dto.addProperty("myParentName", s(s.user(s(u, "parentId")), "name"));
            JsonObject company = s.find("companies", "groupId", s(u, "groupId"));
            // companyInfo is null while the caller's group has no company record.
            return obj("myUserResourceInfoDTO", dto, "companyInfo", company == null ? null : pick(company, COMPANY));
        });
        s.get("/companyInfo/lodingMyCompanyInfo", r -> {
            JsonObject company = s.find("companies", "groupId", s(r.user, "groupId"));
            if (company != null) return pick(company, COMPANY);
            // With no saved company, a placeholder with companyId 0 and the six editable fields
            // blank is answered but not stored.
            JsonObject empty = obj("companyId", "0", "groupId", s(r.user, "groupId"));
            for (int i = 2; i < COMPANY.length; i++) empty.addProperty(COMPANY[i], "");
            return empty;
        });
        s.post("/companyInfo/saveCompanyInfo", r -> {
            if (r.b("companyName").isEmpty()) throw new Biz("请输入公司名称");
            String groupId = s(r.user, "groupId");
            JsonObject company = s.find("companies", "groupId", groupId);
            // The first save creates the company under the caller's group; every save then
            // overwrites all six editable fields from the request, so the app must send all of
            // them.
            if (company == null) {
                company = obj("companyId", s.newId(), "groupId", groupId);
                s.add("companies", company);
            }
            for (int i = 2; i < COMPANY.length; i++) company.addProperty(COMPANY[i], r.b(COMPANY[i]));
            return pick(company, COMPANY);
        });

        // ---- delivery addresses ----
        s.get("/deliveryAddress/queryPage", r -> {
            List<JsonObject> mine = addresses(s, r.user);
            // List.sort is stable, so default addresses come first (b before a reverses the order)
            // and the rest keep their stored order.
            mine.sort((a, b) -> Boolean.compare(isDefault(b), isDefault(a)));
            return page(mine, r, a -> pick(a, ADDRESS));
        });
        s.post("/deliveryAddress/save", r -> {
            if (r.b("address").isEmpty()) throw new Biz("收货地址不能为空");
            String id = r.b("deliveryAddressId");
            JsonObject a;
            // An empty id or 0 means a new address; any other id must be one of the caller's own
            // addresses, or mine throws.
            if (id.isEmpty() || id.equals("0")) {
                a = obj("deliveryAddressId", Long.parseLong(s.newId()), "userId", s(r.user, "userId"));
                s.add("addresses", a);
            } else {
                a = mine(s, r.user, id);
            }
            for (String k : new String[]{"address", "deliveryName", "deliveryPhone"}) a.addProperty(k, r.b(k));
            // An address becomes default when asked for or when it is the caller's only one; the
            // count is taken after the add, so a first new address counts as 1.
            boolean makeDefault = r.b("isDefaultDeliveryAddress").equals("true")
                    || addresses(s, r.user).size() == 1;
            // All the caller's addresses, this one included, are cleared first and then this one
            // is set, so at most one stays default.
            if (makeDefault) addresses(s, r.user).forEach(o -> o.addProperty("isDefaultDeliveryAddress", false));
            a.addProperty("isDefaultDeliveryAddress", makeDefault);
            return pick(a, ADDRESS);
        });
        s.delete("/deliveryAddress/delete", r -> {
            JsonObject a = mine(s, r.user, r.q("deliveryAddressId"));
            s.db.getAsJsonArray("addresses").remove(a);
            List<JsonObject> left = addresses(s, r.user);
            // When the deleted address was the default, the first remaining one takes over, so a
            // default exists whenever any address is left.
            if (isDefault(a) && !left.isEmpty()) left.get(0).addProperty("isDefaultDeliveryAddress", true);
            return obj("mess", "删除成功");
        });

        // ---- messages, share and notify ----
        s.get("/notifyMess/queryMyNotifyMess", r -> page(newestFirst(
                s.where("messages", m -> s(m, "userId").equals(s(r.user, "userId"))), "createTime"),
                r, m -> pick(m, MESSAGE)));
        // Agree and refuse share one handler and differ only in the flag.
        s.post("/notifyMess/agreeNotify", r -> answerMessage(s, r, true));
        s.post("/notifyMess/disAgreeNotify", r -> answerMessage(s, r, false));
        // Filtered by the type in the query, newest first by createTime.
        s.get("/shareNotify/appQueryPage", r -> page(newestFirst(
                s.where("shareNotify", n -> s(n, "type").equals(r.q("type"))), "createTime"),
                r, n -> pick(n, "title", "imgsUrl", "describeInfo", "h5Url", "createTime")));

        // ---- master and apprentice ----
        s.get("/master/queryAppMasterMapVO", r -> {
            // Apprentices grouped by their group, with activated-terminal counts (this month, all).
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            // The first seven characters of today(), matched against the start of activateTime to
            // count this month's activations.
            String month = today().substring(0, 7);
            // LinkedHashMap keeps the groups in first-seen order; each apprentice adds one row
            // with its ACTIVATE terminals counted for this month and overall.
            for (JsonObject a : apprentices(s, r.user)) {
                List<JsonObject> active = s.where("terminals", t -> s(t, "ownerId").equals(s(a, "userId"))
                        && s(t, "status").equals("ACTIVATE"));
                long thisMonth = active.stream().filter(t -> s(t, "activateTime").startsWith(month)).count();
                groups.computeIfAbsent(s(a, "groupName"), k -> new JsonArray()).add(obj("name", s(a, "name"),
                        "monthActivateCount", thisMonth, "totalActivateCount", active.size()));
            }
            List<JsonObject> out = new ArrayList<>();
            groups.forEach((name, childs) -> out.add(obj("groupName", name, "childs", childs)));
            return array(out);
        });
        s.get("/master/queryMyMaster", r -> {
            JsonObject master = s.user(s(r.user, "masterId"));
            // content is null when s.user finds no master for the caller's masterId.
            return obj("content", master == null ? null : obj("name", s(master, "name")));
        });
        s.get("/master/queryMyApprentice", r ->
                page(apprentices(s, r.user), r, a -> obj("name", s(a, "name"), "userId", s(a, "userId"))));
        s.get("/master/findMasterApprenticeUser", r -> {
            JsonObject u = s.need("users", "phone", r.q("phone"), "未找到该手机号的用户");
            // Compares object identity with r.user, so looking up one's own phone is refused.
            if (u == r.user) throw new Biz("不能添加自己");
            return masterBean(u);
        });
        s.post("/master/applyMaster", r -> apply(s, r, "MASTER"));
        s.post("/master/applyApprentice", r -> apply(s, r, "APPRENTICE"));
    }

    /** registerUser / inviteSalesman / inviteCompany: a new user with its own group under parent. */
    private static JsonElement newUser(StubServer s, Req r, JsonObject parent, String type) {
        String phone = r.b("phone");
        String password = r.b("password");
        if (!phone.matches(PHONE)) throw new Biz("请输入正确的手机号");
        if (s.find("users", "phone", phone) != null) throw new Biz("该手机号已注册");
        if (password.length() < 6) throw new Biz("密码至少6位");
        // The SMS code is checked last, after the format, duplicate and password-length checks
        // have passed.
        s.useSms(phone, r.b("verificationCode"));
        String id = s.newId();
        // The name is the prefix plus the last four digits of the phone, so a phone ending 1234
        // gives a name ending 1234.
        String name = (type.equals("SALESMAN") ? "业务员" : "用户") + phone.substring(7);
        JsonArray brands = new JsonArray();
        // Invited users get a deep copy of the parent's brandCodes, so later changes to one list
        // do not touch the other; self-registered users get every brand code.
        if (parent != null) brands = parent.getAsJsonArray("brandCodes").deepCopy();
        else for (JsonObject b : s.all("brands")) brands.add(s(b, "brandCode"));
        // Each new user gets its own group G plus id; agencyNum comes from the parent, or is A
        // plus id without one; a salesman's group takes his name, others get the name with a team
        // suffix.
        s.add("users", obj("userId", id, "phone", phone, "password", password, "name", name,
                "roles", new JsonArray(), "verified", false, "realName", "", "identityNo", "",
                "accountBankNo", "", "accountBank", "", "bankPhone", "", "jobNum", "J" + id,
                "agencyNum", parent == null ? "A" + id : s(parent, "agencyNum"),
                "parentId", parent == null ? "" : s(parent, "userId"), "masterId", "",
                "groupId", "G" + id, "groupName", type.equals("SALESMAN") ? name : name + "团队", "type", type,
                "groupStatus", "NORMAL", "contactPhoneNum", phone, "joinTime", today(), "brandCodes", brands));
        return new JsonPrimitive("注册成功");
    }

    private static List<JsonObject> addresses(StubServer s, JsonObject me) {
        return s.where("addresses", a -> s(a, "userId").equals(s(me, "userId")));
    }

    private static JsonObject mine(StubServer s, JsonObject me, String id) {
        return addresses(s, me).stream().filter(a -> s(a, "deliveryAddressId").equals(id)).findFirst()
                .orElseThrow(() -> new Biz("地址不存在"));
    }

    private static boolean isDefault(JsonObject a) {
        return s(a, "isDefaultDeliveryAddress").equals("true");
    }

    /**
     * Agree / refuse: the app posts the message row back (no id among the fields it reads), so the
     * caller's untreated message with the same type, title and text is the one answered.
     */
    private static JsonElement answerMessage(StubServer s, Req r, boolean agree) {
        JsonObject me = r.user;
        // Of several identical untreated messages, the first in stored order is the one answered.
        JsonObject m = s.all("messages").stream().filter(x -> s(x, "userId").equals(s(me, "userId"))
                        && s(x, "status").equals("untreated") && s(x, "type").equals(r.b("type"))
                        && s(x, "messTitle").equals(r.b("messTitle")) && s(x, "messInfo").equals(r.b("messInfo")))
                .findFirst().orElseThrow(() -> new Biz("消息不存在或已处理"));
        String type = s(m, "type");
        // Only MASTER and APPRENTICE messages are requests; any other type is just marked read,
        // whether agreed or refused.
        boolean request = type.equals("MASTER") || type.equals("APPRENTICE");
        if (agree && request) {
            // MASTER: the sender asked the caller to be their master; APPRENTICE: the reverse.
            JsonObject from = s.user(s(m, "fromUserId"));
            JsonObject apprentice = type.equals("MASTER") ? from : me;
            JsonObject master = type.equals("MASTER") ? me : from;
            // An apprentice may have only one master.
            if (!s(apprentice, "masterId").isEmpty()) throw new Biz(apprentice == me ? "你已有师傅" : "对方已有师傅");
            // Walks up from the new master through each masterId; meeting the apprentice would
            // close a loop, e.g. A is master of B, so B agreeing to become master of A is refused.
            for (JsonObject m2 = master; m2 != null; m2 = s.user(s(m2, "masterId")))
                if (m2 == apprentice) throw new Biz("不能互为师徒");
            apprentice.addProperty("masterId", s(master, "userId"));
            JsonArray roles = master.getAsJsonArray("roles");
            // The master role is added once, however many apprentices follow.
            if (!roles.contains(new JsonPrimitive("master"))) roles.add("master");
        }
        // Non-requests become read, requests agreed or refused; readTime is set in every case.
        m.addProperty("status", !request ? "read" : agree ? "agreed" : "refused");
        m.addProperty("statusName", !request ? "已知晓" : agree ? "已同意" : "已拒绝");
        m.addProperty("readTime", now());
        return pick(m, MESSAGE);
    }

    private static List<JsonObject> apprentices(StubServer s, JsonObject me) {
        return s.where("users", u -> s(u, "masterId").equals(s(me, "userId")));
    }

    private static JsonObject masterBean(JsonObject u) {
        return obj("name", s(u, "name"), "groupName", s(u, "groupName"), "phone", s(u, "phone"));
    }

    /** applyMaster (type MASTER) / applyApprentice (APPRENTICE): a request message to the target. */
    private static JsonElement apply(StubServer s, Req r, String type) {
        JsonObject me = r.user;
        JsonObject target = s.need("users", "phone", r.b("phone"), "用户不存在");
        if (target == me) throw new Biz("不能添加自己");
        boolean asMaster = type.equals("MASTER");
        // applyMaster makes the caller the apprentice, so the caller must have no master;
        // applyApprentice makes the target the apprentice.
        if (asMaster && !s(me, "masterId").isEmpty()) throw new Biz("你已有师傅");
        if (!asMaster && !s(target, "masterId").isEmpty()) throw new Biz("对方已有师傅");
        // A repeated untreated request of the same type from the caller to the same target is
        // refused, so only one waits at a time.
        boolean pending = s.all("messages").stream().anyMatch(m -> s(m, "userId").equals(s(target, "userId"))
                && s(m, "fromUserId").equals(s(me, "userId")) && s(m, "type").equals(type)
                && s(m, "status").equals("untreated"));
        if (pending) throw new Biz("申请已发送,请等待对方处理");
        String who = s(me, "name") + "(" + s(me, "phone") + ")";
        // The message is stored for the target with the caller as sender; answerMessage later
        // reads that sender and the type to set masterId.
        s.message(s(target, "userId"), me, type, asMaster ? "拜师申请" : "收徒申请",
                who + (asMaster ? "申请拜您为师" : "申请收您为徒"));
        // Answers the target's name, group and phone, the same shape that findMasterApprenticeUser
        // gives.
        return masterBean(target);
    }
}
