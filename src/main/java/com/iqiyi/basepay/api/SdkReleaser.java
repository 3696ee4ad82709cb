/*
 * Static hook forwarding release to a Releaser; without one it does nothing.
 */
package com.iqiyi.basepay.api;

public class SdkReleaser {

    private static Releaser releaser;

    public static void release(){
        if (releaser !=null){
            releaser.release();
        }
    }
}
