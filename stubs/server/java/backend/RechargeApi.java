package backend;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The recharge paths, on the signed-in user's one account (BackendServer.account: balance, real
 * name, recharge mode) and the user's bank cards and orders kept here.
 * A recharge order made here stays unpaid (status "0"): nothing here takes a payment, and the
 * gateway's pay pages (billing, not rebuilt) only show what they were given.
 */
class RechargeApi {

    private final BackendServer server;
    private final Map<String, List<Map<String, String>>> cards = new ConcurrentHashMap<String, List<Map<String, String>>>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    private final AtomicInteger orderSeq = new AtomicInteger(1000);

    private RechargeApi(BackendServer server) {
        this.server = server;
    }

    interface UserRoute {
        String answer(String user, Map<String, String> params) throws Exception;
    }

    private void route(String path, final UserRoute route) {
        server.route(path, params -> {
            String user = server.user(params);
            return user == null ? BackendServer.resp("1", "请先登录", "") : route.answer(user, params);
        });
    }

    /** The user's account (BackendServer.account) as recharge answers it: the ID card in the field codec. */
    private Map<String, String> account(String user) {
        cards.computeIfAbsent(user, this::seedCards);
        Map<String, String> account = server.account(user);
        synchronized (account) {
            Map<String, String> copy = new LinkedHashMap<String, String>(account);
            copy.put("idcard", BackendServer.encode(account.get("idcard")));
            return copy;
        }
    }

