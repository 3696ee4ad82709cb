package org.velreren.android.coreplayer.utils;

import java.io.Serializable;

/**
 * What the player hands a plugin that registers as its observer (sent in a bundle as "params").
 */
public class PlayerToPluginParams implements Serializable {

    private static final long serialVersionUID = 1L;
}
