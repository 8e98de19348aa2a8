/*
 * Builds a settings-style row from the item_custom layout, with a left icon, left text, right
 * text, right arrow icon and a divider line. Construction inflates the layout and caches the child
 * views. When XML attributes are present, it reads them and pushes each value through the same
 * public setters that callers use later. It also places the divider's left margin according to
 * whether the left icon is shown. Clicks on the whole row can be forwarded to a one-method
 * listener.
 */
package com.brasaza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaza.R;
import com.brasaza.util.ScreenUtil;

public class CustomItem extends RelativeLayout {
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivRight;
    private View line;

    public CustomItem(Context context) {
        this(context, null);
    }

    public CustomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors both chain here, so init runs exactly once per instance.
     */
    public CustomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the children to this view, which the findViewById
        // lookups below depend on, so it must come first.
        inflate(context, R.layout.item_custom, this);
        ivLeft = findViewById(R.id.iv_left);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        ivRight = findViewById(R.id.iv_right);
        line = findViewById(R.id.line);
        // With no attributes, as from the one-argument constructor, no setter runs. The children
        // keep their layout defaults, the right icon is not set to the fallback arrow, and the
        // divider margin is left as laid out.
        if (attrs != null) {
            TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CustomItem);
            //左侧图标
            Drawable srcLeft=typedArray.getDrawable(R.styleable.CustomItem_srcLeft);
            //左侧文本内容
            String textLeft=typedArray.getString(R.styleable.CustomItem_textLeft);
            //左侧文本颜色
            int textLeftColor=typedArray.getColor(R.styleable.CustomItem_textLeftColor, ContextCompat.getColor(context, R.color.black));
            //左侧文本字体大小
            // getDimension gives pixels, and the size setters take sp.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // With no textLeftSize set, the fallback 15 * scaledDensity divided by scaledDensity
            // gives 15. An XML value of 18sp comes back as 18 * scaledDensity px and likewise
            // divides back to 18.
            float textLeftSize=typedArray.getDimension(R.styleable.CustomItem_textLeftSize,15 * scaledDensity) / scaledDensity;
            //左侧图标是否可见
            boolean ivLeftVisiable=typedArray.getBoolean(R.styleable.CustomItem_ivLeftVisiable,true);
            //右侧文本内容
            String textRight = typedArray.getString(R.styleable.CustomItem_textRight);
            //右侧文本颜色
            int textRightColor = typedArray.getColor(R.styleable.CustomItem_textRightColor, ContextCompat.getColor(context, R.color.black_12));
            //右侧文本字体大小
            float textRightSize = typedArray.getDimension(R.styleable.CustomItem_textRightSize, 13 * scaledDensity) / scaledDensity;
            //右侧图标
            Drawable srcRight=typedArray.getDrawable(R.styleable.CustomItem_srcRight);
            //右侧图标是否可见
            boolean ivRightVisiable=typedArray.getBoolean(R.styleable.CustomItem_ivRightVisiable,true);
            //分割线是否可见
            boolean lineVisiable=typedArray.getBoolean(R.styleable.CustomItem_lineVisiable, true);
            //设置左侧图标
            setLeftImageView(srcLeft);
            //设置左侧图标可见
            setLeftImageViewVisiable(ivLeftVisiable);
            //设置左侧文本内容
            setLeftText(textLeft);
            //设置左侧文本字体颜色
            setLeftTextColor(textLeftColor);
            //设置左侧文本字体大小
            setLeftTextSize(textLeftSize);
            //设置右侧文本内容
            setRightText(textRight);
            //设置右侧文本字体颜色
            setRightTextColor(textRightColor);
            //设置右侧文本字体大小
            setRightTextSize(textRightSize);
            //设置右侧图标
            setRightImageView(srcRight);
            //设置右侧图标是否可见
            setRightImageViewVisiable(ivRightVisiable);
            //设置分割线是否可见
            setLineVisiable(lineVisiable);
            //动态设置分割线左边距
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(line.getLayoutParams());
            // The divider is indented 60 dp when the left icon is visible and 20 dp when it is
            // gone. The params are copied from the current ones so width and height are kept.
            lp.setMargins((int) ScreenUtil.INSTANCE.dpToPx(context,ivLeftVisiable?60:20),0,0,0);
            line.setLayoutParams(lp);
            // The TypedArray is returned to the pool only after every attribute has been read; it
            // must not be touched afterwards.
            typedArray.recycle();
        }

    }

    /**
     * 设置右侧图标是否可见
     *
     * @param visiable
     */
    public void setRightImageViewVisiable(boolean visiable) {
        ivRight.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        // A null listener is ignored and leaves any earlier click listener in place. Each non-null
        // call replaces the previous one, because the row has a single OnClickListener.
        if (listener != null){
            setOnClickListener(v -> listener.onCustomItemClick());
        }
    }

    public interface OnCustomItemClickListener{
        void onCustomItemClick();
    }

    /**
     * 设置分割线是否可见
     *
     * @param lineVisiable
     */
    public void setLineVisiable(boolean lineVisiable) {
        line.setVisibility(lineVisiable ? VISIBLE : GONE);
    }

    /**
     * 设置右侧图标
     *
     * @param src
     */
    public void setRightImageView(Drawable src) {
        // Unlike the left icon, a null drawable here does not clear the image; it falls back to
        // the right_enter resource. That fallback is what shows when the XML omits srcRight.
        if (src == null) {
            ivRight.setImageResource(R.drawable.right_enter);
        } else {
            ivRight.setImageDrawable(src);
        }
    }

    /**
     * 设置右侧字体大小
     *
     * @param textSize
     */
    public void setRightTextSize(float textSize) {
        // The value is taken as sp by TextView.setTextSize(float), which is why init converts the
        // attribute from pixels first.
        tvRight.setTextSize(textSize);
    }


    /**
     * 设置右侧字体颜色
     *
     * @param textColor
     */
    public void setRightTextColor(int textColor) {
        tvRight.setTextColor(textColor);
    }


    /**
     * 设置右侧文本内容
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }

    /**
     * 获取右侧文本内容
     */
    public String getRightText() {
        // Returns a String copy of the current text, so later changes to the TextView do not alter
        // it.
        return tvRight.getText().toString();
    }

    /**
     * 设置左侧字体大小
     *
     * @param textSize
     */
    public void setLeftTextSize(float textSize) {
        tvLeft.setTextSize(textSize);
    }

    /**
     * 设置左侧字体颜色
     *
     * @param textColor
     */
    public void setLeftTextColor(int textColor) {
        tvLeft.setTextColor(textColor);
    }

    /**
     * 设置左侧文本内容
     *
     * @param leftText
     */
    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    /**
     * 设置左侧图标是否可见
     *
     * @param visiable
     */
    public void setLeftImageViewVisiable(boolean visiable) {
        ivLeft.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * 设置左侧图标
     *
     * @param src
     */
    public void setLeftImageView(Drawable src) {
        // A null drawable clears the left image; visibility is controlled separately by
        // setLeftImageViewVisiable.
        ivLeft.setImageDrawable(src);
    }

}
