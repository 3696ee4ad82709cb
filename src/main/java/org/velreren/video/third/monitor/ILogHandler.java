/*
 * Callback that receives a log text together with a label for its source.
 */
package org.velreren.video.third.monitor;

public interface ILogHandler {
    public void handle(String from ,String log);
}
