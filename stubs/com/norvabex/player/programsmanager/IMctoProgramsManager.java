package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/**
 * Stand-in for the native programs manager's queue of videos to preload (see ProgramsManager).
 */
public interface IMctoProgramsManager {

    void SetMax(int max) throws ProgramsManagerInvalidException;

    void Login(MctoPlayerUserInfo userInfo) throws ProgramsManagerInvalidException;

    void PushFront(MctoPlayerMovieParams params) throws ProgramsManagerInvalidException;

    void Delete(MctoPlayerMovieParams params) throws ProgramsManagerInvalidException;

    String GetStatus() throws ProgramsManagerInvalidException;
}
