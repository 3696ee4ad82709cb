/*
 * Declares a per-position title lookup and an expanded-state query.
 */
package com.velreren.android.ticket.moviecomponent.provider;

public interface ItemProvider {
    String getItemTitle(int pos);
    boolean isExpanded(int pos);
}
