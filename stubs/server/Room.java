// Stand-in for the app's game server: one match room and its message channel (websocket/init, get,
// send). Players sit on team 0, stand-in players on team 1; messages are queued with the time they
// become due and read one at a time by websocket/get. Timeouts are checked whenever a player polls.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Api.m;
import static server.Api.now;

class Room {
    static final int WAIT = 0, PLAY = 1, DONE = 2, GONE = 3;
    private static final int IDLE = 0, ASK = 1, SAVE = 2, COUNTDOWN = 10;
    private static final String[] BOTS = {"答题小将", "知识达人", "智多星", "百事通", "小博士"};
    // title, options..., right option (1-based)
    private static final String[][] QS = {
            {"中国的首都是哪座城市？", "上海", "北京", "广州", "深圳", "2"},
            {"一年有多少个月？", "10", "11", "12", "13", "3"},
            {"水的化学式是？", "H2O", "CO2", "O2", "NaCl", "1"},
            {"太阳从哪个方向升起？", "西方", "南方", "北方", "东方", "4"},
            {"1+2×3 等于多少？", "9", "7", "6", "5", "2"}};

    final String num;
    final Api.Rule rule;
    final int owner;
    final List<Integer> humans = new ArrayList<>();
    int state = WAIT;
    private final Api api;
    private int phase = IDLE, q = -1, botRight;
    private long deadline, lastAt;
    private double pool;
    private final Map<Integer, Integer> picks = new HashMap<>(), right = new HashMap<>(), seen = new HashMap<>();
    private final Set<Integer> pending = new HashSet<>();
    final Set<Integer> out = new HashSet<>(); // did not revive: lost, no longer in the match
    private final List<Object[]> msgs = new ArrayList<>(); // {at, to (0 = all), messageType, data}

    Room(Api api, String num, Api.Rule rule, int owner) {
        this.api = api;
        this.num = num;
        this.rule = rule;
        this.owner = owner;
        pool = rule.topMoney;
        humans.add(owner);
    }

    boolean full() {
        return humans.size() >= Math.max(1, rule.pkNumOne);
    }

    private void push(long at, int to, String type, Object data) {
        lastAt = Math.max(at, lastAt);
        msgs.add(new Object[]{lastAt, to, type, data});
    }

    private Map<String, Object> member(int id, int select) {
        Api.User u = api.users.get(id);
        return m("avatar", u.avatar, "creator", id == owner, "currentNum", q + 1, "nickname", u.nickName, "position", humans.indexOf(id) + 1,
                "selectIndex", select, "team", 0, "unionId", u.unionId, "userId", String.valueOf(id));
    }

    private Map<String, Object> bot(int i, int select) {
        return m("avatar", api.img("bot" + i), "creator", false, "currentNum", q + 1, "nickname", BOTS[i], "position", 6 + i,
                "selectIndex", select, "team", 1, "unionId", "bot" + i, "userId", String.valueOf(-1 - i));
    }

    private void roster() {
        List<Object> list = new ArrayList<>();
        for (int id : humans) list.add(member(id, 0));
        for (int i = 0; i < Math.min(BOTS.length, Math.max(1, rule.pkNumTwo)); i++) list.add(bot(i, 0));
        push(now(), 0, "join", m("countdown", 0, "members", list));
    }

    private Map<String, Object> question() {
        return m("awardPool", pool, "blackCard", 1, "countdown", COUNTDOWN, "currentNum", q + 1,
                "options", Arrays.asList(QS[q]).subList(1, QS[q].length - 1), "title", QS[q][0], "total", QS.length, "type", 0, "url", "");
    }

    /** websocket/init: joins (a waiting room with room left) and announces the members. */
    void join(Api.User u) {
        if (!humans.contains(u.id)) {
            if (state != WAIT || full()) throw new Api.Fail(13005, "人数已满");
            humans.add(u.id);
        }
        roster();
        if (state == PLAY && phase == ASK) push(now(), u.id, "question", question());
    }

    /** match/exitMatch: before the start the entry is refunded; the owner leaving dissolves the room. */
    void leave(Api.User u) {
        if (!humans.remove(Integer.valueOf(u.id))) return;
        if (state == WAIT) {
            api.charge(u, rule, -1);
            if (u.id == owner) {
                state = GONE;
                for (int id : humans) api.charge(api.users.get(id), rule, -1);
                push(now(), 0, "donot", m());
            } else roster();
        } else if (state == PLAY) {
            pending.remove(u.id);
            if (playing().isEmpty()) state = DONE;
            else if (phase == ASK && picks.keySet().containsAll(playing())) resolve(now());
            else if (phase == SAVE && pending.isEmpty()) next(now() + 3000);
        }
    }

    /** websocket/send: returns null when taken, else the reason. */
    String send(Api.User u, GameServer.Req r) {
        String type = String.valueOf(r.s("messageType"));
        long now = now();
        if (type.equals("match")) {
            if (u.id != owner) return "只有房主可以开局";
            if (state != WAIT) return "比赛已开始";
            state = PLAY;
            push(now, 0, "start", m("countdown", 3));
            push(now + 3000, 0, "loadingStart", m("countdown", 3));
            push(now + 6000, 0, "loadingEnd", m());
            next(now + 6500);
        } else if (type.equals("mineSelect")) {
            int select = r.i("selectIndex", 0);
            if (state != PLAY || phase != ASK || picks.containsKey(u.id) || out.contains(u.id)) return "当前不能答题";
            if (select < 1 || select > QS[q].length - 2) return "选项错误";
            picks.put(u.id, select);
            push(now, 0, "select", member(u.id, select));
            if (picks.keySet().containsAll(playing())) resolve(now);
        } else if (type.equals("save")) {
            if (phase != SAVE || !pending.remove(u.id)) return "当前不能复活";
            if ((rule.type == 2 ? u.beanNum : u.reliveCardNum) > 0) {
                if (rule.type == 2) u.beanNum--;
                else u.reliveCardNum--;
                api.op(u, rule.type == 2 ? 3 : 1, "复活", "支出", -1, 0);
                push(now, u.id, "rsSuccess", m("countdown", 3, "nickname", u.nickName, "avatar", u.avatar, "isWin", ""));
            } else { // one card to pay by WeChat; still unpaid when the save countdown ends, the player is out
                pending.add(u.id);
                push(now, u.id, "pay", m("wallet", 0, "wxPay", "1", "blackCard", u.beanNum)); // the app shows it as its bean count
            }
            if (pending.isEmpty()) next(now + 3000);
        } else return "未知消息";
        return null;
    }

