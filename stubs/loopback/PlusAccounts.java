/*
 * Stand-in for the wallet server's "plus" savings account (pay.example/plus/...), served by
 * PayServer: it keeps each user's plus account (opened, upgraded, balance and profit in cents) and
 * builds the plus home pages from it: the home in its three states (not opened, opened but not
 * upgraded, upgraded), the interest page and the profit page, each without or with records. An
 * account is opened or upgraded when the wallet confirms it (openAccount), with the bank card it
 * was opened with (bindCard). The recharge and withdraw pages are built from the account and its
 * card; a recharge asks the bank for an SMS code and is kept unpaid (recharges): the bank is a pay
 * channel and confirms none here; a withdrawal within the balance is kept waiting for the bank
 * (withdrawals). No request here moves money or opens an account.
 */
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlusAccounts {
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
                            .put("centerItems", items()).put("upgradeUrl", "iqiyi://plus/upgrade?page=upgrade")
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
        withdrawals.put(uid, new long[]{amount, cents(params, "fee")});
        return new JSONObject().put("code", "PEND0001").put("msg", "转出申请已提交，等待银行处理");
    }
}
