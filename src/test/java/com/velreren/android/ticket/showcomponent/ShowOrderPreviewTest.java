package com.velreren.android.ticket.showcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import com.velreren.android.ticket.showcomponent.databinding.OrderConfirmationBinding;
import com.velreren.android.ticket.showcomponent.detail.ShowOrderConfirmationPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The show order preview job: the confirmation presenter, bound to its layout as its screen binds it and
 * started by the screen's own intent, shows the ticket and its price as the ticket server prices them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderPreviewTest {

    @Test
    public void previewShowsTheTicketAndItsPriceForTheCount() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowNavigator.openOrderConfirmation(caller, "3001", "30011", "300112", 2);
        Activity screen = Robolectric.buildActivity(Activity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        OrderConfirmationBinding binding = new OrderConfirmationBinding(null,
                LayoutInflater.from(screen).inflate(ShowComponentResources.Layout2.show_order_confirmation, null));
        new ShowOrderConfirmationPresenter(screen).bindView(binding);
        // taps on the total and on pay before the order has loaded do nothing
        binding.executePendingBindings();
        binding.getRoot().findViewById(ShowComponentResources.Id.show_order_confirmation_bottom_pay_all_price_rela).performClick();
        binding.getRoot().findViewById(ShowComponentResources.Id.show_order_confirmation_bottom_pay_ok_rela).performClick();
        for (int i = 0; i < 3000 && binding.topPriceDesText.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Balcony", binding.topPriceDesText.getText().toString());
        assertEquals("2张80/张", binding.topPriceText.getText().toString());
        assertEquals("160", binding.bottomPayPriceText.getText().toString());
    }
}
