package org.velreren.context.constants.player;

public class PlayerConstants {

    /** The player screen's state; SCREEN_DEFAULT is the one requests send. */
    public enum SCREEN_STATUS {
        SCREEN_DEFAULT
    }
}
