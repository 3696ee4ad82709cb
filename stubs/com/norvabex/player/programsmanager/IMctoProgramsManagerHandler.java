package com.norvabex.player.programsmanager;

/**
 * Stand-in for the native programs manager's callbacks (see ProgramsManager), each with the
 * program's JSON.
 */
public interface IMctoProgramsManagerHandler {

    void OnProgramPreloaded(String s);

    void OnProgramPushed(String s);

    void OnProgramPlaying(String s);

    void OnProgramDeleted(String s);
}
