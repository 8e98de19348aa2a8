/*
 * A settings-style row with a left image, left text, right text and right image, inflated from a
 * layout and set up once from XML attributes. Each missing attribute falls back to a default
 * field, and the values are applied through the setters in init. Created without attributes, the
 * row keeps whatever the layout file sets. Afterwards callers can change texts, colors and sizes,
 * read the right text and attach a tap listener.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milatro.youmeimu.R;
import com.vondear.rxtool.RxImageTool;

public class CommonItem extends RelativeLayout {
    private ImageView ivLeft, ivRight;
    private TextView tvLeft, tvRight;
    private LinearLayout llCommon;

    /**
     * Java runs the field initializers below, such as DEFAULT_HEIGHT, after super() returns and
     * before init(), so the defaults are ready when init reads them.
     */
    public CommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Passes null attributes, so init skips the whole attribute block.
     */
    public CommonItem(Context context) {
        this(context, null);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds nothing to RelativeLayout's measuring; onLayout below likewise only calls super.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 左图，左文字，右文字，右图
     */
    private boolean SHOW_LEFT_IMAGE = false;
    /**
     * Used when tv_left_color is absent; RIGHT_TEXT_DEFAULT_COLOR plays the same role for the
     * right text.
     */
    private int LEFT_TEXT_DEFAULT_COLOR = Color.BLACK;
    /**
     * In sp, as setLeftTextSize takes it.
     */
    private int LEFT_TEXT_DEFAULT_TEXT_SIZE = 14;


    /**
     * 默认
     */
    private float DEFAULT_HEIGHT = RxImageTool.dip2px(50);

    /**
     * The right image and right text show by default, while the left image is hidden by default.
     */
    private boolean SHOW_RIGHT_IMAGE = true;
    private int RIGHT_TEXT_DEFAULT_COLOR = Color.GRAY;
    private int RIGHT_TEXT_DEFAULT_TEXT_SIZE = 14;
    private boolean SHOW_RIGHT_TEXT = true;

    private void init(Context context, AttributeSet attrs) {
        // Inflates into this layout, so the returned view is this and the lookups below search the
        // inflated children.
        View view = inflate(context, R.layout.widget_common_item, this);
        llCommon = view.findViewById(R.id.llCommon);

        ivLeft = view.findViewById(R.id.ivLeft);
        tvLeft = view.findViewById(R.id.tvLeft);

        ivRight = view.findViewById(R.id.ivRight);
        tvRight = view.findViewById(R.id.tvRight);


        if (attrs != null) {
            //属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItem);
            // Read in pixels, falling back to 50dp converted to pixels, then truncated to int;
            // 50dp on a density-3 screen gives 150.
            int layout_height = (int) typedArray.getDimension(R.styleable.CommonItem_height, DEFAULT_HEIGHT);

            //左
            Drawable leftImage = typedArray.getDrawable(R.styleable.CommonItem_iv_left);
            boolean showLeftImg = typedArray.getBoolean(R.styleable.CommonItem_show_left_img, SHOW_LEFT_IMAGE);
            String leftText = typedArray.getString(R.styleable.CommonItem_tv_left);
            int tvLeftColor = typedArray.getColor(R.styleable.CommonItem_tv_left_color, LEFT_TEXT_DEFAULT_COLOR);
            // getDimension returns pixels, and setLeftTextSize takes sp, so the size is turned back
            // into sp.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // With scaledDensity 3, an attribute of 16sp is read as 48px and divided back to 16;
            // when absent, the default 14 * 3 = 42 divides back to 14.
            float tvLeftSize = typedArray.getDimension(R.styleable.CommonItem_tv_left_size, LEFT_TEXT_DEFAULT_TEXT_SIZE * scaledDensity) / scaledDensity;

            //右
            boolean showRightImg = typedArray.getBoolean(R.styleable.CommonItem_show_right_img, SHOW_RIGHT_IMAGE);
            boolean showRightTv = typedArray.getBoolean(R.styleable.CommonItem_show_right_tv, SHOW_RIGHT_TEXT);
            String rightText = typedArray.getString(R.styleable.CommonItem_tv_right);
            int tvRightColor = typedArray.getColor(R.styleable.CommonItem_tv_right_color, RIGHT_TEXT_DEFAULT_COLOR);
            float tvRightSize = typedArray.getDimension(R.styleable.CommonItem_tv_right_size, RIGHT_TEXT_DEFAULT_TEXT_SIZE * scaledDensity) / scaledDensity;


            /**赋值*/
            //基本高度控制
            setHeight(layout_height);
            //左
            setLeftIv(leftImage);
            setLeftImageVisiable(showLeftImg);
            setLeftText(leftText);
            setLeftTextColor(tvLeftColor);
            setLeftTextSize(tvLeftSize);

            //右
            setRightImageVisiable(showRightImg);
            setRightTextVisiable(showRightTv);
            setRightText(rightText);
            setRightTextColor(tvRightColor);
            setRightTextSize(tvRightSize);

            // Recycled only after every value has been read, since the TypedArray cannot be used
            // afterwards.
            typedArray.recycle();
        }
    }

    /*****************************************
     * 图片 START *********************************************
     *****************************************/
    private void setLeftImageVisiable(boolean visiable) {
        ivLeft.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * A null drawable, as when iv_left is absent, clears the image.
     */
    private void setLeftIv(Drawable drawable) {
        ivLeft.setImageDrawable(drawable);
    }

    private void setRightTextVisiable(boolean visiable) {
        tvRight.setVisibility(visiable ? VISIBLE : GONE);
    }
    /*****************************************
     * 图片EDN *********************************************
     *****************************************/

    /*****************************************
     * 文字 START *********************************************
     *****************************************/
    public void setLeftText(String str) {
        // A null string, as when tv_left is absent, shows as empty text.
        tvLeft.setText(str);
    }

    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setLeftTextSize(float sp) {
        // TextView.setTextSize(float) takes sp, which is why init converts the attribute back from
        // pixels.
        tvLeft.setTextSize(sp);
    }


    public void setRightText(String str) {
        tvRight.setText(str);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTextSize(float sp) {
        tvRight.setTextSize(sp);
    }

    public String getRightText() {
        // Trimmed, so leading and trailing spaces in the view are not returned.
        return tvRight.getText().toString().trim();
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    private void setRightImageVisiable(boolean visiable) {
        ivRight.setVisibility(visiable ? VISIBLE : GONE);
    }

    /*****************************************
     * 文字 END *********************************************
     *****************************************/


    /*****************************************
     * 基本布局 START ******************************************
     *****************************************/

    /**
     * 单位px
     */
    private void setHeight(int pixel) {
        // Changes the inner llCommon's height, not this RelativeLayout's; setLayoutParams makes
        // the new height take effect on the next layout.
        ViewGroup.LayoutParams layoutParams = llCommon.getLayoutParams();
        layoutParams.height = pixel;
        llCommon.setLayoutParams(layoutParams);
    }

    /*****************************************
     * 基本布局 END ******************************************
     *****************************************/

    /**
     * 对外暴露
     */
    public interface OnCommonItemClickListener {
        void onCommonItemClick();
    }

    /**
     * A null listener leaves any click listener set earlier in place.
     */
    public void setOnCommonItemClickListener(OnCommonItemClickListener listener) {
        // The listener runs on each tap of the row.
        if (listener != null)
            setOnClickListener(v -> listener.onCommonItemClick());
    }

}
