// Stand-in for AgentWeb 4.x (activity lifecycle forwarded to the WebView)
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
