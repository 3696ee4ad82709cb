package com.velreren.android.ticket.binding;

/**
 * Variable ids that the list adapters hand to their item bindings through setVariable (as a BR
 * class would), with the numbers the generated bindings test for: item 56, the click listener 27
 * and the item callback 28.
 */
public class BindingKeys {
    public static final int item = 56;
    public static final int listener = 27;
    public static final int callback = 28;
}
