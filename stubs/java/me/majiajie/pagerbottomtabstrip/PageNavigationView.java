// Stand-in for PagerBottomTabStrip (a bottom bar of equal-width icon-over-label tabs)
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends FrameLayout {
    private static final int COLOR_CHECKED = 0xFFFF8F00, COLOR_NORMAL = 0xFF999999;
    private final List<int[]> icons = new ArrayList<>();
    private final LinearLayout bar;

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(-1, -1));
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    void showSelected(int index) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) bar.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(icons.get(i)[i == index ? 1 : 0]);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? COLOR_CHECKED : COLOR_NORMAL);
        }
    }

    public class MaterialBuilder {
        private final List<Object[]> items = new ArrayList<>();

        public MaterialBuilder addItem(int drawable, int checkedDrawable, String title) {
            items.add(new Object[]{drawable, checkedDrawable, title});
            return this;
        }

        public NavigationController build() {
            final NavigationController controller = new NavigationController(PageNavigationView.this);
            bar.removeAllViews();
            icons.clear();
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.size(); i++) {
                icons.add(new int[]{(Integer) items.get(i)[0], (Integer) items.get(i)[1]});
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(LinearLayout.VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(size, size));
                TextView label = new TextView(getContext());
                label.setText((String) items.get(i)[2]);
                label.setTextSize(12);
                tab.addView(label);
                final int index = i;
                tab.setOnClickListener(v -> controller.setSelect(index));
                bar.addView(tab, new LinearLayout.LayoutParams(0, -1, 1));
            }
            showSelected(0);
            return controller;
        }
    }
}
