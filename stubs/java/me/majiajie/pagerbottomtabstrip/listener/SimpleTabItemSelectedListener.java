// Stand-in for PagerBottomTabStrip (tab selection callback)
package me.majiajie.pagerbottomtabstrip.listener;

public interface SimpleTabItemSelectedListener {
    void onSelected(int index, int old);
}
