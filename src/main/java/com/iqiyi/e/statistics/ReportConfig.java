/*
 * Immutable settings for one report: its id, an on/off switch, a channel, and sets of allowed
 * types, blocked types and tags.
 */
package com.iqiyi.e.statistics;

import java.util.Set;

public class ReportConfig {

    public final String id;
    public final boolean enabled;
    public final String channel;
    public final Set<String> allowedTypes;
    public final Set<String> blockedTypes;
    public final Set<String> tags;

    /**
     * The fields hold the same set objects that were passed in, so later changes to those sets
     * show through here.
     */
    public ReportConfig(String id, boolean enabled, String channel, Set<String> allowedTypes, Set<String> blockedTypes, Set<String> tags) {
        this.id = id;
        this.enabled = enabled;
        this.channel = channel;
        this.allowedTypes = allowedTypes;
        this.blockedTypes = blockedTypes;
        this.tags = tags;
    }
}
