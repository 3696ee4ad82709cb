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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
 * Accounts: check_account tells whether a phone has an account; a code asked for a phone of 6 to
 * 15 digits is not sent but kept for that phone (smsCode, lastSmsCode) until it is used, and an SMS
 * login with it logs in the first account of that phone (made on first use, new_user), another code
 * is refused. A password set with set_password, or changed after an SMS check, logs in through
 * reglogin/login.action. /apis/user/* answer for the account a live cookie names, or P00001 for an
 * empty or unknown one: the profile (update_info, an uploaded picture it serves, modify_icon), the verification state, the bound
 * phone, memberships, multi-account switch.
 * Checks: verify/check_env and verify/init open a check for the account, verify/send_sms keeps a
 * code for its phone and verify/verify passes it; changing or finding the password, closing the
 * account and removing a trusted device or signing a device out need a passed check or the code.
 * Devices: each sign-in records the device it came from (named from the request's envinfo and
 * address); the first device an account signs in on is its master device. The online devices are
 * those with a live cookie, this one first; login protection trusts the device that turns it on,
 * and the user adds or removes the others.
 * Closure: cancel_account asks for a check first (G00000), then the account's rights are listed
 * (cancel_account_condition) and cancel_account_continue closes it for good with an application
 * number and a 15-day freeze, during which the closure can be revoked.
 * Area codes, the account hosts, the third-party strategy and the passport switches
 * (kestrel/fetch) come from its small tables. Third-party sign-in (the web OAuth callback and the
 * WeChat code login) logs in the account of that source and code, or answers P00108 without a code.
 * Fingerprint: /security/dfp/sign checks the request signature and answers a fingerprint
 * derived from the device data with a day to live; /security/dfp/errlog keeps uploaded errors.
 */
public class AccountServer {

    private static final String DFP_SIGN_KEY = "velreren-dfp-sign";
    private static final String PASSWORD = "[!-~]{8,20}";
    private static final int MAX_DEVICES = 5;
    /** the regions a phone may come from besides the app's own ten: name and code */
    private static final String[][] REGIONS = {{"Singapore", "65"}, {"Malaysia", "60"}, {"Thailand", "66"},
            {"Germany", "49"}, {"France", "33"}, {"New Zealand", "64"}, {"Russia", "7"}, {"Brazil", "55"}};

    private static class Device {
        String id;
        String location;
        long since;
    }

    private static class Account {
        String uid;
        String nickname;
        String phone;
        String areaCode = "86";
        String password;
        boolean closed;
        // the profile, as update_info keeps it (gender "1" male, "0" female; birthday in seconds)
        String gender = "";
        String birthday = "";
        String selfIntro = "";
        String icon = "";
        String email = "";
        boolean nickSet = true;
        final Map<String, Device> devices = new LinkedHashMap<>();
        final Map<String, Long> trusted = new LinkedHashMap<>();
        String master;
        boolean protect;
        boolean closing;
        String applyId;
        long frozenTo;
        final JSONArray events = new JSONArray();
    }

    /** a check at the verify centre: whose, and whether its code came back right */
    private static class Check {
        Account account;
        boolean passed;
    }

    private final HttpServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> cookies = new HashMap<>();
    private final Map<String, String> cookieDevices = new HashMap<>();
    private final Map<String, Check> checks = new HashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final List<String> errorLogs = new CopyOnWriteArrayList<>();
    /** the SMS code each phone was last sent, until it is used (read through the newest stand-in) */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static String lastSmsCode;

