package com.velreren.android.ticket.resources;

/**
 * Property ids that the observable movie beans announce through notifyPropertyChanged (as a BR
 * class would). 0 stays "all properties".
 */
public class BindingKeys {
    public static final int isStored = 1;
    public static final int wantToSee = 2;
    public static final int score = 3;
}
