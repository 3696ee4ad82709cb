package com.coloros.mcssdk.d;

import java.util.List;

import com.coloros.mcssdk.e.e_2;

/**
 * Stand-in for the OPPO (ColorOS) push SDK (vendor host, not served; its names are kept as the callers spell them): the callback of register,
 * unregister, alias, tag, status and push-time requests (response code first, 0 = success).
 */
public class b_2 {
    public void a(int responseCode, String registerId) {
    }

    public void a(int responseCode) {
    }

    public void a(int responseCode, List<e_2> items) {
    }

    public void b(int responseCode, List<e_2> items) {
    }

    public void c(int responseCode, List<e_2> items) {
    }

    public void g(int responseCode, List<e_2> items) {
    }

    public void h(int responseCode, List<e_2> items) {
    }

    public void i(int responseCode, List<e_2> items) {
    }

    public void a(int responseCode, int status) {
    }

    public void b(int responseCode, int status) {
    }

    public void b(int responseCode, String result) {
    }
}
