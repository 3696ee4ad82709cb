/*
 * Hosts a Flutter page, selected by the route name "show_purchase_strategy", inside the Flutter
 * base activity. Native code answers only the "openUrl" method call from Dart. For that call it
 * reports an analytics click chosen by the "pb" argument and then hands the "url" argument to
 * MapNavigator.
 */
package com.velreren.android.ticket.showcomponent.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.flutter.TkBaseFlutterActivity;
import com.velreren.android.ticket.utils.MapNavigator;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class TicketGrabbingStrategyActivity extends TkBaseFlutterActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TicketGrabbingStrategyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "抢票攻略";
    }

    @Override
    protected String getRouteName() {
        return "show_purchase_strategy";
    }

    @Override
    protected void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Calls with any other method name are not handled here.
        if (TextUtils.equals(call.method, "openUrl")) {
            String url = (String) call.argument("url");
            String pb = (String) call.argument("pb");
            // Example: pb "predose_b1_r1" reports B1R1 and "predose_b1_r2" reports B1R2. Any other
            // value, or null since TextUtils.equals accepts null, reports nothing but still
            // navigates.
            if (TextUtils.equals(pb, "predose_b1_r1")) {
                PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getPreDoseB1R1());
            } else if (TextUtils.equals(pb, "predose_b1_r2")) {
                PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getPreDoseB1R2());
            }
            // Navigation happens for every openUrl call, after any report, with the url cast from
            // the argument as given.
            MapNavigator.navigate(this, url);
        }
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getPreDoseRoot();
    }
}
