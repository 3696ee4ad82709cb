/*
 * Stand-in for the wallet server's "plus" savings account (pay.example/plus/...), served by
 * PayServer: it keeps each user's plus account (opened, upgraded, balance and profit in cents) and
 * builds the plus home pages from it: the home in its three states (not opened, opened but not
 * upgraded, upgraded), the interest page and the profit page, each without or with records. An
 * account is opened or upgraded when the wallet confirms it (openAccount), with the bank card it
 * was opened with (bindCard). The recharge and withdraw pages are built from the account and its
 * card; a recharge asks the bank for an SMS code and is kept unpaid (recharges): the bank is a pay
 * channel and confirms none here; a withdrawal within the balance is kept waiting for the bank
 * (withdrawals). The plus host's older transfer page (transfer/...) is answered from the same data.
 * No request here moves money.
 * The upgrade checks the real name against the user's identity on record (registerIdentity) or,
 * without one, the ID number's check digit; a debit card (bound in BankCards, or typed: its bank
 * from the first six digits) and an 11-digit mobile get an SMS code, which lands in smsInbox as on
 * the user's phone; the right code upgrades the account (kept balance), binds the card and records
 * the identity; isWalletNewUser "1" when a pay password is kept already (passwords), which the page
 * then does not ask for.
 */
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers each plus path from maps keyed by uid. answer() picks the handler by path and returns
 * null for any path it does not know. accounts, cards and identities change only through
 * openAccount, bindCard and registerIdentity, which upgrade() calls once the right SMS code
 * arrives. Until then, pages built from these maps show the not-opened or not-upgraded state, or
 * ERR00001. The upgrade must run in order: verify stores the pending entry, sms fills in its card,
 * key, trade number and code, and upgrade checks the key, trade number and code before removing
 * the entry. recharge, transferRecharge and upgradeSms draw from one trade counter, so their trade
 * numbers differ from each other.
 */
public final class PlusAccounts {
    private final BankCards bankCards;
    /** uid -> {real name, ID number}: the identities on record */
    private final Map<String, String[]> identities = new ConcurrentHashMap<>();
    /** uid -> the upgrade under way: {name, id, card id, bank code, bank name, card tail, mobile, sms key, trade, code} */
    private final Map<String, String[]> upgrades = new ConcurrentHashMap<>();
    /** mobile -> the last SMS code the bank sent to it */
    public final Map<String, String> smsInbox = new ConcurrentHashMap<>();
    /** uid -> pay password; the users who want profit reminders */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final java.util.Set<String> reminders = ConcurrentHashMap.newKeySet();
    /** uid -> {upgraded 0/1, balance cents, total profit cents, yesterday's profit cents} */
    private final Map<String, long[]> accounts = new ConcurrentHashMap<>();
    /** uid -> {bank name, card tail, mobile} */
    private final Map<String, String[]> cards = new ConcurrentHashMap<>();
    /** the recharges asked for, unpaid: uid -> {fee cents, sms trade number} */
    public final Map<String, String[]> recharges = new ConcurrentHashMap<>();
    /** the withdrawals waiting for the bank: uid -> {amount cents, fee cents} */
    public final Map<String, long[]> withdrawals = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextTrade = new java.util.concurrent.atomic.AtomicInteger(1);

    /** The bank card the user's plus account moves money with. */
    public void bindCard(String uid, String bankName, String cardTail, String mobile) {
        cards.put(uid, new String[]{bankName, cardTail, mobile});
    }

    PlusAccounts(BankCards bankCards) {
        this.bankCards = bankCards;
    }

    /** Records the user's identity, as the real-name check does. */
    public void registerIdentity(String uid, String realName, String idNumber) {
        identities.put(uid, new String[]{realName, idNumber});
    }

    /** Opens the user's plus account, as the wallet's confirmation does. */
    public void openAccount(String uid, boolean upgraded, long balanceCents, long profitCents, long yesterdayCents) {
        accounts.put(uid, new long[]{upgraded ? 1 : 0, balanceCents, profitCents, yesterdayCents});
    }

