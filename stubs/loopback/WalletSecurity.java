/*
 * Stand-in for the pay-password services of the wallet (wallet.example/security/card/pwd) and the
 * passport's phone codes (passport.example/apis/phone/...), served by PayServer. It sends no SMS: a
 * code it "sends" is kept for the signed-in user (by auth cookie) and checked when the code comes
 * back, which then yields a one-time token for the next password step. The requests whose values
 * are encrypted on the device (services/sec/*, security/card/get|sendsms, security/info/get) can't
 * be read without the wallet's key, so they stay unknown services here; no user has a pay password.
 */
package loopback;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletSecurity {
    /** the last SMS code sent to each user, by auth cookie */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** The code last sent to the user, or null: what the user reads on the phone. */
    public String smsCode(String authCookie) {
        return smsCodes.get(authCookie);
    }

    /** The answer for path, or null when it is no pay-password service. */
    JSONObject answer(String path, Map<String, String> params) throws Exception {
        String authCookie = params.getOrDefault("authcookie", "");
        switch (path) {
            case "/apis/phone/secure_send_cellphone_authcode.action":
                if (authCookie.isEmpty()) {
                    return new JSONObject().put("code", "P00001").put("msg", "请先登录");
                }
                smsCodes.put(authCookie, String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0x7fffffff) % 900000));
                return new JSONObject().put("code", "A00000").put("msg", "");
            case "/apis/phone/verify_mobile_authcode.action":
                String code = smsCodes.get(authCookie);
                if (code == null || !code.equals(params.get("authCode"))) {
                    return new JSONObject().put("code", "P00105").put("msg", "验证码错误");
                }
                smsCodes.remove(authCookie);
                return new JSONObject().put("code", "A00000")
                        .put("data", new JSONObject().put("token", UUID.randomUUID().toString()));
            case "/security/card/pwd":
                return authCookie.isEmpty() ? new JSONObject().put("code", "E00001").put("message", "请先登录")
                        : new JSONObject().put("code", "").put("data", new JSONObject().put("has_password", false));
            default:
                return null;
        }
    }
}
