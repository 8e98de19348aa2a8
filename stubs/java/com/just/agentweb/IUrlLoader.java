// Stand-in for AgentWeb 4.x (loads a URL into the WebView)
package com.just.agentweb;

public interface IUrlLoader {
    /**
     * AgentWeb's IUrlLoader also offers reload, header and post variants; this stub has only
     * loadUrl.
     */
    void loadUrl(String url);
}
