/*
 * Stand-in for the bank's side of a card payment (pay.example/pay-web-frontend/bank/pay) and the
 * wallet's SMS service (wallet.example/pay-service-sms/service/sms/send), served by PayServer. It
 * never pays: a payment without an SMS code meets the bank's risk check (RISK00001, a code "sent"
 * to the card's phone under a new key), a wrong code is refused, and a right one is refused too,
 * since no bank takes the payment here. It sends no SMS: each code is kept by its key.
 */
package loopback;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class CardPayments {
    /** the phone every card's SMS code goes to, as the bank shows it */
    static final String MOBILE = "138****0000";
    /** SMS codes by their key */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private String lastKey;

    /** The code last "sent", or null: what the user reads on the phone. */
    public String lastSmsCode() {
        return lastKey == null ? null : smsCodes.get(lastKey);
    }

    /** The answer for path, or null when it is no card-payment service. */
    JSONObject answer(String path, Map<String, String> params) throws Exception {
        if ("/pay-web-frontend/bank/pay".equals(path)) {
            String smsCode = params.getOrDefault("sms_code", "");
            if (smsCode.isEmpty()) {
                return new JSONObject().put("code", "RISK00001").put("msg", "为保障资金安全，验证码已发送至")
                        .put("data", new JSONObject().put("mobile", MOBILE).put("sms_key", send())
                                .put("sms_template", "card_pay").put("sms_code_length", "6"));
            }
            if (!smsCode.equals(smsCodes.remove(params.getOrDefault("sms_key", "")))) {
                return new JSONObject().put("code", "RISK00002").put("msg", "短信验证码错误");
            }
            return new JSONObject().put("code", "CAR00002").put("msg", "该银行暂不支持此笔支付，请更换支付方式");
        }
        if ("/pay-service-sms/service/sms/send".equals(path)) {
            if (params.getOrDefault("mobile", "").isEmpty()) {
                return new JSONObject().put("code", "ERR00001").put("msg", "手机号不能为空");
            }
            return new JSONObject().put("code", "SUC00000").put("data", new JSONObject()
                    .put("uid", params.getOrDefault("uid", "")).put("sms_key", send()));
        }
        return null;
    }

    /** Keeps a new code under a new key and gives the key. */
    private String send() {
        String key = "K" + (smsCodes.size() + 1) + random.nextInt(1000);
        smsCodes.put(key, String.format("%06d", random.nextInt(1000000)));
        lastKey = key;
        return key;
    }
}
