/*
 * Turns the cashier/info JSON into a CashierInfoResponse whose data is a QiDouPayInfo or a
 * CashierInfo, chosen by the data object's cashier_type. Both branches copy code and message from
 * the top level and read every other field from data. Two static helpers build the amount options
 * and the pay types; AccountDataParser also uses the option helper. The helpers always return a
 * list, skipping array entries that are not objects.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.paywidget.paytype.model.PayType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads cashier/info: a data block whose cashier_type is "qidou" becomes a {@link QiDouPayInfo},
 * any other a {@link CashierInfo}; both carry the answer's code and message.
 */
public class CashierInfoParser extends PayBaseParser {

    @Override
    public PayBaseModel parse(JSONObject json) {
        CashierInfoResponse response = new CashierInfoResponse();
        JSONObject data = readObj(json, "data");
        // With no data object, cashierType and data stay null and code and message are not read,
        // so callers must handle a null data.
        if (data == null) {
            return response;
        }
        response.cashierType = readString(data, "cashier_type");
        // Only the exact string "qidou" selects this branch; any other value, including a missing
        // one, builds a CashierInfo.
        if ("qidou".equals(response.cashierType)) {
            QiDouPayInfo info = new QiDouPayInfo();
            info.code = readString(json, "code");
            info.message = readString(json, "message");
            info.cashierType = response.cashierType;
            info.subTitle = readString(data, "sub_title");
            info.amountText = readString(data, "amount_text");
            info.phonePayFlag = readInt(data, "phone_pay_flag");
            info.tips = new ArrayList<>();
            JSONArray tips = data.optJSONArray("tips");
            // optString turns each entry into text; a missing tips array leaves the list empty.
            for (int i = 0; tips != null && i < tips.length(); i++) {
                info.tips.add(tips.optString(i));
            }
            info.options = parseOptions(data.optJSONArray("options"));
            info.payTypes = parsePayTypes(data.optJSONArray("pay_types"));
            JSONObject limit = readObj(data, "amount_limit");
            if (limit != null) {
                info.amountLimit = new QiDouPayInfo.AmountLimit();
                info.amountLimit.min = readInt(limit, "min");
                info.amountLimit.max = readInt(limit, "max");
            }
            JSONObject promotion = readObj(data, "promotion");
            if (promotion != null) {
                info.promotion = new QiDouPayInfo.Promotion();
                info.promotion.id = readString(promotion, "id");
            }
            response.data = info;
        } else {
            CashierInfo info = new CashierInfo();
            info.code = readString(json, "code");
            info.message = readString(json, "message");
            info.cashierType = response.cashierType;
            info.subject = readString(data, "subject");
            // optLong gives 0 for a missing or non-numeric fee, so price becomes 0 and is never
            // left null.
            info.price = data.optLong("fee");
            // optLong also accepts a numeric string, so "90" becomes 90; a missing value gives 0.
            info.remainSeconds = data.optLong("remain_seconds");
            info.noExpire = readString(data, "no_expire");
            info.cancelTip = readString(data, "cancel_tip");
            info.payTypes = parsePayTypes(data.optJSONArray("pay_types"));
            // extraInfo is created whenever the key exists, even when its value is JSON null;
            // without the key it stays null.
            if (data.has("extra_info")) {
                info.extraInfo = new CashierInfo.ExtraInfo();
                info.extraInfo.data = readString(data, "extra_info");
            }
            response.data = info;
        }
        return response;
    }

    /**
     * Package-private so AccountDataParser can use it; a null array gives an empty list.
     */
    static ArrayList<PayOption> parseOptions(JSONArray array) {
        ArrayList<PayOption> options = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PayOption option = new PayOption();
            // index counts only the kept options, not positions in the JSON array: for [{...}, 5,
            // {...}] the two options get index 0 and 1.
            option.index = options.size();
            option.amount = PayBaseModel.readString(item, "amount");
            option.payType = PayBaseModel.readString(item, "pay_type");
            option.promotion = PayBaseModel.readString(item, "promotion");
            option.defaultFlag = PayBaseModel.readString(item, "default_flag");
            option.custom = PayBaseModel.readBoolean(item, "custom");
            options.add(option);
        }
        return options;
    }

    /**
     * Builds pay types in array order; sort is read here but does not change that order.
     */
    private static ArrayList<PayType> parsePayTypes(JSONArray array) {
        ArrayList<PayType> payTypes = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PayType payType = new PayType();
            payType.payType = PayBaseModel.readString(item, "pay_type");
            payType.name = PayBaseModel.readString(item, "name");
            payType.iconUrl = PayBaseModel.readString(item, "icon_url");
            payType.defaultFlag = PayBaseModel.readString(item, "default_flag");
            // A missing fold_flag reads as "0".
            payType.foldFlag = PayBaseModel.readStringOrDefault(item, "fold_flag", "0");
            payType.sort = PayBaseModel.readInt(item, "sort");
            payType.balance = PayBaseModel.readString(item, "balance");
            payType.cardId = PayBaseModel.readString(item, "card_id");
            payType.cardInfo = PayBaseModel.readString(item, "card_info");
            payType.promotion = PayBaseModel.readString(item, "promotion");
            // A missing or non-numeric off_price gives 0 and hasOff false; off_price 300 gives
            // hasOff true.
            payType.offPrice = item.optLong("off_price");
            payType.hasOff = payType.offPrice > 0;
            payType.promotionText = PayBaseModel.readString(item, "promotion_text");
            // hasPromotion is true only for a non-empty promotion_text, so "" gives false.
            payType.hasPromotion = payType.promotionText.length() > 0;
            payTypes.add(payType);
        }
        return payTypes;
    }
}
