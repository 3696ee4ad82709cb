/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.velreren.android.ticket.network.bean.me;

public class SigninSwitchPush {
}
