package org.velreren.android.corejar.factory;

/** The kinds of client a play record can come from, with the id the record carries. */
public enum TerminalFactory {
    IPHONE_CLIENT(1);

    public final int id;

    TerminalFactory(int id) {
        this.id = id;
    }
}
