/*
 * Stand-in for the pay server's bank-card service (pay.example/pay-web-frontend/bank/...), served by
 * PayServer: it keeps the cards bound to each signed-in user (by auth cookie) and answers the card
 * list from them. A card is bound when the bank confirms it (addCard); no request here binds one.
 */
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BankCards {
    /** bound cards by auth cookie, each card as its JSON fields */
    private final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<>();

    /** Binds a card to the user, as the bank's confirmation does. */
    public void addCard(String authCookie, String cardId, String bankCode, String bankName, String cardType, String numLast)
            throws Exception {
        cards.computeIfAbsent(authCookie, k -> new ArrayList<>()).add(new JSONObject().put("card_id", cardId)
                .put("bank_code", bankCode).put("bank_name", bankName).put("card_type", cardType)
                .put("card_num_last", numLast).put("pay_type", "CARDPAY"));
    }

    /** The answer for path, or null when it is no bank-card service. */
    JSONObject answer(String path, Map<String, String> params) throws Exception {
        if (!"/pay-web-frontend/bank/cardList".equals(path)) {
            return null;
        }
        String authCookie = params.get("authcookie");
        if (authCookie == null || authCookie.isEmpty()) {
            return new JSONObject().put("code", "E00001").put("msg", "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject card : cards.getOrDefault(authCookie, new ArrayList<>())) {
            list.put(card);
        }
        return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("cards", list));
    }
}
