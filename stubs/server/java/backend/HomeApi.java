package backend;

import java.util.Map;

/**
 * The home data (FragmentBuyCenter, MoreLotteryActivity): banners, quick entries and their
 * background, notices, operation blocks, bottom tabs and the lottery list. The banners are sent
 * only when the banner version the app sends is not the current one.
 */
class HomeApi {

    static void register(final BackendServer server) {
        server.route("/home", params -> {
            String sent = params.get("bannerVersion");
            if (sent == null) {
                return BackendServer.resp("1", "缺少参数bannerVersion", "");
            }
            Map<String, String> home = server.seedRows("home").get(0);
            String version = home.get("bannerVersion");
            StringBuilder sb = new StringBuilder();
            sb.append("<banners version=\"").append(version).append("\">");
            if (!version.equals(sent)) {
                rows(server, sb, "homeBanner", null);
            }
            sb.append("</banners><quickenters background=\"")
                    .append(BackendServer.esc(server.getDomain() + home.get("quickEnterBackground"))).append("\">");
            rows(server, sb, "homeQuickEnter", null);
            sb.append("</quickenters><notices>");
            rows(server, sb, "homeNotice", null);
            sb.append("</notices><operations position=\"top\">");
            rows(server, sb, "homeOperation", "top");
            sb.append("</operations><operations position=\"bottom\">");
            rows(server, sb, "homeOperation", "bottom");
            sb.append("</operations><tabs>");
            rows(server, sb, "homeTab", null);
            sb.append("</tabs><lotteries topRecommendCount=\"").append(home.get("topRecommendCount"))
                    .append("\" recommendCount=\"").append(home.get("recommendCount")).append("\"><top>");
            rows(server, sb, "homeLottery", "1");
            sb.append("</top><all>");
            rows(server, sb, "homeLottery", "0");
            sb.append("</all></lotteries>");
            return BackendServer.ok(sb.toString());
        });
    }

    /** The seed rows of the tag (those whose position or top matches, when given), addresses made absolute. */
    private static void rows(BackendServer server, StringBuilder sb, String tag, String only) {
        for (Map<String, String> row : server.seedRows(tag)) {
            if (only != null && !only.equals(row.getOrDefault("position", row.get("top")))) {
                continue;
            }
            for (String key : new String[]{"image", "icon", "link"}) {
                if (row.containsKey(key) && row.get(key).startsWith("/")) {
                    row.put(key, server.getDomain() + row.get(key));
                }
            }
            sb.append(BackendServer.row(row));
        }
    }
}
