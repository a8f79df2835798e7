/* Stand-in for AgentWeb's DefaultWebClient (see AgentWeb.java): only the setting the app passes. */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