    /** The stand-in players answer every second question right. */
    private void resolve(long now) {
        int ok = Integer.parseInt(QS[q][QS[q].length - 1]), n = QS[q].length - 2;
        boolean botOk = q % 2 == 1;
        if (botOk) botRight++;
        Map<String, Object> opposite = bot(0, botOk ? ok : ok % n + 1);
        push(now + 1000, 0, "oppositeSelect", opposite);
        pending.clear();
        for (int id : playing()) {
            int pick = picks.containsKey(id) ? picks.get(id) : 0;
            if (pick == ok) right.put(id, right.containsKey(id) ? right.get(id) + 1 : 1);
            else pending.add(id);
            Api.User u = api.users.get(id);
            Map<String, Object> our = pick > 0 ? member(id, pick) : m("nickname", u.nickName, "avatar", u.avatar, "selectIndex", 0);
            push(now + 2000, id, "getAnswer", m("index", q + 1, "contant", QS[q][0], "countdown", 5, "rightSelect", ok,
                    "member", our, "selectInfo", m("our", our, "opposite", opposite)));
        }
        if (!pending.isEmpty() && q < QS.length - 1) {
            for (int id : pending) {
                Api.User u = api.users.get(id);
                push(now + 4000, id, "save", m("blackCard", 1, "countdown", 8, "haveCard", u.reliveCardNum, "mortgage", 0,
                        "nickname", u.nickName, "owe", 0, "totalBonus", pool));
            }
            phase = SAVE;
            deadline = lastAt + 9000;
            return;
        }
        if (pending.isEmpty() && botOk) { // both sides right: the sponsor adds a round bonus to the pool
            double bonus = Api.round(rule.topMoney / QS.length);
            pool += bonus;
            push(now + 4000, 0, "bonus", m("awardPool", pool, "bonus", bonus, "sponsor", rule.sponsor, "sponsorImg", rule.sponsorImg, "countdown", 2));
        }
        next(now + 7000);
    }

    private List<Integer> playing() {
        List<Integer> list = new ArrayList<>(humans);
        list.removeAll(out);
        return list;
    }

    /** Not revived: the match is over for this player. */
    private void lose(int id, long at) {
        out.add(id);
        push(at, id, "rsFail", m("countdown", 3, "oppoRsSuccess", false));
        result(id, at + 3000);
    }

    private void next(long at) {
        q++;
        picks.clear();
        pending.clear();
        if (q < QS.length && !playing().isEmpty()) {
            push(at, 0, "question", question());
            phase = ASK;
            deadline = lastAt + (COUNTDOWN + 2) * 1000;
            return;
        }
        state = DONE;
        phase = IDLE;
        for (int id : playing()) result(id, at);
    }

    private void result(int id, long at) {
        Api.User u = api.users.get(id);
        int ok = right.containsKey(id) ? right.get(id) : 0;
        boolean won = ok > botRight && !out.contains(id);
        double bonus = won ? Api.round(pool / playing().size()) : pool; // a loser's is what the other side takes
        u.games++;
        u.levelScore += ok * 10;
        u.point += ok * 10;
        api.pt(u, "答对" + ok + "题", "收入", ok * 10);
        if (won) {
            api.charge(u, rule, -2);
            if (rule.type == 2) u.beanNum += (int) bonus; // a bean rule pays its pool in beans
            else u.userMoney += bonus;
            api.op(u, rule.type == 2 ? 3 : 2, rule.name + "奖金", "收入", rule.type == 2 ? (int) bonus : 0, rule.type == 2 ? 0 : bonus);
        }
        push(at, id, "gameResult", m("bonus", bonus, "differ", ok - botRight, "oneBonus", bonus, "round", Math.min(q + 1, QS.length),
                "score", ok * 10, "value", won ? "success" : "fail"));
    }

    /** websocket/get: the next message after msgId for this player, or an empty reply if none is due. */
    byte[] get(Api.User u, int msgId) {
        long now = now();
        if (state == PLAY && phase == ASK && now > deadline) resolve(now);
        else if (state == PLAY && phase == SAVE && now > deadline) {
            for (int id : new ArrayList<>(pending)) lose(id, now);
            next(now);
        }
        int from = Math.max(msgId, seen.containsKey(u.id) ? seen.get(u.id) : 0);
        Map<String, Object> reply = m("code", 10000, "message", "no message", "msgId", from);
        for (int i = from; i < msgs.size() && (Long) msgs.get(i)[0] <= now; i++) {
            Object[] msg = msgs.get(i);
            seen.put(u.id, i + 1);
            reply.put("msgId", i + 1);
            if ((Integer) msg[1] == 0 && !out.contains(u.id) || (Integer) msg[1] == u.id) {
                reply.remove("message"); // HttpClient lets "message" replace the data
                reply.put("res", api.gson.toJson(m("messageType", msg[2], "data", msg[3])));
                break;
            }
        }
        return api.gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }
}
