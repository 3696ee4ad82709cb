package org.velreren.context.mode;

import java.io.Serializable;

/**
 * The area the app serves and the language it shows; other processes get it from the main process
 * through QyContextProvider ("areamode").
 */
public class AreaMode implements Serializable {

    public enum Mode {
        ZH, TW
    }

    public enum Lang {
        CN, TW, HK
    }

    private final Mode mode;
    private final Lang sysLang;

    public AreaMode(Mode mode, Lang sysLang) {
        this.mode = mode;
        this.sysLang = sysLang;
    }

    public Mode getMode() {
        return mode;
    }

    public Lang getSysLang() {
        return sysLang;
    }
}
