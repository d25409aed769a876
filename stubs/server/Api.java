// Stand-in for the app's game server: the endpoints, with users, rooms and records kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Api {
    static final String JSON = "application/json; charset=utf-8";
    private static final byte[] APK = {0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final String[] SCHOOLS = {"北京大学", "清华大学", "复旦大学", "浙江大学", "南京大学", "武汉大学", "中山大学", "四川大学", "北京师范大学", "南开大学"};
    private static final int[] LV = {0, 100, 300, 600, 1000};
    private static final String[] LN = {"青铜", "白银", "黄金", "铂金", "钻石"};

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final GameServer server;
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>(); // phone -> last code sent to it
    private final Map<String, Object[]> uploads = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final List<Rule> rules = new ArrayList<>();
    private final Random rnd = new Random();
    private int nextUser = 1001, nextRoom = 1001, nextId = 1; // room numbers have 4 digits (PlatformBaseActivity)

    static class User {
        int id, userId, sex, age = 20, beanNum = 2000, point = 300, reliveCardNum = 3;
        int levelScore, levelId, rankNum, signNum, signDate, schoolId;
        String unionId, nickName, avatar, album = "", phone = "", realName = "", realCardNum = "";
        String schoolName = "", star = "白羊座", province = "北京", levelName, levelImg;
        double userMoney = 5;
        Map<String, Object> next, prev;
        transient int inviter, agent, games;
        transient long signDay = -9;
        transient Set<Integer> cp = new LinkedHashSet<>(), black = new LinkedHashSet<>();
        transient List<Object> ops = new ArrayList<>(), pts = new ArrayList<>(), draws = new ArrayList<>(), goods = new ArrayList<>();
        transient Map<Integer, Object> packets = new LinkedHashMap<>();
    }

    static class Rule {
        int id, need, type, ruleType = 2;
        Integer pkNumOne, pkNumTwo, classify = 1;
        double topMoney;
        String name, sponsor = "智者开黑", sponsorImg, initMoney = "1.00", bg, smallImg, miniImg, vsImg, describe, smallDescribe, homeName;
        transient int indexId;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    Api(GameServer server) {
        this.server = server;
        rule(1, 2, "1V1答题对战", 2, 100, 1, 10);
        rule(2, 2, "3V3组队答题", 2, 200, 3, 30);
        rule(3, 1, "开黑卡排位赛", 1, 1, 1, 50);
        String[] names = {"小智", "阿琳", "大白", "可可", "木子"};
        for (int i = 0; i < names.length; i++) {
            User u = newUser("seed" + (i + 1), i + 1);
            u.nickName = names[i];
            u.sex = i % 2 + 1;
            u.schoolId = i + 1;
            u.schoolName = SCHOOLS[i];
            u.levelScore = 120 * i;
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    String base() {
        return server.baseUrl();
    }

    String img(String name) {
        return base() + "img/" + name + ".png";
    }

    static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private void rule(int id, int index, String name, int type, int need, int team, double top) {
        Rule r = new Rule();
        r.id = id;
        r.indexId = index;
        r.name = r.homeName = name;
        r.type = type;
        r.need = need;
        r.pkNumOne = r.pkNumTwo = team;
        r.topMoney = top;
        r.sponsorImg = img("sponsor");
        r.bg = img("rule" + id + "-bg");
        r.smallImg = img("rule" + id + "-small");
        r.miniImg = img("rule" + id + "-mini");
        r.vsImg = img("rule" + id + "-vs");
        r.describe = r.smallDescribe = team + "V" + team + "，每人报名" + need + (type == 1 ? "张开黑卡" : "金豆");
        rules.add(r);
    }

    private User newUser(String code, int id) {
        User u = new User();
        u.id = u.userId = id;
        u.unionId = "wx" + sha(code).substring(0, 16);
        u.nickName = "玩家" + id;
        u.avatar = img("avatar" + id);
        users.put(id, u);
        codes.put(code, id);
        packet(u, "新人红包", 2);
        return u;
    }

    Object user(User u, User viewer) {
        int l = 0;
        while (l + 1 < LV.length && u.levelScore >= LV[l + 1]) l++;
        u.levelId = l + 1;
        u.levelName = LN[l];
        u.levelImg = img("level" + (l + 1));
        u.prev = m("levelName", LN[l], "needScore", LV[l]);
        u.next = l + 1 < LV.length ? m("levelName", LN[l + 1], "needScore", LV[l + 1]) : null;
        u.rankNum = 1;
        for (User o : users.values()) if (o.levelScore > u.levelScore) u.rankNum++;
        u.userMoney = round(u.userMoney);
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("relationship", viewer.cp.contains(u.id) ? 1 : viewer.black.contains(u.id) ? 3 : 0);
        o.addProperty("distance", u == viewer ? "0km" : String.format("%.1fkm", u.id * 37 % 90 / 10.0 + 0.2));
        return o;
    }

    private User user(String id) {
        try {
            User u = users.get(Integer.parseInt(id.trim()));
            if (u != null) return u;
        } catch (Exception ignored) {
        }
        throw new Fail(11000, "用户不存在");
    }

    User me(GameServer.Req r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        if (id == null) throw new Fail(12002, "登录失效，请重新登录");
        return users.get(id);
    }

    private void packet(User u, String title, int money) {
        u.packets.put(nextId, m("id", nextId, "title", title, "money", money));
        nextId++;
    }

    /** Operation record; kind 1 = cards, 2 = money, 3 = beans (the app's record types). */
    void op(User u, int kind, String what, String dir, int num, double sum) {
        u.ops.add(0, m("kind", kind, "createTime", now(), "operationType", what, "type", dir, "num", num, "sumAmount", round(sum)));
    }

    void pt(User u, String what, String dir, int score) {
        u.pts.add(0, m("createTime", now(), "operationType", what, "type", dir, "score", score));
    }

    void charge(User u, Rule rule, int sign) {
        if (sign > 0 && (rule.type == 1 ? u.reliveCardNum : u.beanNum) < rule.need)
            throw new Fail(13004, rule.type == 1 ? "开黑卡不足" : "金豆不足");
        if (rule.type == 1) u.reliveCardNum -= sign * rule.need;
        else u.beanNum -= sign * rule.need;
        op(u, rule.type == 1 ? 1 : 3, (sign > 0 ? "报名" : "退还") + rule.name, sign > 0 ? "支出" : "收入", -sign * rule.need, 0);
    }

    private int invited(User me) {
        int n = 0;
        for (User u : users.values()) if (u.inviter == me.id || u.agent == me.id) n++;
        return n;
    }

    private Room active(User u) {
        for (Room r : rooms.values()) if (r.humans.contains(u.id) && !r.out.contains(u.id) && r.state < Room.DONE) return r;
        return null;
    }

    private Room room(String num) {
        Room r = num == null ? null : rooms.get(num.trim());
        if (r == null || r.state == Room.GONE) throw new Fail(13017, "该局房间已解散");
        return r;
    }

    private Room create(User me, Rule rule) {
        Room old = active(me);
        if (old != null && old.state == Room.PLAY) throw new Fail(13006, "上个房间未结束");
        if (old != null) old.leave(me);
        charge(me, rule, 1);
        Room r = new Room(this, String.valueOf(nextRoom++), rule, me.id);
        rooms.put(r.num, r);
        return r;
    }

    private Object matchInfo(Room r) {
        return m("matchInfo", m("matchNum", r.num, "eRuleVo", r.rule, "nickName", users.get(r.owner).nickName));
    }

    private Map<String, Object> version(GameServer.Req r) {
        Map<String, Object> v = m("dataUrl", base(), "socketUrl", base(), "curVersion", r.s("version"), "nextVersion", "",
                "appUrl", "", "description", "", "haveTo", 0, "updating", 0, "type", 1, "updateStart", 0, "updateEnd", 0);
        String mode = System.getProperty("server.update", "");
        if (mode.equals("optional") || mode.equals("forced")) {
            v.put("nextVersion", "9.9.9");
            v.put("appUrl", base() + "apk/app.apk");
            v.put("description", "新版本9.9.9：优化答题体验");
            v.put("haveTo", mode.equals("forced") ? 1 : 0);
        } else if (mode.equals("maintenance")) {
            v.put("updating", 1);
            v.put("updateStart", now());
            v.put("updateEnd", now() + 2 * 3600_000L);
        }
        return v;
    }

    private List<Object> banners(int index) {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= 4; i++)
            if (index <= 0 || index == (i + 1) / 2)
                list.add(m("id", i, "action", 0, "createTime", 0, "endTime", "", "forwardUrl", base(), "imgUrl", img("banner" + i),
                        "indexId", (i + 1) / 2, "smallImgUrl", img("banner-small" + i), "startTime", 0.0, "status", 1, "system", "1", "type", 1, "updateTime", ""));
        return list;
    }

    private Object task(int type, String title, int reward, int done, int need) {
        return m("type", type, "title", title, "reward", reward, "userCount", String.valueOf(Math.min(done, need)), "condition", String.valueOf(need));
    }

    private Object[] json(int status, Object o) {
        return new Object[]{status, JSON, gson.toJson(o).getBytes(StandardCharsets.UTF_8)};
    }

    synchronized Object[] call(GameServer.Req r) throws Exception {
        String p = r.path;
        if (p.isEmpty()) return new Object[]{200, "text/html; charset=utf-8", "<html><body><h3>Game server stand-in</h3></body></html>".getBytes(StandardCharsets.UTF_8)};
        if (p.startsWith("img/")) return new Object[]{200, "image/png", GameServer.png(p)};
        if (p.equals("apk/app.apk")) return new Object[]{200, "application/vnd.android.package-archive", APK};
        if (uploads.containsKey(p)) return new Object[]{200, uploads.get(p)[0], uploads.get(p)[1]};
        try {
            Object res = api(p, r);
            if (res instanceof byte[]) return new Object[]{200, JSON, res};
            return json(200, m("code", 10000, "message", "成功", "res", res));
        } catch (Fail f) {
            return json(f.code == 404 ? 404 : 200, m("code", f.code == 404 ? 11404 : f.code, "message", f.getMessage()));
        }
    }

    private Object api(String p, GameServer.Req r) throws Exception {
        User me;
        List<Object> list = new ArrayList<>();
        switch (p) {
            case "openscreen/init":
                return m("version", version(r), "bannerList", banners(0), "contentList", list, "cpDiffSex", 0);
            case "eversion/getVersion":
                return m("version", version(r));
            case "login/wxlogin": {
                String code = r.s("code");
                if (code == null || code.isEmpty()) throw new Fail(11000, "登录失败");
                Integer id = codes.get(code);
                User u = id == null ? newUser(code, nextUser++) : users.get(id);
                String token = "tk" + sha(code + System.nanoTime()).substring(0, 30);
                tokens.put(token, u.id);
                return m("token", token, "userId", u.id);
            }
            case "login/refreshToken":
                me(r);
                return m("token", r.token);
            case "user/selectUserInfo":
                me = me(r);
                return m("users", user(r.s("uid") == null || r.s("uid").isEmpty() ? me : user(r.s("uid")), me));
            case "user/updateUserInfo":
                me = me(r);
                if (r.s("phone") != null) {
                    for (User u : users.values())
                        if (u != me && r.s("phone").equals(u.phone)) throw new Fail(11000, "该手机号已绑定其他账号");
                    if (r.s("phoneCode") == null || !r.s("phoneCode").equals(sms.get(r.s("phone")))) throw new Fail(11001, "验证码错误");
                    me.phone = r.s("phone");
                }
                if (r.s("schoolId") != null) {
                    me.schoolId = r.i("schoolId", 0);
                    me.schoolName = me.schoolId > 0 && me.schoolId <= SCHOOLS.length ? SCHOOLS[me.schoolId - 1] : "";
                }
                if (r.s("nickName") != null) me.nickName = r.s("nickName");
                if (r.s("avatar") != null) me.avatar = r.s("avatar");
                if (r.s("star") != null) me.star = r.s("star");
                me.age = r.i("age", me.age);
                me.sex = r.i("sex", me.sex);
                User inviter = users.get(r.i("inviteUserId", 0));
                if (me.inviter == 0 && inviter != null && inviter != me) me.inviter = inviter.id;
                return user(me, me);
            case "user/photoAlbum":
                me = me(r);
                me.album = r.s("album") == null ? "" : r.s("album");
                return m("album", me.album);
            case "user/signDay": {
                me = me(r);
                long today = LocalDate.now().toEpochDay();
                if (me.signDay == today) throw new Fail(11001, "今天已经签到过了");
                me.signNum = me.signDay == today - 1 ? me.signNum + 1 : 1;
                me.signDay = today;
                me.signDate = (int) (now() / 1000);
                int bean = 10 * Math.min(me.signNum, 7);
                me.beanNum += bean;
                op(me, 3, "签到", "收入", bean, 0);
                packet(me, "第" + me.signNum + "天签到红包", 1);
                return m("signNum", me.signNum, "bonus", 1, "bean", bean);
            }
            case "user/getUserAppShareImage":
                return m("img", img("share-" + me(r).id));
            case "user/get2VCode":
                return m("erweimaPath", img("qr-" + me(r).id + "-" + r.i("type", 0) + "-" + r.i("matchNum", 0)));
            case "eindex/getIndex":
                for (int i = 1; i <= 2; i++)
                    list.add(m("id", i, "name", i == 1 ? "排位赛" : "开黑房间", "describe", i == 1 ? "开黑卡排位答题" : "约好友组队答题", "img", img("index" + i),
                            "copywriting", "答题赢奖金", "miniImg", img("index-mini" + i), "shareImg", img("index-share" + i), "type", i, "status", 1,
                            "startTime", 0, "endTime", 0, "updateTime", 0));
                return m("list", list);
            case "rule/selectRuleList":
                for (Rule rule : rules) if (r.i("indexId", -1) < 0 || rule.indexId == r.i("indexId", -1)) list.add(rule);
                return m("ruleList", list);
            case "ebanner/getEbanner":
                return m("list", banners(r.i("indexId", 0)));
            case "ehint/getHint":
                String[] hints = {"欢迎来到智者开黑", "每天签到领红包", "答对越多奖金越高", "组队答题更有趣", "绑定推广员，推广员可获得分成", "分享到微信，每次得20金豆", "邀请好友注册，每人得100金豆"};
                for (int i = 0; i < hints.length; i++) list.add(m("type", Math.min(i / 2 + 1, 3), "content", hints[i], "icon", img("hint" + i)));
                return m("list", list);
            case "square/querySquare": {
                me = me(r);
                for (User u : users.values())
                    if (u != me && !me.black.contains(u.id) && !u.black.contains(me.id)) list.add(user(u, me));
                int size = Math.max(1, r.i("pageSize", 10)), from = Math.max(0, r.i("pageNum", 1) - 1) * size;
                return m("users", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())),
                        "x", r.s("latitude") == null ? "" : r.s("latitude"), "y", r.s("longitude") == null ? "" : r.s("longitude"));
            }
            case "school/search":
                for (int i = 0; i < SCHOOLS.length; i++)
                    if (r.s("schoolName") == null || SCHOOLS[i].contains(r.s("schoolName").trim()))
                        list.add(m("id", i + 1, "schoolName", SCHOOLS[i]));
                return m("schoolList", list);
            case "phone/sendPhoneCode":
                me(r);
                String code = String.format("%04d", rnd.nextInt(10000));
                GameServer.lastSmsCode = code; // what the phone receives
                sms.put(r.s("phone"), code);
                System.out.println("SMS to " + r.s("phone") + ": 验证码 " + code);
                return m("userType", 0);
            case "match/createMatch": {
                me = me(r);
                Rule rule = null;
                for (Rule x : rules) if (x.id == r.i("ruleId", 0)) rule = x;
                if (rule == null) throw new Fail(11000, "规则不存在");
                Room room = create(me, rule);
                return m("matchNum", room.num, "ruleId", rule.id, "endTime", now() + 1800_000L);
            }
            case "matchuser/againCreateMatchUser":
                return m("matchNum", create(me(r), room(r.s("matchNum")).rule).num);
            case "match/checkUserIsApply": {
                Room room = active(me(r));
                return room == null ? m() : matchInfo(room);
            }
            case "match/searchMatch": {
                me(r);
                Room room = room(r.s("matchNum"));
                if (room.state != Room.WAIT) throw new Fail(13005, "比赛已开始");
                return matchInfo(room);
            }
            case "matchuser/createMatchUser": {
                me = me(r);
                Room room = room(r.s("matchNum"));
                if (!room.humans.contains(me.id)) {
                    if (room.state != Room.WAIT || room.full()) throw new Fail(13005, "人数已满");
                    Room old = active(me);
                    if (old != null && old.state == Room.PLAY) throw new Fail(13006, "上个房间未结束");
                    if (old != null) old.leave(me);
                    charge(me, room.rule, 1);
                    room.humans.add(me.id);
                }
                return matchInfo(room);
            }
            case "match/exitMatch": {
                me = me(r);
                Room room = rooms.get(String.valueOf(r.s("matchNum")).trim());
                if (room != null) room.leave(me);
                return m();
            }
            case "match/inviteFrineds": {
                me = me(r);
                Room room = room(r.s("matchNum"));
                String share = gson.toJson(m("thumb", img("rule" + room.rule.id + "-vs"), "webpageUrl", base() + "?matchNum=" + room.num,
                        "title", me.nickName + "邀请你一起" + room.rule.name, "description", "房间号" + room.num + "，快来一起答题"));
                return m("shareVo", URLEncoder.encode(share, "UTF-8"));
            }
            case "websocket/init": {
                me = me(r);
                room(r.s("roomNum")).join(me);
                return m("roomNum", r.s("roomNum"));
            }
            case "websocket/get": {
                Integer id = r.token == null ? null : tokens.get(r.token);
                Room room = r.s("roomNum") == null ? null : rooms.get(r.s("roomNum"));
                if (id != null && room != null && room.humans.contains(id)) return room.get(users.get(id), r.i("msgId", 0));
                return gson.toJson(m("code", 10000, "message", "no message", "msgId", r.i("msgId", 0))).getBytes(StandardCharsets.UTF_8);
            }
            case "websocket/send": {
                Room room = rooms.get(String.valueOf(r.s("roomNum")).trim());
                Integer id = r.token == null ? null : tokens.get(r.token);
                String err = id == null ? "登录失效" : room == null || !room.humans.contains(id) ? "不在房间中" : room.send(users.get(id), r);
                return err == null ? new byte[0] : gson.toJson(m("code", 11000, "message", err)).getBytes(StandardCharsets.UTF_8);
            }
            case "websocket/getTlsSig":
                me = me(r);
                return m("sig", sha("tls|" + me.id), "audioSig", sha("audio|" + me.id));
            case "websocket/getAudioSig":
                me = me(r);
                return m("audioSig", sha("audio|" + me.id), "privateMapKey", sha("room|" + me.id + "|" + r.s("roomNum")));
            case "withdrawdeposit/withdrawdepositMoney": {
                me = me(r);
                double money;
                try {
                    money = Double.parseDouble(r.s("money"));
                } catch (Exception e) {
                    throw new Fail(11000, "金额错误");
                }
                if (r.s("code") != null && !r.s("code").equals(sms.get(me.phone))) throw new Fail(11002, "验证码错误"); // the red packet page sends none
                if (money <= 0 || money > me.userMoney + 1e-9) throw new Fail(11001, "余额不足");
                me.userMoney -= money;
                me.draws.add(0, m("createTime", now(), "amount", money, "payStatus", 0));
                op(me, 2, "提现", "支出", 0, -money);
                return m("amount", money);
            }
            case "withdrawdeposit/selectUserwithdrawdepositInfo":
                return m("withdrawdepositInfo", Arrays.asList("1", "5", "10", "20"));
            case "withdrawdeposit/selectUserWithdrawdepositMoneyRecord":
                return m("withdrawdepositList", me(r).draws);
            case "paycard/selectEPayCardList":
                return m("ePayCardList", cards());
            case "order/userPayOrder": {
                me = me(r);
                double money = r.i("payCardNum", 0);
                for (Object c : cards()) if (((Map) c).get("id").equals(r.i("payCardId", 0))) money = Double.parseDouble((String) ((Map) c).get("money"));
                if (money <= 0) throw new Fail(11000, "套餐不存在");
                String order = "SO" + now() + me.id + (nextId++), prepay = "wx" + sha(order).substring(0, 28);
                return m("orderNo", order, "money", money, "wxAppPay", m("appid", "wx-standin", "partnerid", "1900000109", "prepayid", prepay,
                        "package", "Sign=WXPay", "noncestr", sha(prepay).substring(0, 32), "timestamp", String.valueOf(now() / 1000),
                        "sign", sha(prepay + "|sign").substring(0, 32).toUpperCase()));
            }
            case "worldcup/getGoods":
                return m("list", goods());
            case "worldcup/addGoodsRecord": {
                me = me(r);
                Map g = null;
                for (Object x : goods()) if (((Map) x).get("id").equals(r.i("goodsId", 0))) g = (Map) x;
                if (g == null) throw new Fail(11000, "商品不存在");
                int cost = (Integer) g.get("point"), num = (Integer) g.get("num");
                if (me.beanNum < cost) throw new Fail(13013, "金豆不足");
                me.beanNum -= cost;
                me.reliveCardNum += num;
                op(me, 3, "兑换" + g.get("name"), "支出", -cost, 0);
                op(me, 1, "金豆兑换", "收入", num, 0);
                me.goods.add(0, m("createTime", now(), "name", g.get("name"), "num", num, "point", cost, "img", g.get("img")));
                return m("goodsId", g.get("id"), "beanNum", me.beanNum);
            }
            case "worldcup/getGoodsRecord":
                return m("list", me(r).goods);
            case "worldcup/changeMoney":
                me = me(r);
                if (me.beanNum < 1000) throw new Fail(11001, "金豆不足1000");
                me.beanNum -= 1000;
                me.userMoney += 1;
                op(me, 3, "兑换零钱", "支出", -1000, 0);
                op(me, 2, "金豆兑换", "收入", 0, 1);
                return m("lastBean", me.beanNum);
            case "uOpertionRecord/selectUOpertionRecord":
                for (Object o : me(r).ops) if (r.i("type", 0) == 0 || ((Map) o).get("kind").equals(r.i("type", 0))) list.add(o);
                return m("list", list);
            case "uPointRecord/selectUPointRecord":
                return m("list", me(r).pts);
            case "agentdata/getSharer":
                me = me(r);
                return m("agentCode", me.agent == 0 ? "" : String.valueOf(me.agent));
            case "agentdata/wxShareData": {
                me = me(r);
                String req = String.valueOf(r.s("requestMap"));
                User agent = users.get(req.matches(".*userId=\\d+.*") ? Integer.parseInt(req.replaceAll(".*userId=(\\d+).*", "$1")) : 0);
                if (agent == null || agent == me) throw new Fail(11000, "推广员ID不存在");
                if (me.agent != 0) throw new Fail(11001, "已绑定推广员");
                me.agent = agent.id;
                return m("agentCode", String.valueOf(agent.id));
            }
            case "agentdata/indexCode": {
                me = me(r);
                User inv = user(String.valueOf(r.s("agentCode")));
                if (inv == me) throw new Fail(11000, "不能邀请自己");
                if (me.inviter != 0) throw new Fail(11001, "已经填写过邀请码");
                me.inviter = inv.id;
                inv.beanNum += 100;
                op(inv, 3, "邀请奖励", "收入", 100, 0);
                return m("agentCode", String.valueOf(inv.id));
            }
            case "udailyshare/queryShare":
                return m("count", String.valueOf(invited(me(r))));
            case "tagentdata/shareNum":
                return m("count", invited(me(r)));
            case "udailyshare/share":
                me = me(r);
                me.beanNum += 20;
                op(me, 3, "分享奖励", "收入", 20, 0);
                return m("type", r.i("type", 0), "bean", 20);
            case "ufriends/flist":
                me = me(r);
                for (int id : r.i("type", 1) == 2 ? me.black : me.cp) list.add(user(users.get(id), me));
                return m("allPoint", me.point, "friends", list);
            case "ufriends/adopt": {
                me = me(r);
                User o = user(String.valueOf(r.s("uid")));
                if (r.i("relation", 0) == 1 && o != me) {
                    me.cp.add(o.id);
                    o.cp.add(me.id);
                }
                return m("uid", String.valueOf(o.id), "relation", r.i("relation", 0));
            }
            case "ufriends/black": {
                me = me(r);
                User o = user(String.valueOf(r.s("uid")));
                me.black.add(o.id);
                me.cp.remove(o.id);
                o.cp.remove(me.id);
                return m("uid", String.valueOf(o.id));
            }
            case "ufriends/reblack":
                me = me(r);
                me.black.remove(user(String.valueOf(r.s("uid"))).id);
                return m("uid", r.s("uid"));
            case "send/sendMsg":
                me(r);
                return m("uid", r.s("uid"), "title", r.s("title"));
            case "groupImage/createGroupImage":
                me(r);
                return m("groupId", r.s("groupId"), "paths", r.s("paths"));
            case "task/selectTaskList": {
                me = me(r);
                if (r.s("uid") != null) {
                    list.add(task(1, "一起完成一局答题", 100, me.games, 1));
                    list.add(task(2, "互相发送10条消息", 50, 0, 10));
                    return m("title", "CP任务", "eTaskList", list);
                }
                list.add(task(1, "每日签到", 50, me.signDay == LocalDate.now().toEpochDay() ? 1 : 0, 1));
                list.add(task(2, "完成答题对战", 100, me.games, 3));
                list.add(task(3, "邀请好友", 500, invited(me), 1));
                return m("title", "每日任务", "content", "完成任务领取金豆", "eTaskList", list);
            }
            case "task/selectSignTaskList":
                me(r);
                for (int d = 1; d <= 7; d++) list.add(m("content", "第" + d + "天签到得" + 10 * d + "金豆", "condition", String.valueOf(d), "reward", 10 * d));
                return m("eTaskList", list);
            case "uredpacket/getURedpacketList":
                return m("listURedpacketVo", new ArrayList<>(me(r).packets.values()));
            case "uredpacket/openURedpacket": {
                me = me(r);
                Map pack = (Map) me.packets.remove(r.i("redpacketId", 0));
                if (pack == null) throw new Fail(11001, "红包不存在或已领取");
                me.userMoney += (Integer) pack.get("money");
                op(me, 2, (String) pack.get("title"), "收入", 0, (Integer) pack.get("money"));
                return m("money", pack.get("money"));
            }
            case "upload/uploadFile": {
                Object[] f = r.files.get("file");
                if (f == null && !r.files.isEmpty()) f = r.files.values().iterator().next();
                if (f == null) throw new Fail(11000, "没有文件");
                String name = ((String) f[0]).toLowerCase(), ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                String key = "files/" + (nextId++) + (ext.matches("[a-z0-9]{1,5}") ? "." + ext : "");
                String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("gif") ? "image/gif"
                        : ext.equals("mp3") ? "audio/mpeg" : ext.equals("amr") ? "audio/amr" : "application/octet-stream";
                uploads.put(key, new Object[]{type, f[1]});
                return m("fileUrl", base() + key);
            }
            default:
                throw new Fail(404, "no such endpoint: " + p);
        }
    }

    private List<Object> cards() {
        return Arrays.asList(m("id", 1, "num", 1, "money", "1.00"), m("id", 2, "num", 5, "money", "4.50"), m("id", 3, "num", 10, "money", "8.00"));
    }

    private List<Object> goods() {
        List<Object> list = new ArrayList<>();
        int[][] g = {{1, 100}, {5, 450}, {10, 850}}; // {cards, beans}: goods are relive cards bought with beans
        for (int i = 0; i < g.length; i++)
            list.add(m("id", i + 1, "name", g[i][0] + "张开黑卡", "num", g[i][0], "point", g[i][1], "img", img("goods" + (i + 1))));
        return list;
    }
}
