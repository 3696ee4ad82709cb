package com.iqiyi.video.qyplayersdk.vplay;

import com.iqiyi.video.qyplayersdk.vplay.bigcore.BigCoreVPlayHolder;
import com.iqiyi.video.qyplayersdk.vplay.syscore.SysCoreVPlayHolder;

/**
 * Picks the VPlay request for a core type: 4 (system core) asks the system core's VPlay, every
 * other type (1 big core, 5 simplified big core) the big core's.
 */
final class VPlayFactory {

    private VPlayFactory() {
    }

    static IVPlay create(int vplayType) {
        if (vplayType == 4) {
            return new SysCoreVPlayHolder();
        }
        return new BigCoreVPlayHolder();
    }
}
