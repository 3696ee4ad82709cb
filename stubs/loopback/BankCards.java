/*
 * Stand-in for the pay server's bank-card service (pay.example/pay-web-frontend/bank/...), served by
 * PayServer: it keeps the cards bound to each signed-in user (by auth cookie), answers the card
 * list from them, unbinds one on request and checks a card holder's identity before binding (checkIdentity); it keeps each user's wallet balance (in fen) too. A card is bound when the bank confirms it (addCard);
 * no request here binds one. A card number's bank comes from its first six digits (BINS).
 */
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BankCards {
    /** card bins: first six digits, bank code, bank name, card type */
    static final String[][] BINS = {{"622588", "CMB", "招商银行", "储蓄卡"}, {"621226", "ICBC", "工商银行", "储蓄卡"},
            {"436742", "CCB", "建设银行", "信用卡"}};
    /** bound cards by auth cookie, each card as its JSON fields */
    private final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<>();

    /** the most one user may recharge, and the bounds of one withdrawal, in fen */
    static final long RECHARGE_LIMIT = 5000000, WITHDRAW_MIN = 100, WITHDRAW_MAX = 2000000;
    /** recharge orders opened (never paid here): order code to auth cookie and fee */
    private final Map<String, String[]> rechargeOrders = new ConcurrentHashMap<>();
    /** recharged (settled) amount in fen by auth cookie */
    private final Map<String, Long> recharged = new ConcurrentHashMap<>();
    /** wallet balance in fen by auth cookie */
    private final Map<String, Long> balances = new ConcurrentHashMap<>();

    /** Adds to the user's wallet balance, as a settled recharge does. */
    public void addBalance(String authCookie, long fen) {
        balances.merge(authCookie, fen, Long::sum);
        recharged.merge(authCookie, fen, Long::sum);
    }

    /** Binds a card to the user, as the bank's confirmation does. */
    public void addCard(String authCookie, String cardId, String bankCode, String bankName, String cardType, String numLast)
            throws Exception {
        cards.computeIfAbsent(authCookie, k -> new ArrayList<>()).add(new JSONObject().put("card_id", cardId)
                .put("bank_code", bankCode).put("bank_name", bankName).put("card_type", cardType)
                .put("card_num_last", numLast).put("pay_type", "CARDPAY"));
    }

    /** The answer for path, or null when it is no bank-card service. */
    JSONObject answer(String path, Map<String, String> params) throws Exception {
        if ("/bank/cardBin".equals(path)) {
            String num = params.getOrDefault("card_num_first", "");
            for (String[] bin : BINS) {
                if (num.startsWith(bin[0])) {
                    return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("bank_code", bin[1])
                            .put("bank_name", bin[2]).put("card_type", bin[3]));
                }
            }
            return new JSONObject().put("code", "E00003").put("msg", "暂不支持该银行卡");
        }
        if (!path.startsWith("/pay-web-frontend/")) {
            return null;
        }
        String authCookie = params.get("authcookie");
        if (authCookie == null || authCookie.isEmpty()) {
            return new JSONObject().put("code", "E00001").put("msg", "请先登录");
        }
        if ("/pay-web-frontend/bank/checkIdentity".equals(path)) {
            String num = params.getOrDefault("card_num", "");
            boolean known = false;
            for (String[] bin : BINS) {
                known |= num.startsWith(bin[0]);
            }
            if (!known || params.getOrDefault("user_name", "").isEmpty() || params.getOrDefault("card_mobile", "").isEmpty()) {
                return new JSONObject().put("code", "E00005").put("msg", "身份信息有误");
            }
            String key = "S" + Integer.toHexString((authCookie + num).hashCode());
            return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("cache_key", key)
                    .put("sms_key", key).put("trans_seq", key).put("order_code", params.getOrDefault("order_code", "")));
        }
        if ("/pay-web-frontend/frontend/unbind".equals(path)) {
            boolean removed = cards.getOrDefault(authCookie, new ArrayList<>())
                    .removeIf(card -> card.optString("card_id").equals(params.get("card_id")));
            return removed ? new JSONObject().put("code", "A00000").put("msg", "解绑成功")
                    : new JSONObject().put("code", "E00002").put("msg", "银行卡不存在");
        }
        if ("/pay-web-frontend/balance/rechargeInfo".equals(path)) {
            return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("cards", cardsOf(authCookie))
                    .put("max_amount", RECHARGE_LIMIT).put("used_amount", recharged.getOrDefault(authCookie, 0L)));
        }
        if ("/pay-web-frontend/balance/rechargeOrder".equals(path)) {
            long fee = Long.parseLong(params.getOrDefault("fee", "0"));
            if (fee <= 0 || fee > RECHARGE_LIMIT - recharged.getOrDefault(authCookie, 0L)) {
                return new JSONObject().put("code", "E00004").put("msg", "充值金额不正确");
            }
            String orderCode = "R" + (rechargeOrders.size() + 1);
            rechargeOrders.put(orderCode, new String[]{authCookie, String.valueOf(fee)});
            return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("order_code", orderCode));
        }
        if ("/pay-web-frontend/balance/withdrawInfo".equals(path)) {
            return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("cards", cardsOf(authCookie))
                    .put("balance", balances.getOrDefault(authCookie, 0L)).put("min_amount", WITHDRAW_MIN)
                    .put("max_amount", WITHDRAW_MAX).put("is_wallet_pwd_set", "0").put("withdraw_all", "1")
                    .put("tips", "提现将于1-3个工作日到账"));
        }
        if ("/pay-web-frontend/balance/info".equals(path)) {
            return new JSONObject().put("code", "A00000").put("data", new JSONObject()
                    .put("balance", balances.getOrDefault(authCookie, 0L)).put("is_wallet_pwd_set", "0"));
        }
        if (!"/pay-web-frontend/bank/cardList".equals(path)) {
            return null;
        }
        return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("cards", cardsOf(authCookie)));
    }

    JSONArray cardsOf(String authCookie) {
        JSONArray list = new JSONArray();
        for (JSONObject card : cards.getOrDefault(authCookie, new ArrayList<>())) {
            list.put(card);
        }
        return list;
    }
}
