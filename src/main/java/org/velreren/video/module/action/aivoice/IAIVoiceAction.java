package org.velreren.video.module.action.aivoice;

/**
 * The function an AI-voice command runs, carried by AIVoiceExBean.functionExecute.
 */
public interface IAIVoiceAction {
}
