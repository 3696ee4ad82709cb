package org.velreren.video.module.qypage.exbean;

/**
 * Type of the "qypage" module API (IQYPageApi).
 */
public interface IImageMaxAdPlayerController {
}
