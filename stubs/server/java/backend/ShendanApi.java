package backend;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * God orders (shendan): an order's detail, its publisher's other orders, its followers, a user's
 * page with the user's orders, the order list and the ranking of publishers. Orders, publishers,
 * bet rows and followers come from the seed's shendanGod and shendanOrder elements.
 */
class ShendanApi {

    private static final String UNKNOWN_ORDER = "方案不存在";

    static void register(final BackendServer server) {
        final Map<String, Map<String, String>> gods = new LinkedHashMap<String, Map<String, String>>();
        for (Map<String, String> god : server.seedRows("shendanGod")) {
            gods.put(god.get("realUid"), god);
        }
        final Map<String, Element> orders = new LinkedHashMap<String, Element>();
        NodeList list = server.seedElement("shendan").getElementsByTagName("shendanOrder");
        for (int i = 0; i < list.getLength(); i++) {
            orders.put(((Element) list.item(i)).getAttribute("hid"), (Element) list.item(i));
        }

        server.route("/shendan/detail", params -> {
            Element order = orders.get(params.get("hid"));
            if (order == null) {
                return BackendServer.resp("1", UNKNOWN_ORDER, "");
            }
            Map<String, String> o = BackendServer.attributes(order);
            StringBuilder body = new StringBuilder();
            body.append(BackendServer.element("itemdetail", map("gameid", o.get("gameid"), "projid", o.get("hid"),
                    "wrate", o.get("wrate"), "endtime", o.get("endtime"), "tmoney", o.get("buymoney"),
                    "averageMoney", o.get("averageMoney"), "userNum", String.valueOf(children(order, "follower").size()),
                    "projState", o.get("projState"), "limitMoney", o.get("limitMoney"), "progress", o.get("progress"),
                    "finish", o.get("finish"))));
            body.append(BackendServer.element("godDetail", gods.get(o.get("god"))));
            body.append(BackendServer.element("result", map("flag", o.get("flag"), "bonus", o.get("bonus"),
                    "followBonus", o.get("followBonus"), "reward", o.get("reward"))));
            body.append(BackendServer.element("rows", map("showCode", o.get("showCode"), "cast", o.get("cast"),
                    "istate", o.get("projState"), "mulity", o.get("mulity"), "tmoney", o.get("money"), "gg", o.get("gg"),
                    "shareGod", o.get("shareGod"))));
            body.append("<matchs>");
            for (Map<String, String> match : children(order, "match")) {
                body.append(BackendServer.row(match));
            }
            body.append("</matchs>");
            body.append(BackendServer.element("jindu", map("node", o.get("node"), "percent", o.get("progress"))));
            return BackendServer.ok(body.toString());
        });

        // The publisher's other orders that can still be followed.
        server.route("/shendan/more", params -> {
            Element order = orders.get(params.get("hid"));
            if (order == null) {
                return BackendServer.resp("1", UNKNOWN_ORDER, "");
            }
            StringBuilder body = new StringBuilder("<shareItems>");
            for (Element other : orders.values()) {
                Map<String, String> o = BackendServer.attributes(other);
                if (other != order && o.get("god").equals(order.getAttribute("god")) && "1".equals(o.get("projState"))) {
                    body.append(BackendServer.element("shareItem", map("realUid", o.get("god"), "projid", o.get("hid"),
                            "endtime", o.get("endtime"), "tmoney", o.get("money"), "averageMoney", o.get("averageMoney"),
                            "wrate", o.get("wrate"), "matchNum", String.valueOf(children(other, "match").size()),
                            "guoguan", o.get("gg"), "usernum", String.valueOf(children(other, "follower").size()),
                            "nickid", gods.get(o.get("god")).get("nickid"))));
                }
            }
            return BackendServer.ok(body.append("</shareItems>").toString());
        });

        server.route("/shendan/follow", params -> {
            Element order = orders.get(params.get("newValue"));
            if (order == null) {
                return BackendServer.resp("1", UNKNOWN_ORDER, "");
            }
            List<Map<String, String>> followers = children(order, "follower");
            int money = 0;
            for (Map<String, String> f : followers) {
                money += Integer.parseInt(f.get("buymoney"));
            }
            int pn = Integer.parseInt(params.get("pn"));
            int ps = Integer.parseInt(params.get("ps"));
            StringBuilder body = new StringBuilder(BackendServer.element("baseInfo", map("tmoney", String.valueOf(money),
                    "followNum", String.valueOf(followers.size()), "tp", String.valueOf(pages(followers.size(), ps)),
                    "pn", String.valueOf(pn), "finish", order.getAttribute("finish"))));
            body.append("<followlist>");
            for (Map<String, String> f : page(followers, pn, ps)) {
                body.append(BackendServer.element("followUser", map("uid", f.get("uid"), "addtime", f.get("addtime"),
                        "buymoney", f.get("buymoney"), "imgUrl", "", "bonus", f.get("bonus"))));
            }
            return BackendServer.ok(body.append("</followlist>").toString());
        });

        // A user's page: type 0 the ongoing orders, 1 the finished ones. The signed-in user's own
        // page exists before the user publishes. sameuser is 1 when the nick name is the user name.
        server.route("/shendan/godperson", params -> {
            String uname = params.get("uname");
            Map<String, String> god = gods.get(uname);
            if (god == null && uname != null && uname.equals(server.user(params))) {
                god = map("realUid", uname, "nickid", uname);
            }
            if (god == null) {
                return BackendServer.resp("1", "用户不存在", "");
            }
            god = new LinkedHashMap<String, String>(god);
            god.put("sameuser", uname.equals(god.get("nickid")) ? "1" : "0");
            String state = "1".equals(params.get("type")) ? "0" : "1";
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Element order : orders.values()) {
                Map<String, String> o = BackendServer.attributes(order);
                if (o.get("god").equals(god.get("realUid")) && state.equals(o.get("projState"))) {
                    rows.add(map("projid", o.get("hid"), "nickid", god.get("nickid"), "endtime", o.get("endtime"),
                            "tmoney", o.get("money"), "guoguan", o.get("gg"),
                            "follownums", String.valueOf(children(order, "follower").size())));
                }
            }
            return BackendServer.ok(BackendServer.element("godDetail", god) + pageOf(rows, params));
        });

