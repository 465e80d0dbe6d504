package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start-up paths: the update check, the app's settings and sign-in.
 */
class CoreApi {

    static void register(final BackendServer server) {
        // A newer version than the one the app sends is offered, with its address on this server;
        // otherwise the reply has no row.
        server.route("/update", params -> {
            Map<String, String> latest = server.seedRows("update").get(0);
            int ver = Integer.parseInt(params.getOrDefault("ver", "0"));
            boolean newer = Integer.parseInt(latest.get("version")) > ver;
            latest.put("url", server.getDomain() + latest.get("url"));
            return BackendServer.ok(newer ? BackendServer.row(latest) : "");
        });
        // The splash ad's addresses are kept relative in the seed and answered on this server.
        server.route("/config", params -> {
            Map<String, String> config = server.seedRows("config").get(0);
            config.put("adImage", server.getDomain() + config.get("adImage"));
            config.put("adLink", server.getDomain() + config.get("adLink"));
            return BackendServer.ok(BackendServer.row(config));
        });
        server.route("/login", params -> {
            String name = params.getOrDefault("name", "");
            if (name.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
                return BackendServer.resp("1", "用户名或密码不能为空", "");
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("username", name);
            row.put("token", server.signIn(name));
            return BackendServer.ok(BackendServer.row(row));
        });
    }
}
