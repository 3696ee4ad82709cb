package org.velreren.video.dlanmodule;

/**
 * What the cast (DLNA) module hands a player so that the player can ask it to act or answer.
 */
public interface IPlayerCallBack {

    Object onPlayerCallback(int action, int playerHashCode, Object... args);
}
