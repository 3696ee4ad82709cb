// Stand-in for the HMT analytics SDK's HVT result callback (not served); see the class comment.
package com.hmt.analytics.b;

/** Stand-in (HMT analytics SDK): the HVT agent's result callback, 0 = sent. */
public interface c_2 {
    void callback(int code);
}
