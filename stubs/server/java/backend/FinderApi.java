package backend;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.Map;

/**
 * The discover page: its groups of rows. The app replaces its cache with each reply, so the whole
 * set answers every request, whatever stime it sends; addresses kept relative in the seed are
 * answered on this server.
 */
class FinderApi {

    static void register(final BackendServer server) {
        server.route("/finder", params -> {
            if (!params.containsKey("stime")) {
                return BackendServer.resp("1", "缺少参数stime", "");
            }
            StringBuilder body = new StringBuilder();
            NodeList groups = server.seedElement("finder").getElementsByTagName("rows");
            for (int i = 0; i < groups.getLength(); i++) {
                Element group = (Element) groups.item(i);
                body.append("<rows group=\"").append(BackendServer.esc(group.getAttribute("group"))).append("\">");
                NodeList rows = group.getElementsByTagName("row");
                for (int j = 0; j < rows.getLength(); j++) {
                    Map<String, String> row = BackendServer.attributes((Element) rows.item(j));
                    row.replaceAll((k, v) -> v.startsWith("/") ? server.getDomain() + v : v);
                    body.append(BackendServer.row(row));
                }
                body.append("</rows>");
            }
            return BackendServer.ok(body.toString());
        });
    }
}
