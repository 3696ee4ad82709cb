package com.velreren.financesdk.forpay.bankcard.model;

/**
 * The card chooser's "add a card" row.
 */
public class AddCardItem {
}
