package com.norvabex.player.programsmanager;

/**
 * Stand-in for the native programs manager's error (see ProgramsManager): the manager can't serve
 * the call.
 */
public class ProgramsManagerInvalidException extends Exception {

    public ProgramsManagerInvalidException(String message) {
        super(message);
    }
}
