package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in on loopback for the account (sign-in) server and the device-fingerprint server; the
 * app reaches it through the net.hosts setting ("passport.iqiyi.com=..." and "api.example=...").
 *
 * Account: check_account tells whether a phone has an account; sending an SMS code to a phone of
 * 6 to 15 digits succeeds; an SMS login
 * (/apis/reglogin/sms_login.action) with such a phone and a 6-digit code logs in the first
 * account of that phone (made on first use, new_user) and hands out an auth
 * cookie; /apis/user/* answer for the account a live cookie names, or P00001 for an empty or
 * unknown one. addAccount puts a second account on a phone (multi-account). Third-party sign-in
 * (the web OAuth callback and the WeChat code login) logs in the account of that source and code,
 * or answers P00108 without a code.
 * A password set with set_password logs that phone in through reglogin/login.action (P00108 for an
 * unknown phone, P00117 for a wrong password).
 * Fingerprint: /security/dfp/sign checks the request signature and answers a fingerprint
 * derived from the device data with a day to live; /security/dfp/errlog keeps uploaded errors.
 */
public class AccountServer {

    private static final String DFP_SIGN_KEY = "velreren-dfp-sign";

    private static class Account {
        String uid;
        String nickname;
        String phone;
        String areaCode = "86";
        String password;
        boolean closed;
        // the profile, as update_info keeps it (gender "1" male, "0" female; birthday a timestamp in ms)
        String gender = "";
        String birthday = "";
        String selfIntro = "";
        String icon = "";
        String email = "";
        boolean nickSet = true;
    }

