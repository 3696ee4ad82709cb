// Stand-in for the app's wrapper of the comScore streaming analytics SDK (not served); see the class comment.
package org.velreren.android.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's wrapper of the comScore streaming analytics SDK (not served): it keeps
 * what is playing (an ad or a content part, with its labels) until stop(); nothing is sent.
 */
public class ComScoreStatistics {

    private String playing;
    private int type;
    private Map<String, String> labels = new HashMap<>();

    public void playVideoAdvertisement(Map<String, String> labels, int adType) {
        play("ad", labels, adType);
    }

    public void playVideoContentPart(Map<String, String> labels, int contentType) {
        play("content", labels, contentType);
    }

    public void stop() {
        playing = null;
    }

    private void play(String what, Map<String, String> labels, int type) {
        this.playing = what;
        this.type = type;
        this.labels = labels == null ? new HashMap<String, String>() : labels;
    }
}
