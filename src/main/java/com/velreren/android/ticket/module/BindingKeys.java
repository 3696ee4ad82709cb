package com.velreren.android.ticket.module;

/**
 * Property ids that ObservableViewState announces through notifyPropertyChanged (as a BR class
 * would), with the numbers the generated bindings observe; 0 stays "all properties".
 */
public class BindingKeys {
    public static final int query = 39;
    public static final int enabled = 42;
    public static final int focusable = 43;
    public static final int hint = 45;
    public static final int hasHint = 46;
    public static final int loading = 47;
    public static final int text = 48;
    public static final int hasText = 49;
    public static final int visible = 50;
}
