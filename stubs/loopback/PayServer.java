/*
 * Stand-in for the pay servers (pay.example cashier, vip.example VIP pay): a small HTTP server on
 * loopback that keeps the orders it is sent and answers from them. It is no pay channel, so it
 * never reports an order paid: an order stays at status 0 (unpaid) and a pay confirmation is
 * answered "not paid". Point the hosts at url() through the "net.hosts" setting.
 * The VIP cashier pages (vip.example/pay/cashier, services/autorenew) are built from its VIP
 * product list; no user has an auto-renew until a channel pays for one, so there is none to cancel; no user has coupons, and no code
 * exchanges into one.
 * The cashier pages read the partners' orders it keeps (addPartnerOrder, as a partner's back end
 * hands them over; a fun membership order is its own partner "fun" order), or ask a partner's back
 * end on loopback for an order it doesn't hold (addPartnerServer: GET URL/pay/partnerOrder?orderId=,
 * answered with the order's subject, fee in fen and whether it is paid), and the pay types it
 * offers; the QiDou account (account.example) sends no SMS and confirms no phone-bill pay. The
 * single cashier sells the content products of its own list and those handed to it
 * (addContentProduct). A VIP phone-bill order (pay/sms/send) is kept unpaid and sends no SMS: its
 * token names the order. The loan pages (pay.example/loan) list its loan products and keep each
 * user's consent to the loan service; no loan is granted here. The plus pages are PlusAccounts'.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayServer {
    private final HttpServer server;
    /** orders by order code */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    /** the users' bound bank cards */
    public final BankCards bankCards = new BankCards();
    /** the users' plus savings accounts */
    public final PlusAccounts plusAccounts = new PlusAccounts(bankCards);
    /** the pay-password services and the passport's phone codes */
    public final WalletSecurity walletSecurity = new WalletSecurity();
    /** the bank's risk check of card payments and the wallet's SMS codes */
    public final CardPayments cardPayments = new CardPayments();
    /** partner orders by "partner/partner_order_no": subject, fee (cents), cashier_type */
    private final Map<String, Map<String, String>> partnerOrders = new ConcurrentHashMap<>();
    /** content products bought once (film on demand, live show, course) by pid: title, fee (cents) */
    private final Map<String, String[]> contentProducts = new ConcurrentHashMap<>();
    /** the content products it sells from the start: pid, title, fee in cents */
    private static final String[][] CONTENT_PRODUCTS = {{"demand-1001", "The Long Voyage 点播", "600"},
            {"live-3001", "Spring Concert 直播", "1800"}, {"educate-1", "电影鉴赏课", "9900"}};
    /** the partners' back ends, by partner, that it asks about orders it doesn't hold */
    private final Map<String, String> partnerServers = new ConcurrentHashMap<>();
    /** the loan products offered (id, name, description, channel) and the users who authorized the loan service */
    private static final String[][] LOAN_PRODUCTS = {{"loan-1", "周转贷", "最高5万元，按日计息", "bank"},
            {"loan-2", "现金借款", "最快3分钟到账", "baidu"}};
    private final Map<String, String> loanAuthorizations = new ConcurrentHashMap<>();
    /** the pay types the cashier offers, in their order */
    private static final String[][] PAY_TYPES = {{"WECHATAPPV3", "微信支付"}, {"ALIPAYEASY", "支付宝"},
            {"QQWALLETAPP", "QQ钱包"}, {"CARDPAY", "银行卡"}};
    /** QiDou recharge amounts in cents, and the limits of a typed amount */
    private static final int[] QIDOU_AMOUNTS = {600, 1200, 3000, 5000, 10000};
    private static final int QIDOU_MIN = 100;
    private static final int QIDOU_MAX = 100000;
    /** VIP products: pid, name, months, price and original price in cents, auto-renew flag */
    private static final String[][] VIP_PRODUCTS = {{"vip-1m", "黄金会员 1个月", "1", "2500", "3000", "0"},
            {"vip-1m-auto", "黄金会员 连续包月", "1", "1980", "2500", "3"}, {"vip-12m", "黄金会员 12个月", "12", "24800", "30000", "0"}};
    /** the VIP pay types by pay code */
    private static final String[][] VIP_PAY_TYPES = {{"64", "微信支付"}, {"49", "支付宝"}, {"326", "Google Play"},
            {"310", "网页支付"}};
    /** the VIP types of the "all VIP types" panel: type, name, app id, secret */
    private static final String[][] VIP_TYPES = {{"1", "黄金会员", "a0226bd958843452", "lyjgv6qi67xalfyw"},
            {"7", "网球会员", "8f1952f47854f13b", "b3d2a0f3698d2cba"}};

    private PayServer() throws IOException {
        for (String[] p : CONTENT_PRODUCTS) {
            addContentProduct(p[0], p[1], Long.parseLong(p[2]));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PayServer start() throws IOException {
        return new PayServer();
    }

    /** "127.0.0.1:port", the address the net.hosts setting maps the pay hosts to */
    public String address() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** the net.hosts value that sends every pay host here */
    public String hostsSetting() {
        String a = address();
        return "pay.example=" + a + ",vip.example=" + a + ",intl.vip.example=" + a + ",account.example=" + a
                + ",wallet.example=" + a + ",passport.example=" + a;
    }

    /** Keeps a partner's order for the cashier; cashierType "qidou" makes it a QiDou recharge. */
    public void addPartnerOrder(String partner, String partnerOrderNo, String subject, long feeCents, String cashierType) {
        Map<String, String> order = new HashMap<>();
        order.put("subject", subject);
        order.put("fee", String.valueOf(feeCents));
        order.put("cashier_type", cashierType);
        order.put("create_time", String.valueOf(System.currentTimeMillis()));
        partnerOrders.put(partner + "/" + partnerOrderNo, order);
    }

    /** The partner's back end (its base URL) to ask about the partner's orders that it doesn't hold. */
    public void addPartnerServer(String partner, String url) {
        partnerServers.put(partner, url);
    }

    /** Keeps a content product that the single cashier sells by its pid. */
    public void addContentProduct(String pid, String title, long feeCents) {
        contentProducts.put(pid, new String[]{title, String.valueOf(feeCents)});
    }

    /** The loan product a user authorized the loan service for, or null. */
    public String loanAuthorization(String uid) {
        return loanAuthorizations.get(uid);
    }

    public Map<String, String> order(String orderCode) {
        return orders.get(orderCode);
    }

    public int orderCount() {
        return orders.size();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            answer = bankCards.answer(path, params);
            if (answer == null) answer = plusAccounts.answer(path, params);
            if (answer == null) answer = walletSecurity.answer(path, params);
            if (answer == null) answer = cardPayments.answer(path, params);
            if (answer == null) switch (path) {
                case "/cashier/order/submit":
                    answer = submit(params, "partner", "partner_order_no", "pay_type", "amount");
                    break;
                case "/cashier/order/check":
                    answer = check(params.get("order_code"));
                    break;
                case "/pay/dopay.action":
                    answer = doPay(params);
                    break;
                case "/payconfirm/query.action":
                    answer = confirm(params.get("orderCode"));
                    break;
                case "/cashier/info":
                    answer = cashierInfo(params);
                    break;
                case "/cashier/market":
                    answer = new JSONObject().put("code", "A00000").put("data", new JSONArray());
                    break;
                case "/services/account/data.action":
                    answer = accountData(params);
                    break;
                case "/recharge/mobilePay.action":
                    answer = mobilePay(params);
                    break;
                case "/pay/cashier/info.action":
                    answer = vipPage(params);
                    break;
                case "/pay/cashier/vipTypes.action":
                    answer = vipTypes();
                    break;
                case "/loan/products":
                    answer = loanProducts(params.get("uid"));
                    break;
                case "/loan/authorize":
                    answer = loanAuthorize(params.get("uid"), params.get("productId"));
                    break;
                case "/pay/sms/send.action":
                    answer = isEmpty(params.get("mobile")) || isEmpty(params.get("pid"))
                            ? new JSONObject().put("code", "E00001").put("message", "missing mobile or pid")
                            : new JSONObject().put("code", "A00000").put("token", newOrder(params).get("order_code"));
                    break;
                case "/pay/cashier/single.action":
                    answer = singlePage(params.get("pid"));
                    break;
                case "/pay/cashier/fun.action":
                    answer = funPage();
                    break;
                case "/pay/cashier/funOrder.action":
                    answer = funOrder(params);
                    break;
                case "/pay/cashier/funOrderCheck.action":
                    answer = check(params.get("orderNo"));
                    break;
                case "/services/autorenew/info.action":
                case "/services/autorenew/detail.action":
                    answer = autoRenew(params);
                    break;
                case "/services/autorenew/payTypes.action":
                    answer = new JSONObject().put("code", "A00000").put("payTypes", new JSONArray()
                            .put(new JSONObject().put("payType", "WECHATAPPV3DUT").put("id", "1"))
                            .put(new JSONObject().put("payType", "ALIDUTBIND").put("id", "2")));
                    break;
                case "/services/autorenew/cancelDialog.action":
                case "/services/autorenew/cancel.action":
                case "/services/autorenew/deletePayType.action":
                    answer = new JSONObject().put("code", "Q00302").put("msg", "no auto-renew to change");
                    break;
                case "/services/coupon/list.action":
                    answer = isEmpty(params.get("pid")) ? new JSONObject().put("code", "E00001")
                            : new JSONObject().put("code", "A00000").put("couponList", new JSONArray());
                    break;
                case "/services/coupon/exchange.action":
                    answer = new JSONObject().put("code", "Q00303").put("message", "券码不存在");
                    break;
                case "/services/bindPhone.action":
                    answer = isEmpty(params.get("mobile")) ? new JSONObject().put("code", "E00001")
                            : new JSONObject().put("code", "A00000").put("sign", "bind-" + params.get("uid"));
                    break;
                case "/recharge/verifyCode.action":
                    answer = new JSONObject().put("code", "Q00301").put("message", "话费支付未完成");
                    break;
                default:
                    answer = new JSONObject().put("code", "E00404").put("message", "unknown service " + path);
                    break;
            }
        } catch (Exception e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A cashier order: needs the partner, its order number and a pay type. */
    private JSONObject submit(Map<String, String> params, String... keys) throws Exception {
        for (String key : keys) {
            if (isEmpty(params.get(key)) && !"amount".equals(key)) {
                return new JSONObject().put("code", "E00001").put("message", "missing " + key);
            }
        }
        Map<String, String> order = newOrder(params);
        JSONObject data = new JSONObject().put("order_code", order.get("order_code"))
                .put("partner", params.get("partner")).put("partner_order_no", params.get("partner_order_no"))
                .put("pay_type", params.get("pay_type")).put("status", order.get("status"))
                .put("create_time", order.get("create_time"))
                .put("channel_code", params.get("pay_type"))
                .put("channel_data", "order_code=" + order.get("order_code") + "&amount=" + params.get("amount"))
                .put("business_data", new JSONObject().put("appid", "pay-stand-in")
                        .put("partnerid", params.get("partner")).put("prepayid", order.get("order_code"))
                        .put("noncestr", order.get("order_code")).put("timestamp", order.get("create_time"))
                        .put("package", "Sign=WXPay").put("sign", order.get("order_code")));
        if ("CARDPAY".equals(params.get("pay_type"))) {
            // the card-pay SDK's data: the order and the cards bound by the user who placed it
            data.put("cards", bankCards.cardsOf(params.getOrDefault("authcookie", "")));
        }
        return new JSONObject().put("code", "SUC00000").put("data", data);
    }

    private JSONObject check(String orderCode) throws Exception {
        Map<String, String> order = orderCode == null ? null : orders.get(orderCode);
        if (order == null) {
            return new JSONObject().put("code", "E00002").put("message", "order not found");
        }
        return new JSONObject().put("code", "A00000").put("data", new JSONObject()
                .put("order_code", orderCode).put("order_status", order.get("status"))
                .put("partner", order.get("partner")).put("partner_order_no", order.get("partner_order_no"))
                .put("pay_type", order.get("pay_type")).put("fee", order.get("amount")));
    }

    /** A VIP order: needs the product (pid) and the pay type. */
    private JSONObject doPay(Map<String, String> params) throws Exception {
        if (isEmpty(params.get("pid")) || isEmpty(params.get("payType"))) {
            return new JSONObject().put("code", "E00001").put("message", "missing pid or payType");
        }
        Map<String, String> order = newOrder(params);
        return new JSONObject().put("code", "A00000").put("payType", params.get("payType"))
                .put("serviceCode", params.get("serviceCode")).put("data", new JSONObject()
                        .put("orderCode", order.get("order_code")).put("url", "")
                        .put("timestamp", order.get("create_time")));
    }

    private JSONObject confirm(String orderCode) throws Exception {
        Map<String, String> order = orderCode == null ? null : orders.get(orderCode);
        if (order == null) {
            return new JSONObject().put("code", "E00002").put("msg", "order not found");
        }
        return new JSONObject().put("code", "Q00301").put("msg", "order not paid")
                .put("data", new JSONObject().put("orderCode", orderCode));
    }

    /** The loan products and whether the user has authorized the loan service (authStatus 1). */
    private JSONObject loanProducts(String uid) throws Exception {
        if (isEmpty(uid)) {
            return new JSONObject().put("code", "E00001").put("message", "请先登录");
        }
        JSONArray products = new JSONArray();
        for (String[] p : LOAN_PRODUCTS) {
            products.put(new JSONObject().put("id", p[0]).put("name", p[1]).put("description", p[2]).put("channel", p[3])
                    .put("url", "https://pay.example/loan/apply?id=" + p[0]));
        }
        boolean authorized = loanAuthorizations.containsKey(uid);
        return new JSONObject().put("code", "A00000").put("authStatus", authorized ? 1 : 0).put("authorized", authorized)
                .put("products", products).put("headerTitle", "借钱").put("headerSubtitle", "额度高 放款快")
                .put("buttonText", "选择借款产品").put("protocolName", "借款服务授权协议")
                .put("protocolUrl", "https://pay.example/loan/agreement.html").put("loanText", "同意授权并借款");
    }

    /** Records the user's consent to the loan service for an offered product. */
    private JSONObject loanAuthorize(String uid, String productId) throws Exception {
        if (isEmpty(uid)) {
            return new JSONObject().put("code", "E00001").put("message", "请先登录");
        }
        for (String[] p : LOAN_PRODUCTS) {
            if (p[0].equals(productId)) {
                loanAuthorizations.put(uid, productId);
                return new JSONObject().put("code", "A00000");
            }
        }
        return new JSONObject().put("code", "E00002").put("message", "借款产品不存在");
    }

    /** A content product's cashier page: its title, price and the VIP pay types. */
    private JSONObject singlePage(String pid) throws Exception {
        String[] product = pid == null ? null : contentProducts.get(pid);
        if (product == null) {
            return new JSONObject().put("code", "E00002").put("message", "product not found");
        }
        JSONArray payTypes = new JSONArray();
        for (String[] type : java.util.Arrays.copyOf(VIP_PAY_TYPES, 2)) {
            // WeChat and Alipay: the app store and web pay are the VIP page's only
            payTypes.put(new JSONObject().put("payType", type[0]).put("name", type[1]).put("foldFlag", "0"));
        }
        return new JSONObject().put("code", "A00000").put("pid", pid).put("title", product[0])
                .put("price", Integer.parseInt(product[1])).put("payKey", "single-" + pid).put("payTypes", payTypes);
    }

    /** A VIP type's cashier page: its products, the VIP pay types and the user; no coupon. */
    private JSONObject vipPage(Map<String, String> params) throws Exception {
        if (isEmpty(params.get("appId")) || isEmpty(params.get("vipType"))) {
            return new JSONObject().put("code", "E00001").put("msg", "missing appId or vipType");
        }
        JSONArray products = new JSONArray();
        for (String[] p : VIP_PRODUCTS) {
            products.put(new JSONObject().put("pid", p[0]).put("name", p[1]).put("amount", p[2]).put("unit", "2")
                    .put("price", Integer.parseInt(p[3])).put("originalPrice", Integer.parseInt(p[4]))
                    .put("payAmount", Integer.parseInt(p[3])).put("autoRenew", p[5])
                    .put("selected", p[0].equals(params.get("fc")) || "12".equals(p[2])));
        }
        JSONArray payTypes = new JSONArray();
        for (int i = 0; i < VIP_PAY_TYPES.length; i++) {
            payTypes.put(new JSONObject().put("payType", VIP_PAY_TYPES[i][0]).put("name", VIP_PAY_TYPES[i][1])
                    .put("sort", i).put("foldFlag", "0").put("defaultFlag", i == 0 ? "1" : "0"));
        }
        String typeName = "7".equals(params.get("vipType")) ? "网球会员" : "黄金会员";
        JSONObject user = new JSONObject().put("verified", "true");
        return new JSONObject().put("code", "A00000").put("appId", params.get("appId")).put("vipType", params.get("vipType"))
                .put("vipTypeName", typeName).put("vipCode", "vip" + params.get("vipType")).put("partnerCode", "vip")
                .put("autoRenewType", "3").put("products", products).put("payTypes", payTypes).put("userInfo", user)
                .put("privileges", new JSONArray().put(new JSONObject().put("text", "免广告")).put(new JSONObject().put("text", "会员片库")));
    }

    private JSONObject vipTypes() throws Exception {
        JSONArray types = new JSONArray();
        for (String[] t : VIP_TYPES) {
            types.put(new JSONObject().put("vipType", t[0]).put("name", t[1]).put("appId", t[2]).put("secret", t[3]));
        }
        return new JSONObject().put("code", "A00000").put("vipTypes", types);
    }

    /** The fun membership page: the same products, bought through an order in the common cashier. */
    private JSONObject funPage() throws Exception {
        JSONArray products = new JSONArray();
        for (String[] p : VIP_PRODUCTS) {
            products.put(new JSONObject().put("pid", p[0]).put("name", "趣味会员" + p[1].substring(p[1].indexOf(' ')))
                    .put("amount", Integer.parseInt(p[2]))
                    .put("unit", "2").put("price", Integer.parseInt(p[3])).put("originalPrice", Integer.parseInt(p[4])));
        }
        return new JSONObject().put("code", "A00000").put("requestId", String.valueOf(nextOrder.get()))
                .put("partner", "fun").put("title", "趣味会员").put("defaultRenewType", "3").put("products", products)
                .put("userInfo", new JSONObject().put("autoRenew", "false"));
    }

    /** No user has an auto-renew here: status 0 (not signed). */
    private JSONObject autoRenew(Map<String, String> params) throws Exception {
        if (isEmpty(params.get("uid"))) {
            return new JSONObject().put("code", "E00001").put("msg", "missing uid");
        }
        JSONObject detail = new JSONObject().put("code", "A00000").put("status", 0).put("ruleTitle", "连续包月扣费规则")
                .put("payChannels", new JSONArray()).put("supportChannels", new JSONArray());
        return new JSONObject().put("code", "A00000").put("detail", detail).put("ruleTitle", "连续包月扣费规则")
                .put("status", 0).put("payChannels", new JSONArray()).put("supportChannels", new JSONArray());
    }

    /** A fun membership order: kept, and handed to the cashier as partner "fun"'s order of the product. */
    private JSONObject funOrder(Map<String, String> params) throws Exception {
        for (String[] p : VIP_PRODUCTS) {
            if (p[0].equals(params.get("pid"))) {
                String code = newOrder(params).get("order_code");
                addPartnerOrder("fun", code, "趣味会员 " + p[1].substring(p[1].indexOf(' ') + 1), Long.parseLong(p[3]), "common");
                return new JSONObject().put("code", "A00000").put("orderNo", code);
            }
        }
        return new JSONObject().put("code", "E00001").put("message", "missing pid");
    }

    /**
     * The partner's order: as the partner's back end tells it now (its subject and fee, kept with the
     * time first asked), or as handed over; null when neither knows it or it is paid.
     */
    private Map<String, String> partnerOrder(String partner, String orderNo) throws Exception {
        String key = partner + "/" + orderNo;
        String backEnd = partnerServers.get(partner);
        if (backEnd != null && !isEmpty(orderNo)) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backEnd + "/pay/partnerOrder?orderId="
                    + java.net.URLEncoder.encode(orderNo, "UTF-8")).openConnection();
            JSONObject answer;
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            JSONObject data = answer.optJSONObject("data");
            if (data == null || data.optBoolean("paid")) {
                partnerOrders.remove(key);
                return null;
            }
            Map<String, String> known = partnerOrders.get(key);
            addPartnerOrder(partner, orderNo, data.getString("subject"), data.getLong("fee"), "common");
            if (known != null) partnerOrders.get(key).put("create_time", known.get("create_time"));
        }
        return partnerOrders.get(key);
    }

    /** A partner order's cashier page: its subject, fee and time left, or the QiDou amounts. */
    private JSONObject cashierInfo(Map<String, String> params) throws Exception {
        Map<String, String> order = partnerOrder(params.get("partner"), params.get("partner_order_no"));
        if (order == null) {
            return new JSONObject().put("code", "E00002").put("message", "order not found");
        }
        JSONArray payTypes = new JSONArray();
        for (int i = 0; i < PAY_TYPES.length; i++) {
            payTypes.put(new JSONObject().put("pay_type", PAY_TYPES[i][0]).put("name", PAY_TYPES[i][1])
                    .put("sort", i).put("fold_flag", i < 2 ? "0" : "1").put("default_flag", i == 0 ? "1" : "0"));
        }
        JSONObject data = new JSONObject().put("cashier_type", order.get("cashier_type")).put("pay_types", payTypes);
        if ("qidou".equals(order.get("cashier_type"))) {
            JSONArray options = new JSONArray();
            for (int amount : QIDOU_AMOUNTS) {
                options.put(new JSONObject().put("amount", String.valueOf(amount)));
            }
            options.put(new JSONObject().put("amount", "").put("custom", true));
            data.put("options", options).put("sub_title", order.get("subject"))
                    .put("amount_limit", new JSONObject().put("min", QIDOU_MIN).put("max", QIDOU_MAX))
                    .put("phone_pay_flag", 1);
        } else {
            long elapsed = (System.currentTimeMillis() - Long.parseLong(order.get("create_time"))) / 1000;
            data.put("subject", order.get("subject")).put("fee", Long.parseLong(order.get("fee")))
                    .put("remain_seconds", Math.max(0, 15 * 60 - elapsed));
        }
        return new JSONObject().put("code", "A00000").put("data", data);
    }

    /** The QiDou account of a user: one phone-bill item, the coin rate and the amounts. */
    private JSONObject accountData(Map<String, String> params) throws Exception {
        if (isEmpty(params.get("uid"))) {
            return new JSONObject().put("code", "E00001").put("message", "missing uid");
        }
        JSONArray options = new JSONArray();
        for (int amount : QIDOU_AMOUNTS) {
            options.put(new JSONObject().put("amount", String.valueOf(amount)).put("pay_type", "MOBILEFEE"));
        }
        return new JSONObject().put("code", "A00000").put("data", new JSONObject().put("user_id", params.get("uid"))
                .put("items", new JSONArray().put(new JSONObject().put("id", "MOBILEFEE")))
                .put("coin_rates", new JSONArray().put(new JSONObject().put("rate", 1)))
                .put("pay_options", options));
    }

    /** A phone-bill order: kept unpaid; no SMS goes out, the token names the order. */
    private JSONObject mobilePay(Map<String, String> params) throws Exception {
        if (isEmpty(params.get("mobile"))) {
            return new JSONObject().put("code", "E00001").put("message", "missing mobile");
        }
        Map<String, String> order = newOrder(params);
        return new JSONObject().put("code", "A00000").put("data", new JSONObject()
                .put("order_code", order.get("order_code")).put("token", order.get("order_code")));
    }

    private Map<String, String> newOrder(Map<String, String> params) {
        Map<String, String> order = new HashMap<>(params);
        String code = String.format("%08d", nextOrder.getAndIncrement());
        order.put("order_code", code);
        order.put("status", "0");
        order.put("create_time", String.valueOf(System.currentTimeMillis()));
        orders.put(code, order);
        return order;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(body.toString(StandardCharsets.UTF_8.name()), params);
        return params;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