        // The order list: oflag 0 all ongoing orders, 1 the ones the signed-in user follows.
        server.route("/shendan/list", params -> {
            String user = server.user(params);
            String oflag = params.get("oflag");
            if ("1".equals(oflag) && user == null) {
                return BackendServer.resp("1", "请先登录", "");
            }
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Element order : orders.values()) {
                Map<String, String> o = BackendServer.attributes(order);
                boolean followed = false;
                for (Map<String, String> f : children(order, "follower")) {
                    followed |= f.get("uid").equals(user);
                }
                if ("1".equals(oflag) ? followed : "1".equals(o.get("projState"))) {
                    Map<String, String> god = gods.get(o.get("god"));
                    rows.add(map("nickid", god.get("nickid"), "userphoto", god.get("imgUrl"), "projid", o.get("hid"),
                            "endtime", o.get("endtime"), "tmoney", o.get("money"), "mintmoney", o.get("averageMoney"),
                            "wrate", o.get("wrate"), "matchnum", String.valueOf(children(order, "match").size()),
                            "guoguan", o.get("gg"), "follownums", String.valueOf(children(order, "follower").size()),
                            "projallnum", god.get("allnum"), "projrednum", god.get("rednum"), "yczs", god.get("shootrate")));
                }
            }
            return BackendServer.ok(pageOf(rows, params));
        });

        // The ranking of publishers: flag 0 by prize money, 1 by return rate.
        server.route("/shendan/godlist", params -> {
            final String key = "0".equals(params.get("flag")) ? "winmoney" : "1".equals(params.get("flag")) ? "returnrate" : null;
            if (key == null) {
                return BackendServer.resp("1", "排行类型不存在", "");
            }
            List<Map<String, String>> ranked = new ArrayList<Map<String, String>>(gods.values());
            ranked.sort(Comparator.comparingDouble((Map<String, String> g) -> number(g.get(key))).reversed());
            StringBuilder body = new StringBuilder();
            for (Map<String, String> god : ranked) {
                body.append(BackendServer.row(map("realuid", god.get("realUid"), "nickid", god.get("nickid"),
                        "userphoto", god.get("imgUrl"), "projallnum", god.get("allnum"), "projrednum", god.get("rednum"),
                        "shootrate", god.get("shootrate"), "buymonry", god.get("buymoney"), "winmoney", god.get("winmoney"),
                        "returnrate", god.get("returnrate"), "continurednum", god.get("combo"))));
            }
            return BackendServer.ok(body.toString());
        });
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static List<Map<String, String>> children(Element parent, String name) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            rows.add(BackendServer.attributes((Element) list.item(i)));
        }
        return rows;
    }

    private static double number(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.replace("%", ""));
    }

    private static int pages(int count, int ps) {
        return (count + ps - 1) / ps;
    }

    private static <T> List<T> page(List<T> rows, int pn, int ps) {
        return rows.subList(Math.min(rows.size(), (pn - 1) * ps), Math.min(rows.size(), pn * ps));
    }

    /** The page that pn and ps ask for: its rows element, then its row elements. */
    private static String pageOf(List<Map<String, String>> rows, Map<String, String> params) {
        int pn = Integer.parseInt(params.get("pn"));
        int ps = Integer.parseInt(params.get("ps"));
        StringBuilder body = new StringBuilder(BackendServer.element("rows", map("pn", String.valueOf(pn),
                "ps", String.valueOf(ps), "tp", String.valueOf(pages(rows.size(), ps)), "tr", String.valueOf(rows.size()))));
        for (Map<String, String> row : page(rows, pn, ps)) {
            body.append(BackendServer.row(row));
        }
        return body.toString();
    }
}