    /** The answer for path, or null when it is no plus page. */
    JSONObject answer(String path, Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", "");
        long[] account = accounts.get(uid);
        switch (path) {
            case "/plus/recharge/info":
                return transferPage(account, cards.get(uid), false);
            case "/plus/withdraw/info":
                return transferPage(account, cards.get(uid), true);
            case "/plus/recharge":
                return recharge(uid, account, params);
            // Every confirmation answers a card-debit failure, whatever code is sent, so the kept
            // recharge stays unpaid and no recharge adds to the balance.
            case "/plus/recharge/confirm":
                return new JSONObject().put("code", "ERR00002").put("msg", "银行卡扣款未成功，请稍后重试");
            case "/plus/withdraw/predict":
                return predict(params);
            case "/plus/withdraw":
                return withdraw(uid, account, params);
            case "/plus/home":
                return home(account);
            case "/plus/interest":
                return interest(account);
            case "/plus/profit":
                return profit(account);
            case "/plus/transfer/info":
                return transferInfo(uid, account, "2".equals(params.get("type")));
            case "/plus/transfer/recharge":
                return transferRecharge(uid, account);
            case "/plus/transfer/recharge/confirm":
                return new JSONObject().put("code", "ERR00002").put("msg", "银行卡扣款未成功，请稍后重试").put("op", "1");
            case "/plus/transfer/withdraw":
                return withdraw(uid, account, params).put("op", "1");
            case "/plus/upgrade/info":
                return upgradeInfo(uid, account, params);
            case "/plus/upgrade/verify":
                return verifyName(uid, params);
            case "/plus/upgrade/cardBin":
                return cardBin(params.getOrDefault("card_num", ""));
            case "/plus/upgrade/sms":
                return upgradeSms(uid, params);
            case "/plus/upgrade":
                return upgrade(uid, account, params);
            case "/plus/upgrade/option":
                reminders.add(uid);
                return new JSONObject().put("code", "SUC00000");
            case "/plus/pwd/set":
                if (!params.getOrDefault("password", "").matches("[0-9]{6}")) {
                    return new JSONObject().put("code", "ERR00008").put("msg", "密码格式有误");
                }
                passwords.put(uid, params.get("password"));
                return new JSONObject().put("code", "SUC00000");
            default:
                return null;
        }
    }

