package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/**
 * Stand-in for the native core's programs manager (JNI, the maker's, can't be had; see PumaPlayer):
 * no native library loads here, so the manager it creates refuses every call with
 * ProgramsManagerInvalidException, and no video is preloaded.
 */
public class ProgramsManager {

    public static IMctoProgramsManager CreateMctoProgramsManager(IMctoProgramsManagerHandler handler) {
        return new IMctoProgramsManager() {
            @Override
            public void SetMax(int max) throws ProgramsManagerInvalidException {
                throw notLoaded();
            }

            @Override
            public void Login(MctoPlayerUserInfo userInfo) throws ProgramsManagerInvalidException {
                throw notLoaded();
            }

            @Override
            public void PushFront(MctoPlayerMovieParams params) throws ProgramsManagerInvalidException {
                throw notLoaded();
            }

            @Override
            public void Delete(MctoPlayerMovieParams params) throws ProgramsManagerInvalidException {
                throw notLoaded();
            }

            @Override
            public String GetStatus() throws ProgramsManagerInvalidException {
                throw notLoaded();
            }
        };
    }

    public static void DestoryMctoProgramsManager(IMctoProgramsManager manager) {
    }

    private static ProgramsManagerInvalidException notLoaded() {
        return new ProgramsManagerInvalidException("native programs manager not loaded");
    }
}
