/* Stand-in for AgentWeb (com.just.agentweb, not served here): only the members the app calls, over a plain WebView. */
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {}

    /** What to do with a link that another app opens. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
