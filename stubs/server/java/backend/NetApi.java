/*
 * Routes the net area's form requests to answers built from the seed and the caller's account.
 * Most paths first look up the caller by token and refuse with code 1 when none is found. They
 * then filter seed rows, strip the keys the app does not get with without, and wrap the result
 * with page or ok. Each seedRows call returns fresh maps, so a change made while answering, such
 * as a computed adddate, lasts for that request only. Only the account maps are shared between
 * requests, and every read of them holds the account's lock.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The net area's paths: the user's chase-number (追号) schemes, their issues and bet rows, group
 * buys (合买), custom follows, the user's grade, feedback and the money check before paying. The
 * user is the one whose token the request carries; grade, balance and bindings are the user's one
 * account (BackendServer.account).
 */
class NetApi {

    /**
     * Reply desc sent with code 1 when the token is missing or unknown.
     */
    private static final String NOT_SIGNED_IN = "请先登录";

    static void register(final BackendServer server) {
        // The user's schemes added within stime..etime; flag 0 = running, 1 = ended; qtype = game.
        server.route("/zh/list", params -> {
            String user = server.user(params);
            if (user == null) {
                return BackendServer.resp("1", NOT_SIGNED_IN, "");
            }
            // A missing flag reads as "", which is neither allowed value, so it is refused with
            // code 2.
            String flag = params.getOrDefault("flag", "");
            if (!flag.equals("0") && !flag.equals("1")) {
                return BackendServer.resp("2", "参数错误", "");
            }
            String qtype = params.getOrDefault("qtype", "");
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> zh : schemes(server, user)) {
                // The first ten characters are the yyyy-MM-dd date that schemes prefixes to every
                // adddate.
                String date = zh.get("adddate").substring(0, 10);
                // Any reason other than "0", a missing one included, counts as ended.
                boolean ended = !"0".equals(zh.get("reason"));
                // ISO date text sorts like the dates it names, so plain string comparison gives
                // the range test. A missing stime ("") lets every date through, but a missing
                // etime ("") fails every date, so that request gets no rows.
                if (date.compareTo(params.getOrDefault("stime", "")) >= 0 && date.compareTo(params.getOrDefault("etime", "")) <= 0
                        && ended == flag.equals("1") && (qtype.isEmpty() || qtype.equals(zh.get("gid")))) {
                    // Copies the row without the seed-only keys; the page counts the rows under
                    // tr.
                    rows.add(without(zh, "user", "daysago", "codes", "seltype", "source"));
                }
            }
            return page(rows, params, "tr");
        });
        // One scheme's title and a page of its issues; flag 44 = chase number, 45 = package.
        server.route("/zh/detail", params -> {
            // With no signed-in user, schemes finds nothing, so the caller gets "not found" (code
            // 1) rather than NOT_SIGNED_IN.
            Map<String, String> zh = scheme(server, params.get("tid"), params.get("gid"), server.user(params));
            String flag = params.getOrDefault("flag", "");
            // Flag 44 only matches zhtype 0 and flag 45 only zhtype 1; any other pairing is
            // answered as not found.
            if (zh == null || !("44".equals(flag) && "0".equals(zh.get("zhtype")) || "45".equals(flag) && "1".equals(zh.get("zhtype")))) {
                return BackendServer.resp("1", "方案不存在", "");
            }
            List<Map<String, String>> issues = issues(server, zh.get("zhid"));
            Map<String, String> title = new LinkedHashMap<String, String>();
            title.put("czhid", zh.get("zhid"));
            title.put("ccodes", zh.get("codes"));
            // The title takes its period and cast date from the scheme's first issue in seed
            // order, so each scheme needs at least one zhissue row.
            title.put("cperiodid", issues.get(0).get("cperiodid"));
            title.put("ccastdate", issues.get(0).get("ccastdate"));
            title.put("cadddate", zh.get("adddate"));
            title.put("icmoney", zh.get("tmoney"));
            title.put("awardcode", "");
            title.put("cwintitleinfo", zh.get("bonus"));
            title.put("itax", "0");
            // A running scheme (reason "0") gives istate 1 and ijiesuan 0; any other reason gives
            // 2 and 2.
            title.put("istate", zh.get("reason").equals("0") ? "1" : "2");
            title.put("ijiesuan", zh.get("reason").equals("0") ? "0" : "2");
            title.put("isreturn", "0");
            title.put("izhflag", zh.get("zhflag"));
            title.put("zhtype", zh.get("zhtype"));
            title.put("seltype", zh.get("seltype"));
            title.put("source", zh.get("source"));
            title.put("reason", zh.get("reason"));
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> issue : issues) {
                // Each issue row loses its zhid link and takes the scheme-wide fields, the same
                // for every row.
                Map<String, String> row = without(issue, "zhid");
                row.put("ccodes", zh.get("codes"));
                row.put("cadddate", zh.get("adddate"));
                row.put("itax", "0");
                row.put("isreturn", "0");
                row.put("izhflag", zh.get("zhflag"));
                row.put("zhtype", zh.get("zhtype"));
                row.put("seltype", zh.get("seltype"));
                row.put("source", zh.get("source"));
                rows.add(row);
            }
            Map<String, String> extra = new LinkedHashMap<String, String>();
            // ps is put even when the app did not send it. It is then null, written as an empty
            // attribute, so page always adds isnext here.
            extra.put("ps", params.get("ps"));
            extra.put("yzqc", zh.get("finish"));
            extra.put("total", zh.get("pnums"));
            // The titlerow goes right after the opening rows tag, ahead of the issue rows.
            return page(rows, params, "tr", extra, BackendServer.element("titlerow", title));
        });
        // The bet rows of one issue (tid = the issue's czhid): each bet's share of the money.
        server.route("/zh/bonus", params -> {
            String user = server.user(params);
            // Walks every issue in the seed and keeps the first whose scheme belongs to this user
            // and game and whose czhid equals tid.
            for (Map<String, String> issue : server.seedRows("zhissue")) {
                Map<String, String> zh = scheme(server, issue.get("zhid"), params.get("gid"), user);
                if (zh != null && issue.get("czhid").equals(params.get("tid"))) {
                    String[] bets = zh.get("codes").split(";");
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < bets.length; i++) {
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        // Integer division splits the issue's money evenly: icmoney 10 over 3 bets
                        // gives 3 each, and the remaining 1 is not shown.
                        row.put("money", String.valueOf(Integer.parseInt(issue.get("icmoney")) / bets.length));
                        // The whole win info goes on the first bet; every other bet shows 0.
                        row.put("bonus", i == 0 ? issue.get("cwininfo") : "0");
                        row.put("codes", bets[i]);
                        row.put("istate", issue.get("istate"));
                        body.append(BackendServer.row(row));
                    }
                    return BackendServer.ok(body.toString());
                }
            }
            return BackendServer.resp("1", "订单不存在", "");
        });
        // The group buys the user started.
        server.route("/hemai/mine", params -> {
            String user = server.user(params);
            if (user == null) {
                return BackendServer.resp("1", NOT_SIGNED_IN, "");
            }
            StringBuilder body = new StringBuilder();
            for (Map<String, String> hemai : server.seedRows("hemai")) {
                // Group buys are matched to the user by nickid, not by a user key.
                if (user.equals(hemai.get("nickid"))) {
                    body.append(BackendServer.row(without(hemai, "label")));
                }
            }
            return BackendServer.ok(body.toString());
        });
        // The group-buy hall searched by label (find; empty = all), 10 a page.
        server.route("/hemai/label", params -> {
            String find = params.getOrDefault("find", "");
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> hemai : server.seedRows("hemai")) {
                // find must equal the label exactly; there is no partial match.
                if (find.isEmpty() || find.equals(hemai.get("label"))) {
                    rows.add(without(hemai, "label"));
                }
            }
            // Unlike the other lists, this one puts its record count under total.
            return page(rows, params, "total");
        });
        // The user's custom follows, by game (gid) and followed user (newValue); 2000 = none.
        server.route("/follow/list", params -> {
            String user = server.user(params);
            if (user == null) {
                return BackendServer.resp("1", NOT_SIGNED_IN, "");
            }
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> follow : server.seedRows("follow")) {
                // Defaulting to the row's own value makes a missing gid or newValue match every
                // row.
                if (user.equals(follow.get("user")) && params.getOrDefault("gid", follow.get("gameid")).equals(follow.get("gameid"))
                        && params.getOrDefault("newValue", follow.get("owner")).equals(follow.get("owner"))) {
                    rows.add(without(follow, "user"));
                }
            }
            // The empty check comes before paging, so a request with no follows gets 2000 even
            // with a bad pn.
            return rows.isEmpty() ? BackendServer.resp("2000", "暂无定制跟单", "") : page(rows, params, "tr");
        });
        server.route("/user/grade", params -> {
            String user = server.user(params);
            if (user == null) {
                return BackendServer.resp("1", NOT_SIGNED_IN, "");
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            Map<String, String> account = server.account(user);
            // The account is shared across requests, so it is read under its own lock as
            // BackendServer.account requires.
            synchronized (account) {
                row.put("grade", account.get("grade"));
            }
            return BackendServer.ok(BackendServer.row(row));
        });
        server.route("/feedback", params -> {
            // Content made only of whitespace is refused like missing content.
            if (params.getOrDefault("content", "").trim().isEmpty()) {
                return BackendServer.resp("1", "反馈内容不能为空", "");
            }
            return BackendServer.resp("0", "感谢您的反馈", "");
        });
        // Before paying trade_imoney for the game trade_gameid: the balance, the game's current
        // issue, what the user has bound, and the red packets that may pay that amount.
        server.route("/trade/money", params -> {
            String user = server.user(params);
            if (user == null) {
                return BackendServer.resp("1", NOT_SIGNED_IN, "");
            }
            Map<String, String> period = null;
            // The loop does not stop at a match, so when several period rows share a gid the last
            // one wins.
            for (Map<String, String> p : server.seedRows("period")) {
                if (p.get("gid").equals(params.get("trade_gameid"))) {
                    period = p;
                }
            }
            int money;
            try {
                // A missing or non-numeric amount becomes 0, which the next check refuses along
                // with an unknown game.
                money = Integer.parseInt(params.getOrDefault("trade_imoney", ""));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (period == null || money <= 0) {
                return BackendServer.resp("2", "参数错误", "");
            }
            StringBuilder body = new StringBuilder();
            Map<String, String> account = server.account(user);
            synchronized (account) {
                Map<String, String> usermoney = new LinkedHashMap<String, String>();
                usermoney.put("usermoney", account.get("money"));
                body.append(BackendServer.element("usermoney", usermoney));
                Map<String, String> bindings = new LinkedHashMap<String, String>();
                bindings.put("mobbind", account.get("mobbind"));
                // The account holds the ID card and bank card themselves; only whether each is
                // empty is sent, as 0 or 1.
                bindings.put("idcardbind", account.get("idcard").isEmpty() ? "0" : "1");
                bindings.put("bankcardbind", account.get("card").isEmpty() ? "0" : "1");
                bindings.put("buycount", account.get("buycount"));
                // The element named buycount carries every binding flag as well as the buy count.
                body.append(BackendServer.element("buycount", bindings));
            }
            body.append(BackendServer.element("szc", without(period, "gid")));
            for (Map<String, String> packet : server.seedRows("redpacket")) {
                // Only the user's packets whose minmoney is at most the amount: paying 20 offers a
                // packet with minimum 10 but not one with 50.
                if (user.equals(packet.get("user")) && money >= Integer.parseInt(packet.get("minmoney"))) {
                    body.append(BackendServer.row(without(packet, "user", "minmoney")));
                }
            }
            return BackendServer.ok(body.toString());
        });
    }

    /** The user's schemes, each added daysago days before today. */
    private static List<Map<String, String>> schemes(BackendServer server, String user) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> zh : server.seedRows("zh")) {
            if (zh.get("user").equals(user)) {
                // Dates are counted back from today, so seeded schemes stay inside recent date
                // ranges; the change lives on this fresh copy only.
                zh.put("adddate", LocalDate.now().minusDays(Long.parseLong(zh.get("daysago"))) + " 10:00:00");
                list.add(zh);
            }
        }
        return list;
    }

    /** The user's scheme of that id and game, or null. */
    private static Map<String, String> scheme(BackendServer server, String zhid, String gid, String user) {
        for (Map<String, String> zh : schemes(server, user)) {
            // Both id and game must match; a null zhid or gid matches nothing.
            if (zh.get("zhid").equals(zhid) && zh.get("gid").equals(gid)) {
                return zh;
            }
        }
        return null;
    }

    private static List<Map<String, String>> issues(BackendServer server, String zhid) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> issue : server.seedRows("zhissue")) {
            if (issue.get("zhid").equals(zhid)) {
                list.add(issue);
            }
        }
        return list;
    }

    private static Map<String, String> without(Map<String, String> map, String... keys) {
        // A copy in the same key order, so the seed row passed in is left as it was.
        Map<String, String> copy = new LinkedHashMap<String, String>(map);
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /**
     * Page pn (from 1) of the rows, ps a page (10 when not sent), in {@code <rows tp pn tr>}, where
     * the record count goes under the given name; a page that is not a number from 1 is an error.
     */
    private static String page(List<Map<String, String>> rows, Map<String, String> params, String countName) {
        return page(rows, params, countName, new LinkedHashMap<String, String>(), "");
    }

    /** The same with more attributes on {@code <rows>} (with isnext when ps is among them) and the head before the rows. */
    private static String page(List<Map<String, String>> rows, Map<String, String> params, String countName,
            Map<String, String> attrs, String head) {
        int pn;
        int ps;
        try {
            // A missing pn fails to parse, and a failure in either value sets both to 0, which the
            // next check answers with code 3.
            pn = Integer.parseInt(params.getOrDefault("pn", ""));
            ps = Integer.parseInt(params.getOrDefault("ps", "10"));
        } catch (NumberFormatException e) {
            pn = 0;
            ps = 0;
        }
        if (pn < 1 || ps < 1) {
            return BackendServer.resp("3", "页码错误", "");
        }
        // Ceiling division with a floor of one page: 25 rows at ps 10 give (25 + 9) / 10 = 3
        // pages, and 0 rows give 1.
        int tp = Math.max(1, (rows.size() + ps - 1) / ps);
        Map<String, String> rowsAttrs = new LinkedHashMap<String, String>();
        rowsAttrs.put("tp", String.valueOf(tp));
        rowsAttrs.put("pn", String.valueOf(pn));
        rowsAttrs.put(countName, String.valueOf(rows.size()));
        // The extra attributes go in after tp, pn and the count, so one with the same name
        // replaces them.
        rowsAttrs.putAll(attrs);
        if (attrs.containsKey("ps")) {
            // isnext is 1 while pages remain after this one: with pn 2 of 3 it is 1, with pn 3 it
            // is 0.
            rowsAttrs.put("isnext", pn < tp ? "1" : "0");
        }
        String open = BackendServer.element("rows", rowsAttrs);
        // Cuts the "/>" from the self-closed element to turn it into an opening tag, then adds the
        // head.
        StringBuilder body = new StringBuilder(open.substring(0, open.length() - 2) + ">" + head);
        // Rows (pn-1)*ps up to pn*ps, capped at the list size: pn 3 with ps 10 over 25 rows gives
        // indexes 20 to 24. A pn past the last page gives an empty page, still answered as ok.
        for (int i = (pn - 1) * ps; i < Math.min(rows.size(), pn * ps); i++) {
            body.append(BackendServer.row(rows.get(i)));
        }
        return BackendServer.ok(body.append("</rows>").toString());
    }
}