    private final HttpServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> cookies = new HashMap<>();
    public final List<String> errorLogs = new CopyOnWriteArrayList<>();
    /** the SMS code each phone was last sent, until it is used (all stand-ins of this JVM) */
    private static final Map<String, String> SMS_CODES = new java.util.concurrent.ConcurrentHashMap<>();
    private String lastSmsCode;

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * "127.0.0.1:port", the form the net.hosts setting takes.
     */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The net.hosts entries that point both servers here.
     */
    public String hostsSetting() {
        return "passport.iqiyi.com=" + address() + ",api.example=" + address();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code the phone was last sent and has not used yet, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The code this stand-in sent last. */
    public String lastSmsCode() {
        return lastSmsCode;
    }

    public synchronized String addAccount(String phone, String nickname) {
        Account account = new Account();
        account.uid = String.valueOf(1000 + accounts.size());
        account.nickname = nickname;
        account.phone = phone;
        accounts.add(account);
        return account.uid;
    }

    public synchronized void setPassword(String uid, String password) {
        for (Account account : accounts) {
            if (account.uid.equals(uid)) {
                account.password = password;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JSONObject answer;
        try {
            synchronized (this) {
                answer = route(exchange.getRequestURI().getPath(), params);
            }
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"code\":\"E00404\",\"msg\":\"no such api\"}" : answer.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        if (path.startsWith("/security/dfp/")) {
            return dfp(path.substring("/security/dfp/".length()), p);
        }
        if (path.equals("/apis/phone/secure_send_cellphone_authcode.action")) {
            String phone = p.getOrDefault("cellphoneNumber", "");
            if (!phone.matches("\\d{6,15}")) {
                return error("P00100", "phone number is wrong");
            }
            // no SMS is sent: the code is kept where a test or the start command reads it
            lastSmsCode = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
            SMS_CODES.put(phone, lastSmsCode);
            System.out.println("account stand-in: SMS code " + lastSmsCode + " for " + phone);
            return ok(null);
        }
        if (path.equals("/apis/user/check_account.action")) {
            String phone = p.getOrDefault("cellphoneNumber", "");
            return phone.matches("\\d{6,15}") ? ok(new JSONObject().put("registered", first(phone) != null))
                    : error("P00100", "phone number is wrong");
        }
        if (path.equals("/apis/reglogin/login.action")) {
            Account account = first(p.getOrDefault("email", ""));
            if (account == null) {
                return error("P00108", "this account is not registered");
            }
            if (account.password == null || !account.password.equals(p.get("passwd"))) {
                return error("P00117", "the account or password is wrong");
            }
            return login(account, issue(account));
        }
        if (path.equals("/apis/reglogin/sms_login.action")) {
            String phone = p.getOrDefault("cellphoneNumber", "");
            if (!phone.matches("\\d{6,15}")) {
                return error("P00100", "phone number is wrong");
            }
            if (!p.getOrDefault("authCode", "").equals(SMS_CODES.get(phone))) {
                return error("P00107", "the SMS code is wrong");
            }
            SMS_CODES.remove(phone);
            Account account = first(phone);
            boolean created = account == null;
            if (created) {
                addAccount(phone, "user" + phone.substring(phone.length() - 4));
                account = first(phone);
                account.nickSet = false;
            }
            account.areaCode = p.getOrDefault("area_code", "86");
            JSONObject answer = login(account, issue(account));
            answer.getJSONObject("data").put("new_user", created);
            return answer;
        }
        if (path.equals("/apis/thirdparty/callback.action") || path.equals("/apis/thirdparty/wx_login.action")) {
            String code = p.getOrDefault("code", "");
            if (code.isEmpty()) {
                return error("P00108", "third-party authorisation failed");
            }
            String snsPhone = "sns" + p.getOrDefault("source", "0") + code;
            Account sns = first(snsPhone);
            if (sns == null) {
                addAccount(snsPhone, "sns-" + code);
                sns = first(snsPhone);
            }
            return login(sns, issue(sns));
        }
        if (path.equals("/apis/config/ip_list.action")) {
            // the addresses the account host answers on: this stand-in's own
            return ok(null).put("data", new JSONArray().put(address()));
        }
        if (path.equals("/apis/config/third_login_strategy.action")) {
            // no third-party way is limited here, so each keeps the app's default
            return ok(new JSONObject());
        }
        if (path.equals("/kestrel/fetch")) {
            // the switch server: the account switches asked for by key
            if (!p.getOrDefault("key", "").startsWith("passport-")) {
                return error("P00100", "no such switch");
            }
            JSONObject switches = new JSONObject().put("master_dev", 1).put("dev_admin", 1).put("mod_phone_num", 1)
                    .put("appeal_sys", 0).put("guide_edit_userinfo", 1);
            return ok(null).put("value", switches.toString());
        }
        Account account = cookies.get(p.getOrDefault("authcookie", ""));
        if (!path.startsWith("/apis/")) {
            return null;
        }
        if (account == null || account.closed) {
            return error("P00001", "authcookie is invalid, log in again");
        }
        String cookie = p.get("authcookie");
        switch (path) {
            case "/apis/user/info.action":
                return login(account, cookie);
            case "/apis/user/authentication.action":
                return ok(null);
            case "/apis/user/renew_authcookie.action":
                cookies.remove(cookie);
                return ok(new JSONObject().put("authcookie", issue(account)));
            case "/apis/user/set_password.action":
                if (!p.getOrDefault("password", "").matches("[!-~]{8,20}")) {
                    return error("P00103", "the password must be 8 to 20 letters, digits or symbols");
                }
                account.password = p.get("password");
                return ok(null);
            case "/apis/user/update_info.action": {
                // an empty field is left as it is
                String nickname = p.getOrDefault("nickname", "");
                if (!nickname.isEmpty()) {
                    if (nickname.length() < 4 || nickname.length() > 30) {
                        return error("P00100", "the nickname is 4 to 30 characters long");
                    }
                    for (Account other : accounts) {
                        if (other != account && !other.closed && other.nickname.equals(nickname)) {
                            return error("P00600", "this nickname is taken");
                        }
                    }
                    account.nickname = nickname;
                    account.nickSet = true;
                }
                String gender = p.getOrDefault("gender", "");
                if (!gender.isEmpty()) {
                    if (!gender.matches("[012]")) {
                        return error("P00100", "gender is 0, 1 or 2");
                    }
                    account.gender = gender;
                }
                String birthday = p.getOrDefault("birthday", "");
                if (!birthday.isEmpty()) {
                    if (!birthday.matches("-?\\d+") || Long.parseLong(birthday) > System.currentTimeMillis()) {
                        return error("P00100", "the birthday is a day in the past");
                    }
                    account.birthday = birthday;
                }
                if (!p.getOrDefault("self_intro", "").isEmpty()) {
                    account.selfIntro = p.get("self_intro").trim();
                }
                if (!p.getOrDefault("email", "").isEmpty()) {
                    account.email = p.get("email");
                }
                return ok(null);
            }
            case "/apis/user/modify_icon.action":
                if (p.getOrDefault("icon", "").isEmpty()) {
                    return error("P00100", "no picture");
                }
                account.icon = p.get("icon");
                return ok(null);
            case "/apis/user/verify_status.action":
                // a phone that signed in with an SMS code is verified
                return ok(new JSONObject().put("verified", account.phone.matches("\\d{6,15}")));
            case "/apis/user/logout.action":
                cookies.remove(cookie);
                return ok(null);
            case "/apis/user/vip_info.action":
                return ok(new JSONObject());
            case "/apis/user/multi_account.action": {
                JSONArray others = new JSONArray();
                for (Account other : accounts) {
                    if (other != account && !other.closed && other.phone.equals(account.phone)) {
                        others.put(new JSONObject().put("uid", other.uid).put("nickname", other.nickname)
                                .put("phone", other.phone));
                    }
                }
                return ok(new JSONObject().put("recommend", others.length() > 0)
                        .put("msg", "other accounts use this phone").put("accounts", others));
            }
            case "/apis/user/switch_account.action":
                for (Account other : accounts) {
                    if (other.uid.equals(p.get("uid")) && other.phone.equals(account.phone) && !other.closed) {
                        return ok(new JSONObject().put("authcookie", issue(other)).put("nickname", other.nickname)
                                .put("phone", other.phone));
                    }
                }
                return error("P00606", "this account is not on your phone");
            case "/apis/user/cancel_account_condition.action":
                return ok(new JSONObject().put("uid", account.uid).put("can_cancel", true));
            case "/apis/user/cancel_account.action":
                if (p.getOrDefault("token", "").isEmpty()) {
                    return error("P00223", "verify your phone first")
                            .put("data", new JSONObject().put("token", "verify-" + account.uid).put("level", 2).put("auth_type", 1));
                }
                if (!p.get("token").equals("verify-" + account.uid)) {
                    return error("P00224", "verification token is wrong");
                }
                account.closed = true;
                return ok(new JSONObject().put("status", "closing"));
            default:
                return null;
        }
    }

    private JSONObject dfp(String api, Map<String, String> p) throws JSONException {
        switch (api) {
            case "sign": {
                String dim = p.getOrDefault("dim", "");
                String signed = p.getOrDefault("dfp", "") + dim + p.getOrDefault("plat", "") + p.getOrDefault("ver", "");
                if (dim.isEmpty() || !hmacSha1(signed).equals(p.get("sig"))) {
                    return new JSONObject().put("code", "A00001").put("message", "signature or device data is wrong");
                }
                String dfp = p.getOrDefault("dfp", "");
                if (dfp.isEmpty()) {
                    dfp = "dfp" + hmacSha1(dim).substring(0, 24);
                }
                long ttl = 86400;
                return new JSONObject().put("code", "0").put("result", new JSONObject().put("dfp", dfp)
                        .put("ttl", String.valueOf(ttl))
                        .put("expireAt", String.valueOf(System.currentTimeMillis() + ttl * 1000)));
            }
            case "errlog":
                errorLogs.add(p.getOrDefault("body", ""));
                return new JSONObject().put("code", "0");
            default:
                return null;
        }
    }

    private Account first(String phone) {
        for (Account account : accounts) {
            if (account.phone.equals(phone) && !account.closed) {
                return account;
            }
        }
        return null;
    }

    private String issue(Account account) {
        String cookie = "ck" + UUID.randomUUID().toString().replace("-", "");
        cookies.put(cookie, account);
        return cookie;
    }

    private static JSONObject login(Account account, String cookie) throws JSONException {
        JSONObject user = new JSONObject().put("uid", account.uid).put("nickname", account.nickname)
                .put("phone", account.phone).put("area_code", account.areaCode).put("icon", account.icon)
                .put("gender", account.gender).put("birthday", account.birthday).put("self_intro", account.selfIntro)
                .put("email", account.email);
        // which parts of the profile the user has filled in
        JSONObject items = new JSONObject().put("NICK", account.nickSet).put("GENDER", !account.gender.isEmpty())
                .put("ICON", !account.icon.isEmpty()).put("SELF_INTRO", !account.selfIntro.isEmpty())
                .put("BIRTHDAY", !account.birthday.isEmpty());
        return ok(new JSONObject().put("authcookie", cookie).put("userinfo", user).put("update_items", items));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", "A00000").put("msg", "");
        return data == null ? answer : answer.put("data", data);
    }

    private static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String hmacSha1(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(DFP_SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Query and form parameters; a JSON body is kept whole under "body".
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String body = bytes.toString("UTF-8");
        if (body.startsWith("[") || body.startsWith("{")) {
            params.put("body", body);
        } else {
            parse(body, params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
