package org.velreren.android.corejar.player;

/** The player's side of a request it hands to another module (the paopao module) to answer. */
public interface PlayerCallback {
}
