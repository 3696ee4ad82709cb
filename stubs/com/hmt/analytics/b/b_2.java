// Stand-in for the HMT analytics SDK's send callback (not served); see the class comment.
package com.hmt.analytics.b;

/** Stand-in (HMT analytics SDK): the agent's send callback. */
public interface b_2 {
    void preSend(String data);

    void sendSuccess(String data);

    void sendFail(String data, int code);
}