    public AccountServer() throws IOException {
        SMS_CODES.clear();
        lastSmsCode = null;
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

    /** The code the newest stand-in sent last. */
    public static String lastSmsCode() {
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
        byte[] picture = pictures.get(exchange.getRequestURI().getPath());
        if (picture != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        Map<String, String> params = params(exchange);
        params.put("@from", exchange.getRemoteAddress().getAddress().getHostAddress());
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
        String phone = p.getOrDefault("cellphoneNumber", "");
        switch (path) {
            case "/apis/phone/secure_send_cellphone_authcode.action":
                return phone.matches("\\d{6,15}") ? sendCode(phone) : error("P00100", "phone number is wrong");
            case "/apis/user/check_account.action":
                return phone.matches("\\d{6,15}") ? ok(new JSONObject().put("registered", first(phone) != null))
                        : error("P00100", "phone number is wrong");
            case "/apis/phone/area_code.action": {
                JSONArray regions = new JSONArray();
                for (String[] region : REGIONS) {
                    regions.put(new JSONObject().put("name", region[0]).put("code", region[1]));
                }
                return ok(null).put("data", regions);
            }
            case "/apis/reglogin/login.action": {
                Account account = first(p.getOrDefault("email", ""));
                if (account == null) {
                    return error("P00108", "this account is not registered");
                }
                if (account.password == null || !account.password.equals(p.get("passwd"))) {
                    return error("P00117", "the account or password is wrong");
                }
                return login(account, issue(account, p));
            }
            case "/apis/reglogin/sms_login.action": {
                if (!phone.matches("\\d{6,15}")) {
                    return error("P00100", "phone number is wrong");
                }
                if (!codeIsRight(phone, p)) {
                    return error("P00107", "the SMS code is wrong");
                }
                Account account = first(phone);
                boolean created = account == null;
                if (created) {
                    addAccount(phone, "user" + phone.substring(phone.length() - 4));
                    account = first(phone);
                    account.nickSet = false;
                }
                account.areaCode = p.getOrDefault("area_code", "86");
                JSONObject answer = login(account, issue(account, p));
                answer.getJSONObject("data").put("new_user", created);
                return answer;
            }
            case "/apis/thirdparty/callback.action":
            case "/apis/thirdparty/wx_login.action": {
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
                return login(sns, issue(sns, p));
            }
            case "/apis/config/ip_list.action":
                // the addresses the account host answers on: this stand-in's own
                return ok(null).put("data", new JSONArray().put(address()));
            case "/apis/config/third_login_strategy.action":
                // no third-party way is limited here, so each keeps the app's default
                return ok(new JSONObject());
            case "/kestrel/fetch": {
                // the switch server: the account switches asked for by key
                if (!p.getOrDefault("key", "").startsWith("passport-")) {
                    return error("P00100", "no such switch");
                }
                JSONObject switches = new JSONObject().put("master_dev", 1).put("dev_admin", 1).put("mod_phone_num", 1)
                        .put("appeal_sys", 0).put("guide_edit_userinfo", 1);
                return ok(null).put("value", switches.toString());
            }
            case "/apis/phone/verify_sms_code.action": {
                // a right code passes a check for the phone's account, which the next step hands back
                Account account = first(phone);
                if (!codeIsRight(phone, p)) {
                    return error("P00107", "the SMS code is wrong");
                }
                String token = open(account);
                checks.get(token).passed = true;
                return ok(new JSONObject().put("token", token));
            }
            case "/apis/verify/send_sms.action": {
                Check check = checks.get(p.getOrDefault("token", ""));
                return check == null || check.account == null ? error("P00100", "start the check again")
                        : sendCode(check.account.phone);
            }
            case "/apis/verify/verify.action": {
                Check check = checks.get(p.getOrDefault("token", ""));
                if (check == null || check.account == null) {
                    return error("P00100", "start the check again");
                }
                if (!codeIsRight(check.account.phone, p)) {
                    return error("P00107", "the SMS code is wrong");
                }
                check.passed = true;
                return ok(null);
            }
            case "/apis/user/find_password.action": {
                Account account = first(phone);
                if (account == null || !passed(p.get("token"), account)) {
                    return error("P00223", "verify your phone first");
                }
                return newPassword(account, p);
            }
            case "/apis/user/cancel_account_process.action":
            case "/apis/user/cancel_account_revoke.action":
                return closure(path, p);
            default:
                break;
        }
        String cookie = p.getOrDefault("authcookie", "");
        Account account = cookies.get(cookie);
        if (path.equals("/apis/verify/init.action")) {
            // a check for the signed-in account, or for the account of the phone given
            Account whose = account != null ? account : first(p.getOrDefault("phone", ""));
            if (whose == null) {
                return error("P00108", "this account is not registered");
            }
            String token = open(whose);
            return ok(new JSONObject().put("token", token).put("secondToken", token).put("captchaType", "sms")
                    .put("availableCaptchaList", new JSONArray().put("sms")));
        }
        if (!path.startsWith("/apis/")) {
            return null;
        }
        if (account == null || account.closed) {
            return error("P00001", "authcookie is invalid, log in again");
        }
        String device = cookieDevices.get(cookie);
        switch (path) {
            case "/apis/user/info.action":
                return login(account, cookie);
            case "/apis/user/authentication.action":
                return ok(null);
            case "/apis/user/renew_authcookie.action": {
                cookies.remove(cookie);
                cookieDevices.remove(cookie);
                String renewed = "ck" + UUID.randomUUID().toString().replace("-", "");
                cookies.put(renewed, account);
                cookieDevices.put(renewed, device);
                return ok(new JSONObject().put("authcookie", renewed));
            }
            case "/apis/user/set_password.action":
                // the first password needs no check; another one does
                if (account.password != null && !passed(p.get("token"), account)) {
                    return error("P00223", "verify your phone first");
                }
                return newPassword(account, p);
            case "/apis/user/save_password.action":
            case "/apis/user/change_password.action":
                if (!passed(p.get("token"), account)) {
                    return error("P00223", "verify your phone first");
                }
                return newPassword(account, p);
            case "/apis/user/update_info.action":
                return updateInfo(account, p);
            case "/apis/user/upload_pic.action": {
                // the picture is kept and served from its own address
                byte[] picture;
                try {
                    picture = java.util.Base64.getDecoder().decode(p.getOrDefault("file", ""));
                } catch (IllegalArgumentException e) {
                    picture = new byte[0];
                }
                if (picture.length == 0) {
                    return error("P00100", "no picture");
                }
                String name = "/pic/" + account.uid + "-" + pictures.size() + ".jpg";
                pictures.put(name, picture);
                return ok(new JSONObject().put("picurl", "http://" + address() + name));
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
            case "/apis/user/bind_info.action":
                return ok(new JSONObject().put("bind_type", account.phone.matches("\\d{6,15}") ? "1" : "0")
                        .put("area_code", account.areaCode).put("phone", account.phone).put("email", account.email));
            case "/apis/phone/bind.action":
                if (!phone.matches("\\d{6,15}") || !codeIsRight(phone, p)) {
                    return error("P00107", "the SMS code is wrong");
                }
                account.phone = phone;
                account.areaCode = p.getOrDefault("area_code", "86");
                return login(account, cookie);
            case "/apis/user/logout.action":
                cookies.remove(cookie);
                cookieDevices.remove(cookie);
                return ok(null);
            case "/apis/user/vip_info.action":
                // Every account gets the same empty data here, with no membership in it, whereas a
                // real account service answers each member with that member's memberships.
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
                        return ok(new JSONObject().put("authcookie", issue(other, p)).put("nickname", other.nickname)
                                .put("phone", other.phone));
                    }
                }
                return error("P00606", "this account is not on your phone");
            case "/apis/verify/check_env.action": {
                // a changed password, phone or master device needs the account's phone checked by SMS
                String token = open(account);
                return ok(new JSONObject().put("token", token).put("secondToken", token).put("level", 2).put("auth_type", 1));
            }
            case "/apis/user/cancel_account.action":
            case "/apis/user/cancel_account_condition.action":
            case "/apis/user/cancel_account_continue.action":
                return closure(path, p);
            default:
                return devices(path, account, device, p);
        }
    }

    /** The master device, the online and trusted devices and login protection. */
    private JSONObject devices(String path, Account account, String device, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/apis/user/account_mdevice_info.action": {
                int state = account.master == null ? 3 : account.master.equals(device) ? 1 : 2;
                return ok(new JSONObject().put("device_state", device != null && device.equals(account.master) ? 1 : 0)
                        .put("account_state", state).put("has_phone", account.phone.matches("\\d{6,15}"))
                        .put("area_code", account.areaCode));
            }
            case "/apis/user/check_mdevice_condition.action":
                return account.phone.matches("\\d{6,15}") ? ok(null) : error("P00100", "bind a phone first");
            case "/apis/user/set_mdevice.action":
                if (!account.phone.equals(p.get("cellphoneNumber")) || !codeIsRight(account.phone, p)) {
                    return error("P00107", "the SMS code is wrong");
                }
                account.master = device;
                return ok(null);
            case "/apis/user/unbind_mdevice.action":
                account.master = null;
                return ok(null);
            case "/apis/user/notice_mdevice_req.action":
            case "/apis/user/undo_modify_mdevice.action":
                return ok(null);
            case "/apis/user/get_online_device.action":
                return ok(deviceList(account, device, online(account)));
            case "/apis/user/list_trust_device.action":
                return ok(deviceList(account, device, new ArrayList<>(account.trusted.keySet())));
            case "/apis/user/get_online_devices_for_add_trust_list.action": {
                List<String> untrusted = online(account);
                untrusted.removeAll(account.trusted.keySet());
                return ok(deviceList(account, device, untrusted));
            }
            case "/apis/user/add_trust_device.action": {
                String id = p.getOrDefault("add_device_id", "");
                if (!account.devices.containsKey(id)) {
                    return error("P00100", "no such device");
                }
                if (account.trusted.size() >= MAX_DEVICES) {
                    return error("P00100", "no more than " + MAX_DEVICES + " trusted devices");
                }
                account.trusted.put(id, System.currentTimeMillis() / 1000);
                return ok(null).put("data", deviceList(account, device, new ArrayList<>(account.trusted.keySet()))
                        .getJSONArray("device_list"));
            }
            case "/apis/user/del_trust_device.action":
            case "/apis/user/kick_device.action": {
                boolean kick = path.endsWith("kick_device.action");
                String id = p.getOrDefault(kick ? "kick_device_id" : "del_device_id", "");
                if (id.equals(device)) {
                    return error("P00100", "this is the device in use");
                }
                if (!codeIsRight(account.phone, p)) {
                    return error("P00107", "the SMS code is wrong");
                }
                if (kick) {
                    // the device's cookies for this account end: it is signed out
                    for (String signedIn : new ArrayList<>(cookieDevices.keySet())) {
                        if (id.equals(cookieDevices.get(signedIn)) && cookies.get(signedIn) == account) {
                            cookies.remove(signedIn);
                            cookieDevices.remove(signedIn);
                        }
                    }
                } else {
                    account.trusted.remove(id);
                }
                return ok(null);
            }
            case "/apis/user/open_device_protect.action":
                // the device that turns protection on is trusted from then on
                account.protect = true;
                account.trusted.put(device, System.currentTimeMillis() / 1000);
                return ok(null);
            case "/apis/user/close_device_protect.action":
                account.protect = false;
                account.trusted.clear();
                return ok(null);
            case "/apis/user/device_protect_status.action":
                return ok(new JSONObject().put("status", account.protect ? "1" : "0"));
            case "/apis/user/set_safe_device.action":
                account.trusted.clear();
                for (String id : p.getOrDefault("safe_list", "").split(",")) {
                    if (account.devices.containsKey(id)) {
                        account.trusted.put(id, System.currentTimeMillis() / 1000);
                    }
                }
                return ok(null);
            default:
                return null;
        }
    }

    /** The devices of the account with a live cookie, the one asking first. */
    private List<String> online(Account account) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Account> entry : cookies.entrySet()) {
            String id = cookieDevices.get(entry.getKey());
            if (entry.getValue() == account && id != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private JSONObject deviceList(Account account, String current, List<String> ids) throws JSONException {
        ids.sort((a, b) -> Boolean.compare(!a.equals(current), !b.equals(current)));
        JSONArray list = new JSONArray();
        for (String id : ids) {
            Device d = account.devices.get(id);
            Long trustedSince = account.trusted.get(id);
            list.put(new JSONObject().put("deviceId", id).put("agenttype", "android").put("deviceName", "Android phone " + id.substring(1, 5))
                    .put("deviceType", "Android phone").put("location", d.location).put("platform", "Android")
                    .put("isSafe", trustedSince != null ? "1" : "0").put("isMaster", id.equals(account.master) ? "1" : "0")
                    .put("picType", "2").put("isPlaying", "0").put("isCurrent", id.equals(current) ? 1 : 0)
                    .put("addTime", trustedSince != null ? trustedSince : d.since));
        }
        return new JSONObject().put("open_protect", account.protect).put("max_safe_num", MAX_DEVICES).put("max_num", MAX_DEVICES)
                .put("alert_msg", "").put("device_list", list)
                .put("num", new JSONObject().put("all", ids.size()).put("pad", 0).put("mba", ids.size()).put("pca", 0));
    }

    /** Closing an account: asked, its rights listed, closed with a freeze; its progress and revoking. */
    private JSONObject closure(String path, Map<String, String> p) throws JSONException {
        Account account = cookies.get(p.getOrDefault("authcookie", ""));
        switch (path) {
            case "/apis/user/cancel_account.action":
                if (!passed(p.get("token"), account)) {
                    return error("G00000", "verify your phone first")
                            .put("data", new JSONObject().put("token", open(account)).put("level", 2).put("auth_type", 1));
                }
                account.closing = true;
                return ok(null);
            case "/apis/user/cancel_account_condition.action": {
                if (!account.closing) {
                    return error("P00100", "ask to close the account first");
                }
                JSONArray rights = new JSONArray()
                        .put(new JSONObject().put("rights", "Profile").put("desc", "The nickname " + account.nickname + " and the profile go"))
                        .put(new JSONObject().put("rights", "Sign-in").put("desc", "The phone " + account.phone
                                + (account.password == null ? "" : " and the password") + " no longer sign in"))
                        .put(new JSONObject().put("rights", "Devices").put("desc", online(account).size() + " device(s) are signed out"));
                return ok(new JSONObject().put("result", 1).put("detail", rights));
            }
            case "/apis/user/cancel_account_continue.action": {
                if (!account.closing) {
                    return error("P00100", "ask to close the account first");
                }
                long now = System.currentTimeMillis() / 1000;
                account.closed = true;
                account.applyId = "C" + account.uid + now;
                account.frozenTo = now + 15 * 86400;
                account.events.put(new JSONObject().put("time", now).put("desc", "Closure applied for"));
                cookies.values().removeIf(owner -> owner == account);
                return ok(new JSONObject().put("applyID", account.applyId)
                        .put("frozen_time", new JSONObject().put("from", now).put("to", account.frozenTo)));
            }
            default: {
                // progress and revoking name the closure by its application number and the phone
                Account closed = null;
                for (Account a : accounts) {
                    if (a.closed && a.applyId != null && a.applyId.equals(p.get("applyID")) && a.phone.equals(p.get("cellphoneNumber"))) {
                        closed = a;
                    }
                }
                if (closed == null) {
                    return error("P00100", "no closure with this number for this phone");
                }
                if (!passed(p.get("token"), closed)) {
                    return error("G00000", "verify your phone first")
                            .put("data", new JSONObject().put("token", open(closed)).put("level", 2).put("auth_type", 1));
                }
                if (path.endsWith("process.action")) {
                    return ok(new JSONObject().put("events", closed.events));
                }
                if (System.currentTimeMillis() / 1000 > closed.frozenTo || first(closed.phone) != null) {
                    return error("P00100", "the closure can no longer be revoked");
                }
                closed.closed = false;
                closed.events.put(new JSONObject().put("time", System.currentTimeMillis() / 1000).put("desc", "Closure revoked"));
                return ok(null);
            }
        }
    }

    private JSONObject updateInfo(Account account, Map<String, String> p) throws JSONException {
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
            if (!birthday.matches("-?\\d+") || Long.parseLong(birthday) > System.currentTimeMillis() / 1000) {
                return error("P00100", "the birthday is a day in the past");
            }
            account.birthday = birthday;
        }
        if (!p.getOrDefault("self_intro", "").trim().isEmpty()) {
            account.selfIntro = p.get("self_intro").trim();
        }
        if (!p.getOrDefault("email", "").isEmpty()) {
            account.email = p.get("email");
        }
        return ok(null);
    }

    private JSONObject newPassword(Account account, Map<String, String> p) throws JSONException {
        if (!p.getOrDefault("password", "").matches(PASSWORD)) {
            return error("P00103", "the password must be 8 to 20 letters, digits or symbols");
        }
        account.password = p.get("password");
        return ok(null);
    }

    /** Keeps a new code for the phone, where a test or the start command reads it; no SMS is sent. */
    private JSONObject sendCode(String phone) throws JSONException {
        lastSmsCode = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        SMS_CODES.put(phone, lastSmsCode);
        System.out.println("account stand-in: SMS code " + lastSmsCode + " for " + phone);
        return ok(null);
    }

    /** Whether the request's code is the one the phone was sent; a right code is used up. */
    private static boolean codeIsRight(String phone, Map<String, String> p) {
        String code = SMS_CODES.get(phone);
        boolean right = code != null && code.equals(p.get("authCode"));
        if (right) {
            SMS_CODES.remove(phone);
        }
        return right;
    }

    private String open(Account account) {
        Check check = new Check();
        check.account = account;
        String token = "vc" + UUID.randomUUID().toString().replace("-", "");
        checks.put(token, check);
        return token;
    }

    private boolean passed(String token, Account account) {
        Check check = token == null ? null : checks.get(token);
        return check != null && check.passed && check.account == account;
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

    /**
     * A new auth cookie for the account, on the device the request came from (named by a digest of
     * its envinfo, "unknown" without one). The first device an account signs in on is its master.
     */
    private String issue(Account account, Map<String, String> p) {
        String cookie = "ck" + UUID.randomUUID().toString().replace("-", "");
        cookies.put(cookie, account);
        String env = p.getOrDefault("envinfo", "");
        String id = env.isEmpty() ? "unknown" : "d" + sha1(env).substring(0, 10);
        Device device = account.devices.get(id);
        if (device == null) {
            device = new Device();
            device.id = id;
            device.since = System.currentTimeMillis() / 1000;
            account.devices.put(id, device);
        }
        device.location = p.getOrDefault("@from", "");
        cookieDevices.put(cookie, id);
        if (account.master == null && !env.isEmpty()) {
            account.master = id;
        }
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

    private static String sha1(String data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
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
