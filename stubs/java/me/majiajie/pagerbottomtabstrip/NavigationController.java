// Stand-in for PagerBottomTabStrip (tracks the selected tab and reports changes)
package me.majiajie.pagerbottomtabstrip;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

public class NavigationController {
    private final PageNavigationView view;
    private final List<SimpleTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected;

    NavigationController(PageNavigationView view) {
        this.view = view;
    }

    public void addSimpleTabItemSelectedListener(SimpleTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Package-private here, unlike the library, whose NavigationController offers setSelect as a
     * public method.
     */
    void setSelect(int index) {
        if (index == selected) return;
        int old = selected;
        selected = index;
        view.showSelected(index);
        for (SimpleTabItemSelectedListener listener : listeners) listener.onSelected(index, old);
    }
}
