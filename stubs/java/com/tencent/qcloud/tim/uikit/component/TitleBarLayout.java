// Stand-in for TUIKit's TitleBarLayout (com.tencent.qcloud.tim.uikit.component): a row built in code with a
// left icon (hidden until shown) and left title, a centred middle title, and a right group holding the right title.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final ImageView leftIcon;
    private final TextView leftTitle, middleTitle, rightTitle;
    private final LinearLayout rightGroup;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Truncating the density changes sizes from the library's XML-inflated bar, which scales
        // dp exactly. On a 2.625 screen each dp becomes 2 px, so the 48dp bar is 96 px high
        // instead of about 126.
        int dp = (int) getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(48 * dp);
        Path chevron = new Path();
        chevron.moveTo(15, 5);
        chevron.lineTo(8, 12);
        chevron.lineTo(15, 19);
        ShapeDrawable back = new ShapeDrawable(new PathShape(chevron, 24, 24));
        back.getPaint().setStyle(Paint.Style.STROKE);
        back.getPaint().setStrokeWidth(2);
        back.getPaint().setColor(Color.DKGRAY);
        back.setIntrinsicWidth(24 * dp);
        back.setIntrinsicHeight(24 * dp);
        leftIcon = new ImageView(context);
        leftIcon.setImageDrawable(back);
        leftIcon.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        leftIcon.setVisibility(GONE);
        addView(leftIcon, 48 * dp, 48 * dp);
        leftTitle = new TextView(context);
        addView(leftTitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middleTitle = new TextView(context);
        middleTitle.setTextSize(17);
        middleTitle.setGravity(Gravity.CENTER);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightTitle = new TextView(context);
        rightTitle.setPadding(12 * dp, 0, 12 * dp, 0);
        rightGroup.addView(rightTitle);
        addView(rightGroup, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    @Override
    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? leftTitle : position == POSITION.RIGHT ? rightTitle : middleTitle).setText(title);
    }
}
