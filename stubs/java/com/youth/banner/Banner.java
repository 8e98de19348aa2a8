// Stand-in for Banner 1.4.x (looping image carousel with dots, advancing every 2 s, reporting taps by real index)
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY = 2000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (count() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(-1, -1));
        dots = new LinearLayout(context);
        int pad = dp(8);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int current = pager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && count() > 1) {
                    if (current == 0) pager.setCurrentItem(count(), false);
                    else if (current == count() + 1) pager.setCurrentItem(1, false);
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) removeCallbacks(advance);
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private int count() {
        return images.size();
    }

    /** Pages 1..n show images 0..n-1; pages 0 and n+1 repeat the last and first for looping. */
    private int toRealPosition(int position) {
        if (count() <= 1) return 0;
        return ((position - 1) % count() + count()) % count();
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        // A null list leaves the banner empty here, unlike Banner, whose setImages reads the
        // list's size and so throws.
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        removeCallbacks(advance);
        dots.removeAllViews();
        for (int i = 0; count() > 1 && i < count(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count() > 1 ? count() + 2 : count();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final int real = toRealPosition(position);
                View view = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(real), view);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(real);
                });
                container.addView(view, new ViewGroup.LayoutParams(-1, -1));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (count() > 1) {
            pager.setCurrentItem(1, false);
            showDot(0);
            postDelayed(advance, DELAY);
        }
        return this;
    }

    private void showDot(int index) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == index ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(advance);
            if (count() > 1) postDelayed(advance, DELAY);
        } else if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(advance);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(advance);
        if (count() > 1 && pager.getAdapter() != null) postDelayed(advance, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
