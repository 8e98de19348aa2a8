// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): an open BroadcastReceiver that ignores
// what it receives (no push messages arrive here).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