    private static String yuan(long cents) {
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    private static JSONArray items() throws Exception {
        return new JSONArray().put(new JSONObject().put("itemTag", "10001").put("title", "零钱宝活期").put("labelOne", "七日年化")
                .put("labelTwo", "随存随取").put("highlightOne", "{2.35%}").put("highlightTwo", "{1元}起存"))
                .put(new JSONObject().put("itemTag", "10000").put("title", "会员收益计划").put("labelOne", "收益兑换")
                        .put("labelTwo", "黄金会员").put("highlightOne", "{每日}计息").put("highlightTwo", "{满30天}兑换"));
    }

    private static JSONObject home(long[] account) throws Exception {
        JSONObject home = new JSONObject().put("code", "SUC00000").put("title", "零钱宝").put("validInfo", "")
                .put("footerTip", "资金由合作银行{全程监管}");
        if (account == null) {
            return home.put("openStatus", "0").put("upgradeStatus", "1").put("buttonTexts", new JSONArray().put("立即开通"))
                    .put("nonOpenedInfo", new JSONObject().put("headerTitle", "").put("centerTitle", "产品特色")
                            .put("centerContent", "账户资金安全由保险公司承保").put("centerItems", items())
                            .put("popItemOneContent", "零钱宝是钱包的活期理财账户，转入即可享受收益。"));
        }
        home.put("openStatus", "1").put("balanceType", "1");
        if (account[0] == 0) {
            return home.put("upgradeStatus", "1").put("buttonTexts", new JSONArray().put("查看余额").put("升级零钱宝"))
                    .put("upgradableInfo", new JSONObject().put("headerTitle", "").put("headerSubtitle", "余额 " + yuan(account[1]) + "元")
                            .put("centerTitle", "升级后可享").put("centerContent", "账户资金安全由保险公司承保")
                            .put("centerItems", items()).put("upgradeUrl", "iqiyi://plus/upgrade?page=upgrade&jumptocardinfo=0")
                            .put("popItemOneContent", "零钱宝是钱包的活期理财账户，转入即可享受收益。")
                            .put("popItemTwoContent", "升级需完成实名认证并绑定一张本人储蓄卡。"));
        }
        return home.put("upgradeStatus", "0").put("buttonTexts", new JSONArray().put("转出").put("转入"))
                .put("upgradedInfo", new JSONObject().put("totalMoneyTitle", "总金额(元)").put("totalMoney", yuan(account[1]))
                        .put("totalProfit", yuan(account[2])).put("totalProfitContent", "累计收益(元)")
                        .put("totalVip", "0").put("totalVipContent", "已兑会员(天)").put("animationFlag", "0")
                        .put("centerItems", items()).put("centerExtra", "昨日收益 " + yuan(account[3]) + "元")
                        .put("popItemOneContent", "零钱宝是钱包的活期理财账户，转入即可享受收益。")
                        .put("popItemThreeContent", "收益每日计算，次日到账。").put("popItemFourContent", "转出当日到账。"));
    }

    private static JSONObject interest(long[] account) throws Exception {
        JSONObject page = new JSONObject().put("code", "SUC00000").put("title", "零钱宝活期")
                .put("moreItemOne", "转入即可享受收益。").put("moreItemThree", "收益每日计算，次日到账。");
        JSONArray products = new JSONArray().put(new JSONObject().put("title", "七日年化").put("content", "2.35%").put("subContent", "随存随取"));
        if (account == null || account[1] == 0) {
            return page.put("interestType", "0").put("trackStatus", "0").put("noRecordInfo", new JSONObject().put("title", "零钱宝活期")
                    .put("subTitle", "七日年化{2.35%}").put("headerTitles", new JSONArray().put("转入")).put("headerSubTitles", new JSONArray().put("1元起存"))
                    .put("centerItems", products).put("buttonText", "转入").put("footerTip", "资金由合作银行{全程监管}"));
        }
        return page.put("interestType", "1").put("trackStatus", "1").put("recordedInfo", new JSONObject()
                .put("totalMoneyTitle", "总金额(元)").put("totalMoney", yuan(account[1])).put("headerContent", "七日年化 2.35%")
                .put("firstLabel", "昨日收益(元)").put("firstValue", "{" + yuan(account[3]) + "}").put("firstTip", "昨日计入的收益")
                .put("secondLabel", "累计收益(元)").put("secondValue", "{" + yuan(account[2]) + "}").put("secondTip", "开通以来的收益")
                .put("moneyHelpContent", "总金额含未到账的收益。").put("profitHelpContent", "收益每日计算，次日到账。")
                .put("centerItems", products).put("firstButtonText", "转出").put("secondButtonText", "转入").put("footerTip", ""));
    }

    private static JSONObject profit(long[] account) throws Exception {
        JSONObject page = new JSONObject().put("code", "SUC00000").put("title", "会员收益计划").put("popItemOneContent", "收益可兑换黄金会员。");
        JSONArray questions = new JSONArray().put(new JSONObject().put("question", "收益如何兑换？").put("answer", "满30天自动兑换黄金会员。"));
        JSONArray products = new JSONArray().put(new JSONObject().put("content", "每日计息，收益兑换会员").put("iconUrl", ""));
        if (account == null || account[0] == 0) {
            return page.put("status", "0").put("trackStatus", "0")
                    .put("noRecordInfo", new JSONObject().put("moneyTitle", "起投金额").put("moneyContent", "1元")
                            .put("profitTitle", "预期收益").put("profitContent", "黄金会员").put("vipTitle", "兑换：").put("vipContent", "满30天")
                            .put("buttonText", "转入").put("footerTip", ""))
                    .put("introInfo", new JSONObject().put("productTitle", "产品介绍").put("products", products)
                            .put("ruleTitle", "规则").put("rules", new JSONArray().put("收益每日计算。")).put("ruleFoldFlag", "0")
                            .put("questionTitle", "常见问题").put("questions", questions).put("questionFoldFlag", "1"));
        }
        return page.put("status", "1").put("trackStatus", "1").put("profitInfo", new JSONObject().put("iconUrl", "")
                .put("totalMoneyTitle", "总金额(元)").put("totalMoney", yuan(account[1]))
                .put("totalProfitTitle", "累计收益(元)").put("totalProfit", yuan(account[2]))
                .put("yesterdayProfitTitle", "昨日收益(元)").put("yesterdayProfit", yuan(account[3]))
                .put("percentTitle", "七日年化").put("percent", "2.35%").put("productTitle", "产品介绍").put("products", products)
                .put("entries", new JSONArray()).put("questionTitle", "常见问题").put("questions", questions).put("questionFoldFlag", "1")
                .put("buttonTextOne", "转出").put("buttonTextTwo", "转入").put("footerContent", ""));
    }

    private static long cents(Map<String, String> params, String key) {
        try {
            return Long.parseLong(params.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The withdrawal fee of the interest plan: 0.1% of the amount, at least 1 cent. */
    private static long fee(long amount) {
        // For example, 150000 cents gives a fee of 150, while 500 cents gives 0 by integer
        // division, raised to the 1-cent minimum.
        return Math.max(1, amount / 1000);
    }

    private static JSONObject transferPage(long[] account, String[] card, boolean withdraw) throws Exception {
        if (account == null || account[0] == 0 || card == null) {
            return new JSONObject().put("code", "ERR00001").put("msg", "请先升级零钱宝并绑定银行卡");
        }
        JSONObject protocol = new JSONObject().put("name", "零钱宝服务协议").put("url", "https://pay.example/plus/protocol.html")
                .put("checked", "1");
        JSONArray products = new JSONArray().put(new JSONObject().put("accountId", "10001").put("accountName", "零钱宝活期")
                .put("accountDesc", "随存随取").put("desc", "七日年化2.35%").put("productType", "10001").put("defaultFlag", "1")
                .put("selected", "1").put("moneyHint", withdraw ? "最多可转出" + yuan(account[1]) + "元" : "1元起存")
                .put("minAmount", 100).put("maxAmount", 5000000).put("minAmountTip", "最低转入1元")
                .put("balance", account[1]).put("totalAmount", account[1]).put("protocol", protocol));
        return new JSONObject().put("code", "SUC00000").put("detail", new JSONObject().put("pageTitle", withdraw ? "转出" : "转入")
                .put("bankName", card[0]).put("bankIcon", "").put("cardTail", card[1]).put("mobile", card[2])
                .put("accountSwitch", "1").put("accountName", products).put("pwdSet", "1")
                .put("predictTitle", "预计手续费").put("predictSubTitle", "手续费(元)").put("predictDefault", 0).put("predictTotal", 0));
    }

    private JSONObject recharge(String uid, long[] account, Map<String, String> params) throws Exception {
        long fee = cents(params, "fee");
        if (account == null || !cards.containsKey(uid)) {
            return new JSONObject().put("code", "ERR00001").put("msg", "请先升级零钱宝并绑定银行卡");
        }
        if (fee < 100 || fee > 5000000) {
            return new JSONObject().put("code", "ERR00003").put("msg", "转入金额需在1元至50000元之间");
        }
        String trade = "R" + nextTrade.getAndIncrement();
        recharges.put(uid, new String[]{String.valueOf(fee), trade});
        return new JSONObject().put("code", "SUC00000").put("smsFlag", "1").put("smsKey", "k-" + trade).put("smsTradeNo", trade);
    }

    private static JSONObject predict(Map<String, String> params) throws Exception {
        long amount = cents(params, "fee");
        if (amount <= 0) {
            return new JSONObject().put("code", "ERR00003").put("msg", "金额有误");
        }
        return new JSONObject().put("code", "SUC00000").put("predictFee", fee(amount)).put("totalFee", fee(amount))
                .put("ruleTitle", "手续费规则").put("rules", new JSONArray().put("转出金额的0.1%，最低0.01元"));
    }

    private JSONObject withdraw(String uid, long[] account, Map<String, String> params) throws Exception {
        long amount = cents(params, "amount");
        if (account == null || amount <= 0 || amount > account[1]) {
            return new JSONObject().put("code", "ERR00004").put("msg", "转出金额超过可转出余额");
        }
        // The balance is not lowered here. A later withdrawal replaces the kept one and is checked
        // against the same full balance.
        withdrawals.put(uid, new long[]{amount, cents(params, "fee")});
        return new JSONObject().put("code", "PEND0001").put("msg", "转出申请已提交，等待银行处理");
    }

    /** The plus host's transfer page (recharge, or withdraw): the card, the limits in cents, the balance. */
    private JSONObject transferInfo(String uid, long[] account, boolean withdraw) throws Exception {
        String[] card = cards.get(uid);
        if (account == null || account[0] == 0 || card == null) {
            return new JSONObject().put("code", "ERR00001").put("msg", "请先升级零钱宝并绑定银行卡");
        }
        return new JSONObject().put("code", "SUC00000").put("bankName", card[0]).put("cardNumLast", card[1]).put("mobile", card[2])
                .put("rechargeLimit", 5000000).put("withdrawTip", "转出资金将于1-3个工作日到账")
                .put("amountHint", withdraw ? "最多可转出" + yuan(account[1]) + "元" : "1元起存").put("balance", account[1])
                .put("retainAmount", 0).put("retainText", "").put("hasPwd", passwords.containsKey(uid) ? "1" : "0");
    }

    /** The older page names no amount until it confirms: the bank's SMS code is asked for, the recharge kept unpaid. */
    private JSONObject transferRecharge(String uid, long[] account) throws Exception {
        if (account == null || !cards.containsKey(uid)) {
            return new JSONObject().put("code", "ERR00001").put("msg", "请先升级零钱宝并绑定银行卡");
        }
        String trade = "R" + nextTrade.getAndIncrement();
        recharges.put(uid, new String[]{"", trade});
        return new JSONObject().put("code", "SUC00000").put("verifyType", 1).put("smsKey", "k-" + trade).put("smsTradeNo", trade)
                .put("smsTip", cards.get(uid)[2]);
    }

    private static final String EXIT_TIP = "只差一步即可完成升级，确定放弃吗？";

    private JSONObject upgradeInfo(String uid, long[] account, Map<String, String> params) throws Exception {
        if (account != null && account[0] == 1) {
            return new JSONObject().put("code", "ERR00006").put("msg", "零钱宝已升级");
        }
        if ("2".equals(params.get("step"))) {
            return upgrades.containsKey(uid) ? bankStep(params.get("authcookie")).put("code", "SUC00000")
                    : new JSONObject().put("code", "ERR00007").put("msg", "请先完成实名认证");
        }
        String[] identity = identities.getOrDefault(uid, new String[]{"", ""});
        JSONArray protocols = new JSONArray().put(new JSONObject().put("title", "《零钱宝服务协议》").put("url", "https://pay.example/plus/protocol.html"))
                .put(new JSONObject().put("title", "《基金销售服务协议》").put("url", "https://pay.example/plus/fund.html"));
        return new JSONObject().put("code", "SUC00000").put("realName", identity[0]).put("idNumber", identity[1])
                .put("nameTip", "姓名说明:请填写本人身份证上的姓名").put("protocols", protocols)
                .put("tips", "升级需完成实名认证并绑定本人储蓄卡;一张身份证只能升级一个零钱宝").put("exitTip", EXIT_TIP);
    }

    /** The bank step: the user's bound debit cards and the fields' help. */
    private JSONObject bankStep(String authCookie) throws Exception {
        JSONArray bound = bankCards.cardsOf(authCookie), debit = new JSONArray();
        for (int i = 0; i < bound.length(); i++) {
            JSONObject card = bound.getJSONObject(i);
            if ("储蓄卡".equals(card.optString("card_type"))) {
                debit.put(new JSONObject().put("cardId", card.optString("card_id")).put("bankCode", card.optString("bank_code"))
                        .put("bankName", card.optString("bank_name")).put("cardNumLast", card.optString("card_num_last")));
            }
        }
        return new JSONObject().put("bankTitle", "请绑定本人储蓄卡").put("bankTip", "支持银行:招商银行、工商银行的储蓄卡")
                .put("bankList", debit).put("mobile", "").put("protocolTitle", "转入资金由合作银行全程监管")
                .put("protocolUrl", "手机号说明:请填写办卡时在银行预留的手机号").put("exitTip", EXIT_TIP);
    }

    private static JSONObject wrong(String errorType, String message) throws Exception {
        return new JSONObject().put("code", "SUC00000").put("status", 2).put("errorType", errorType).put("errorMsg", message);
    }

    /** Whether the 18-character ID number's last character is its check digit. */
    private static boolean validId(String id) {
        if (!id.matches("[0-9]{17}[0-9Xx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JSONObject verifyName(String uid, Map<String, String> params) throws Exception {
        String name = params.getOrDefault("real_name", "").trim(), id = params.getOrDefault("id_no", "");
        String[] identity = identities.get(uid);
        if (name.isEmpty() || identity != null && !identity[0].equals(name)) {
            return wrong("1", "姓名与身份信息不一致");
        }
        if (identity != null ? !identity[1].equalsIgnoreCase(id) : !validId(id)) {
            return wrong("2", "证件号码有误");
        }
        upgrades.put(uid, new String[]{name, id, "", "", "", "", "", "", "", ""});
        return bankStep(params.get("authcookie")).put("code", "SUC00000").put("status", 1);
    }

    private static JSONObject cardBin(String cardNum) throws Exception {
        for (String[] bin : BankCards.BINS) {
            if (cardNum.startsWith(bin[0])) {
                return "储蓄卡".equals(bin[3]) ? new JSONObject().put("code", "SUC00000").put("bankCode", bin[1]).put("bankName", bin[2])
                        .put("cardType", bin[3]) : new JSONObject().put("code", "ERR00009").put("errorMsg", "零钱宝仅支持储蓄卡");
            }
        }
        return new JSONObject().put("code", "ERR00009").put("errorMsg", "暂不支持该银行卡");
    }

    private JSONObject upgradeSms(String uid, Map<String, String> params) throws Exception {
        String[] upgrade = upgrades.get(uid);
        if (upgrade == null) {
            return new JSONObject().put("code", "ERR00007").put("msg", "请先完成实名认证");
        }
        String mobile = params.getOrDefault("reg_mobile", upgrade[6]);
        if (!"2".equals(params.get("action_type"))) {
            String cardId = params.getOrDefault("card_id", ""), cardNum = params.getOrDefault("card_num", "");
            JSONObject card = null;
            JSONArray bound = bankCards.cardsOf(params.get("authcookie"));
            for (int i = 0; i < bound.length(); i++) {
                if (!cardId.isEmpty() && cardId.equals(bound.getJSONObject(i).optString("card_id"))) card = bound.getJSONObject(i);
            }
            if (card == null && (cardNum.length() < 16 || !"SUC00000".equals(cardBin(cardNum).getString("code")))) {
                return wrong("1", "银行卡号有误，请重新输入");
            }
            if (!mobile.matches("1[0-9]{10}")) {
                return wrong("2", "手机号有误，请重新输入");
            }
            JSONObject bin = card == null ? cardBin(cardNum) : null;
            upgrade[2] = cardId;
            upgrade[3] = card == null ? bin.getString("bankCode") : card.optString("bank_code");
            upgrade[4] = card == null ? bin.getString("bankName") : card.optString("bank_name");
            upgrade[5] = card == null ? cardNum.substring(cardNum.length() - 4) : card.optString("card_num_last");
            upgrade[8] = "U" + nextTrade.getAndIncrement();
            upgrade[7] = "k-" + upgrade[8];
        } else if (!upgrade[7].equals(params.get("sms_key")) || !upgrade[8].equals(params.get("sms_trade_no"))) {
            return new JSONObject().put("code", "ERR00007").put("msg", "请重新获取验证码");
        }
        upgrade[6] = mobile;
        // Each request makes a new zero-padded six-digit code that replaces the earlier one, so
        // only the latest code passes upgrade(). A resend (action_type 2) keeps the card, key and
        // trade number and may change the mobile.
        upgrade[9] = String.format(java.util.Locale.US, "%06d", new java.security.SecureRandom().nextInt(1000000));
        smsInbox.put(mobile, upgrade[9]);
        return new JSONObject().put("code", "SUC00000").put("status", 1).put("smsKey", upgrade[7]).put("smsTradeNo", upgrade[8])
                .put("mobile", mobile);
    }

    private JSONObject upgrade(String uid, long[] account, Map<String, String> params) throws Exception {
        String[] upgrade = upgrades.get(uid);
        if (upgrade == null || upgrade[9].isEmpty() || !upgrade[7].equals(params.get("sms_key"))
                || !upgrade[8].equals(params.get("sms_trade_no"))) {
            return new JSONObject().put("code", "ERR00007").put("description", "验证信息已失效，请重新绑定银行卡").put("upgradeResult", 2);
        }
        if (!upgrade[9].equals(params.get("sms_code"))) {
            return new JSONObject().put("code", "ERR00005").put("msg", "验证码错误").put("description", "短信验证码有误，请重新输入")
                    .put("upgradeResult", 0).put("smsRetry", "1");
        }
        upgrades.remove(uid);
        registerIdentity(uid, upgrade[0], upgrade[1]);
        // An account that was opened but not upgraded keeps its balance and profits. Without an
        // account, the upgraded one starts at zero.
        openAccount(uid, true, account == null ? 0 : account[1], account == null ? 0 : account[2], account == null ? 0 : account[3]);
        bindCard(uid, upgrade[4], upgrade[5], upgrade[6]);
        return new JSONObject().put("code", "SUC00000").put("title", "升级成功").put("description", "转入零钱宝即可享受收益")
                .put("checkTitle", "开启收益提醒").put("checkStatus", 1).put("upgradeResult", 0).put("iconUrl", "")
                .put("isWalletNewUser", passwords.containsKey(uid) ? "1" : "0").put("smsRetry", "0");
    }
}
