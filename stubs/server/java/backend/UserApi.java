package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "me" tab's paths: the signed-in user's info, the avatar's state, its upload and its second
 * review, and the account security centre's bind and set forms. Each account starts from its seed
 * row (the row named "" for any other user); ID card and mobile travel in the field codec (URL-safe
 * Base64 of UTF-8).
 */
class UserApi {

    private static final String[] DESCRIPTIONS = {"头像审核中，请耐心等待", "头像已通过审核",
            "头像未通过审核：图片不符合规范，请重新提交审核", "点击头像即可上传新头像"};

    interface AccountRoute {
        String answer(Map<String, String> account, Map<String, String> params) throws Exception;
    }

    static void register(final BackendServer server) {
        route(server, "/user/info", (a, p) -> {
            Map<String, String> row = new LinkedHashMap<String, String>(a);
            row.remove("name");
            row.remove("password");
            row.put("idcard", BackendServer.encode(a.get("idcard")));
            row.put("mobile", BackendServer.encode(a.get("mobile")));
            return BackendServer.ok(BackendServer.row(row));
        });
        route(server, "/user/icon", (a, p) -> {
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String key : new String[]{"nextstep", "auditstatus", "point", "iconurl"}) {
                row.put(key, a.get(key));
            }
            row.put("description", DESCRIPTIONS[Integer.parseInt(a.get("auditstatus"))]);
            return BackendServer.ok(BackendServer.row(row));
        });
        // A rejected avatar goes to review again.
        route(server, "/user/icon/refer", (a, p) -> {
            if (!"2".equals(a.get("auditstatus"))) {
                return BackendServer.resp("2", "头像不需要重新审核", "");
            }
            review(a);
            return BackendServer.ok("");
        });
        // A new avatar (a JPEG in Base64) goes to review; it may not be changed meanwhile.
        route(server, "/user/icon/submit", (a, p) -> {
            byte[] image = Base64.getDecoder().decode(p.getOrDefault("userImg", ""));
            if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
                return BackendServer.resp("2", "请上传JPEG图片", "");
            }
            if (!"0".equals(a.get("nextstep"))) {
                return BackendServer.resp("3", "头像审核中，暂不能更换", "");
            }
            review(a);
            return BackendServer.ok("");
        });
        route(server, "/user/bind/idcard", (a, p) -> {
            String name = p.getOrDefault("realname", "");
            String idCard = decode(p.get("idcard"));
            if (name.isEmpty() || idCard.isEmpty()) {
                return BackendServer.resp("2", "请填写姓名和身份证号", "");
            }
            a.put("realname", name);
            a.put("idcard", idCard);
            return BackendServer.ok("");
        });
        route(server, "/user/bind/phone", (a, p) -> {
            String mobile = decode(p.get("mobile"));
            if (!mobile.matches("1\\d{10}")) {
                return BackendServer.resp("2", "手机号码格式不正确", "");
            }
            a.put("mobile", mobile);
            a.put("mobbind", "1");
            return BackendServer.ok("");
        });
        route(server, "/user/bind/password", (a, p) -> {
            if ("1".equals(a.get("pwdset"))) {
                return BackendServer.resp("2", "已设置过密码", "");
            }
            return setPassword(a, p.getOrDefault("password", ""));
        });
        route(server, "/user/bind/modifypassword", (a, p) -> {
            if (!"1".equals(a.get("pwdset")) || !a.get("password").equals(p.get("oldpassword"))) {
                return BackendServer.resp("2", "原密码不正确", "");
            }
            return setPassword(a, p.getOrDefault("password", ""));
        });
    }

    /** The path answers for the signed-in user's account only. */
    private static void route(final BackendServer server, String path, final AccountRoute route) {
        server.route(path, params -> {
            String name = server.user(params);
            if (name == null) {
                return BackendServer.resp("-1", "请先登录", "");
            }
            Map<String, String> account = server.account(name);
            synchronized (account) {
                return route.answer(account, params);
            }
        });
    }

    private static void review(Map<String, String> account) {
        account.put("auditstatus", "0");
        account.put("nextstep", "-1");
    }

    private static String setPassword(Map<String, String> account, String password) {
        if (password.length() < 6) {
            return BackendServer.resp("2", "密码至少6位", "");
        }
        account.put("password", password);
        account.put("pwdset", "1");
        return BackendServer.ok("");
    }

    private static String decode(String field) {
        try {
            return field == null ? "" : new String(Base64.getUrlDecoder().decode(field), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
