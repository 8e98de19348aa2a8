// Stand-in for Android-PickerView 4.x (the look settings both picker builders share)
package com.bigkoo.pickerview.builder;

import android.content.Context;

public abstract class PickerBuilder<B extends PickerBuilder<B>> {
    public final Context context;
    public int bgColor = 0xFFFFFFFF, titleBgColor = 0xFFF5F5F5;
    public int cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8;
    public int subCalSize = 17, contentTextSize = 18;
    public String cancelText = "取消", submitText = "确定";

    PickerBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setBgColor(int color) { bgColor = color; return self(); }

    public B setTitleBgColor(int color) { titleBgColor = color; return self(); }

    public B setCancelText(String text) { cancelText = text; return self(); }

    public B setCancelColor(int color) { cancelColor = color; return self(); }

    public B setSubmitText(String text) { submitText = text; return self(); }

    public B setSubmitColor(int color) { submitColor = color; return self(); }

    public B setSubCalSize(int sp) { subCalSize = sp; return self(); }

    public B setContentTextSize(int sp) { contentTextSize = sp; return self(); }

    public B setTextColorCenter(int color) { textColorCenter = color; return self(); }

    public B setTextColorOut(int color) { textColorOut = color; return self(); }
}
