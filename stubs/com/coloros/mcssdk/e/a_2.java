package com.coloros.mcssdk.e;

/**
 * Stand-in for the OPPO (ColorOS) push SDK (vendor host, not served; its names are kept as the callers spell them): one kind of delivered message; a()
 * gives its content.
 */
public class a_2 {
    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    public String a() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
