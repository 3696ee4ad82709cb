package com.coloros.mcssdk.e;

/**
 * Stand-in for the OPPO (ColorOS) push SDK (vendor host, not served; its names are kept as the callers spell them): an alias or tag of a request result.
 */
public class e_2 {
    private final String name;

    public e_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
