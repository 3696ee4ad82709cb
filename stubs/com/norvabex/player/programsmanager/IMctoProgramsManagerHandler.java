package com.norvabex.player.programsmanager;

/**
 * Stand-in for the native programs manager's callbacks (see ProgramsManager), each with the
 * program's JSON.
 */
public interface IMctoProgramsManagerHandler {

    void OnProgramPreloaded(String programJson);

    void OnProgramPushed(String programJson);

    void OnProgramPlaying(String programJson);

    void OnProgramDeleted(String programJson);
}