    /** The seed's cards of the user, or of "*" for a user who has none there. */
    private List<Map<String, String>> seedCards(String user) {
        List<Map<String, String>> own = new ArrayList<Map<String, String>>();
        List<Map<String, String>> any = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : server.seedRows("rechargeCard")) {
            if (user.equals(c.get("owner"))) {
                own.add(c);
            } else if ("*".equals(c.get("owner"))) {
                any.add(c);
            }
        }
        return own.isEmpty() ? any : own;
    }

    /** The user's card with the request's card number. */
    private Map<String, String> card(String user, String cardNo) {
        account(user);
        for (Map<String, String> c : cards.get(user)) {
            if (c.get("cardno").equals(cardNo)) {
                return c;
            }
        }
        return null;
    }

    /** The seed's settings of a recharge type: min, max and fee rate (percent). */
    private Map<String, String> channel(String type) {
        for (Map<String, String> c : server.seedRows("rechargeChannel")) {
            if (c.get("type").equals(type)) {
                return c;
            }
        }
        return null;
    }

    private String userInfo(String user) {
        Map<String, String> a = account(user);
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("realname", a.get("realname"));
        info.put("idcard", a.get("idcard"));
        return BackendServer.element("userinfo", info);
    }

    /** The seed's recharge way of a gateway. */
    private Map<String, String> gateway(String gateway) {
        for (Map<String, String> w : server.seedRows("rechargeWay")) {
            if (w.get("gateway") != null && w.get("gateway").equals(gateway)) {
                return w;
            }
        }
        return null;
    }

    /** The user's order of that number. */
    private Map<String, String> order(String user, String orderNo) {
        Map<String, String> order = orders.get(String.valueOf(orderNo));
        return order == null || !user.equals(order.get("user")) ? null : order;
    }

    /** A pay page of the gateway: the order number and amount it was given; no payment can be made. */
    private static String payPage(String orderNo, String money, String back) {
        return "<html><body><p>订单号：" + BackendServer.esc(orderNo) + "</p><p>金额：" + BackendServer.esc(money)
                + "元</p><p>此处不能付款，订单不会支付。</p><a href=\"" + BackendServer.esc(back) + "\">返回</a></body></html>";
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> to = new LinkedHashMap<String, String>();
        for (String k : keys) {
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
        return to;
    }

    private static final String[] CARD_KEYS = {"bankid", "bankname", "cardno", "cardtype", "linkimg", "mobile", "userpayid", "hasProtocol"};

    /** A new unpaid order of the user for the amount; its row carries the order number. */
    private Map<String, String> newOrder(String user, String money, String way) {
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("orderno", "CZ" + orderSeq.incrementAndGet());
        order.put("money", money);
        order.put("payurl", server.getDomain() + "/recharge/pay?orderno=" + order.get("orderno"));
        orders.put(order.get("orderno"), order);
        order.put("user", user);
        order.put("status", "0");
        order.put("way", way);
        return order;
    }

    private static boolean isAmount(String money) {
        return money != null && money.matches("[1-9][0-9]{0,5}");
    }

    static void register(final BackendServer server) {
        new RechargeApi(server).routes();
    }

    private void routes() {
        route("/recharge/mode", (user, p) -> BackendServer.ok(BackendServer.row(java.util.Collections.singletonMap("value", account(user).get("mode")))));
        route("/recharge/balance", (user, p) -> {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("nickid", user);
            row.put("usermoeny", account(user).get("money"));
            row.put("dongjie", "0");
            return BackendServer.ok(BackendServer.row(row));
        });
        route("/recharge/ways", (user, p) -> {
            if (!isAmount(p.get("addmoney"))) {
                return BackendServer.resp("3", "充值金额有误", "");
            }
            StringBuilder body = new StringBuilder(userInfo(user));
            for (Map<String, String> way : server.seedRows("rechargeWay")) {
                body.append(BackendServer.element("rechargeWay", way));
                if ("1".equals(way.get("id"))) {
                    for (Map<String, String> c : cards.get(user)) {
                        body.append(BackendServer.element("item", pick(c, CARD_KEYS)));
                    }
                }
            }
            return BackendServer.ok(body.toString());
        });
        route("/recharge/cards", (user, p) -> {
            StringBuilder body = new StringBuilder(userInfo(user));
            for (Map<String, String> c : cards.get(user)) {
                body.append(BackendServer.element("item", pick(c, CARD_KEYS)));
            }
            return BackendServer.ok(body.toString());
        });
        route("/recharge/card/delete", (user, p) -> {
            Map<String, String> c = card(user, p.get("cardno"));
            if (c == null) {
                return BackendServer.resp("1", "银行卡不存在", "");
            }
            cards.get(user).remove(c);
            return BackendServer.ok(BackendServer.row(pick(BackendServer.attributes(server.seedElement("rechargeDeleted")), "msg")));
        });
        route("/recharge/order/status", (user, p) -> {
            Map<String, String> order = order(user, p.get("applyid"));
            if (order == null) {
                return BackendServer.resp("1", "订单不存在", "");
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("value", order.get("status"));
            return BackendServer.ok(BackendServer.row(row));
        });
        // The channel data of a recharge type: the user's cards, then a row with the limits, the
        // amount brought into them and the fee.
        route("/recharge/info", (user, p) -> {
            Map<String, String> ch = channel(p.get("chargetype"));
            if (ch == null || !isAmount(p.get("addmoney"))) {
                return BackendServer.resp("2", "暂不支持该充值方式", "");
            }
            Map<String, String> a = account(user);
            BigDecimal amount = new BigDecimal(p.get("addmoney"));
            BigDecimal real = amount.max(new BigDecimal(ch.get("min"))).min(new BigDecimal(ch.get("max")));
            BigDecimal fee = real.multiply(new BigDecimal(ch.get("rate"))).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
            Map<String, String> row = pick(a, "realname", "idcard", "card");
            row.put("chargetype", p.get("chargetype"));
            row.put("minRecharge", ch.get("min"));
            row.put("maxRecharge", ch.get("max"));
            row.put("realMoney", real.toPlainString());
            row.put("rate", ch.get("rate"));
            row.put("desc", "手续费" + fee.toPlainString() + "元，实际到账" + real.subtract(fee).toPlainString() + "元");
            StringBuilder body = new StringBuilder();
            for (Map<String, String> c : cards.get(user)) {
                body.append(BackendServer.element("item", pick(c, CARD_KEYS)));
            }
            return BackendServer.ok(body + BackendServer.row(row));
        });
        route("/recharge/fee", (user, p) -> {
            Map<String, String> ch = channel(p.get("verifycode"));
            if (ch == null || !isAmount(p.get("addmoney"))) {
                return BackendServer.resp("2", "暂不支持该充值方式", "");
            }
            Map<String, String> alert = new LinkedHashMap<String, String>();
            alert.put("handrate", ch.get("rate"));
            alert.put("money", p.get("addmoney"));
            StringBuilder body = new StringBuilder(BackendServer.element("alert", alert)).append(userInfo(user));
            for (Map<String, String> c : cards.get(user)) {
                body.append(BackendServer.row(pick(c, CARD_KEYS)));
            }
            return BackendServer.ok(body.toString());
        });
        route("/recharge/binding", (user, p) -> BackendServer.ok(BackendServer.row(pick(account(user), "mobbind", "card", "idcard", "bankcity", "bcode"))));
        route("/recharge/alipay/account", (user, p) -> BackendServer.ok(BackendServer.row(pick(account(user), "account", "accountname"))));
        route("/recharge/bank/route", (user, p) -> {
            Map<String, String> c = card(user, p.get("cardno"));
            if (c == null || !isAmount(p.get("addmoney"))) {
                return BackendServer.resp("1", "银行卡不存在", "");
            }
            return BackendServer.ok(BackendServer.row(pick(c, "route", "limit", "authflag")));
        });
        route("/recharge/bank/charge", (user, p) -> {
            Map<String, String> c = card(user, p.get("cardno"));
            if (c == null || !isAmount(p.get("addmoney"))) {
                return BackendServer.resp("1", "银行卡不存在", "");
            }
            Map<String, String> row = pick(newOrder(user, p.get("addmoney"), p.get("channel")), "orderno", "money", "payurl");
            row.putAll(pick(account(user), "realname", "idcard"));
            row.put("tradcode", row.get("orderno"));
            row.put("mercustid", user);
            return BackendServer.ok(BackendServer.row(row));
        });
        route("/recharge/order", (user, p) -> {
            if (!isAmount(p.get("addmoney"))) {
                return BackendServer.resp("3", "充值金额有误", "");
            }
            Map<String, String> order = newOrder(user, p.get("addmoney"), p.get("chargetype"));
            Map<String, String> row = pick(order, "orderno");
            if ("3".equals(p.get("chargetype"))) {
                row.put("orderinfo", "out_trade_no=\"" + order.get("orderno") + "\"&total_fee=\"" + order.get("money") + "\"");
            } else {
                row.put("msg", "充值订单" + order.get("orderno") + "已提交，请完成支付");
            }
            return BackendServer.ok(BackendServer.row(row));
        });
        route("/recharge/gateway", (user, p) -> {
            Map<String, String> way = gateway(p.get("gateway"));
            if (way == null || !isAmount(p.get("addmoney"))) {
                return BackendServer.resp("3", "充值参数有误", "");
            }
            Map<String, String> row = pick(newOrder(user, p.get("addmoney"), p.get("gateway")), "orderno", "payurl");
            // The pay page's address (payway 1, unless the gateway's seed row says otherwise) or, for payway 0, a form that posts to it.
            row.put("payway", way.getOrDefault("payway", "1"));
            if ("0".equals(row.get("payway"))) {
                row.put("payurl", URLEncoder.encode("<form method=\"post\" action=\"" + BackendServer.esc(row.get("payurl")) + "\"><input type=\"submit\" value=\"去支付\"/></form>", "UTF-8"));
            }
            return BackendServer.ok(BackendServer.row(row));
        });
        route("/recharge/report", (user, p) -> {
            Map<String, String> order = order(user, p.get("orderno"));
            if (order == null) {
                return BackendServer.resp("1", "订单不存在", "");
            }
            order.put("errcode", p.get("errcode"));
            order.put("errmsg", p.get("errmsg"));
            return BackendServer.ok("");
        });
        server.route("/recharge/pay", p -> {
            Map<String, String> order = orders.get(String.valueOf(p.get("orderno")));
            return order == null ? BackendServer.resp("1", "订单不存在", "") : payPage(p.get("orderno"), order.get("money"), server.getDomain() + "/user/mlottery.go?orderno=" + p.get("orderno"));
        });
        server.route("/recharge/unionwap", p -> payPage(p.get("orderno"), p.get("addmoney"), p.get("webcallbackurl")));
    }
}
