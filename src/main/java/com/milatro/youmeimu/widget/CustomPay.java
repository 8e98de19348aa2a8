/*
 * A payment panel where the user picks Alipay or WeChat and confirms with a charge button. Tapping
 * either row sets isAliPay and restyles both rows through initPayWay. Ticking the agreement
 * checkbox enables and recolors the button, and tapping the button passes isAliPay to the
 * OnPrePayListener.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milatro.youmeimu.R;

public class CustomPay extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept for the ContextCompat color lookups in the checkbox listener and initPayWay.
     */
    private Context context;
    /**
     * Starts true, so a charge tap before any row tap reports Alipay.
     */
    private boolean isAliPay = true;
    private ImageView ivAli, ivWx, ivAliCheck, ivWxCheck;
    private TextView tvAli, tvWx, tvCharge;
    private OnPrePayListener onPrePayListener;

    public CustomPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomPay(Context context) {
        this(context, null);
    }

    public CustomPay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.pay_custom, this);
        this.findViewById(R.id.llAli).setOnClickListener(this);
        ivAli = findViewById(R.id.ivAli);
        tvAli = findViewById(R.id.tvAli);
        ivAliCheck = findViewById(R.id.ivAliCheck);

        this.findViewById(R.id.llWx).setOnClickListener(this);
        ivWx = findViewById(R.id.ivWx);
        tvWx = findViewById(R.id.tvWx);
        ivWxCheck = findViewById(R.id.ivWxCheck);

        CheckBox checkBox = findViewById(R.id.checkbox);
        checkBox.setText(Html.fromHtml("已阅读并同意<font color='#388E3C'>《购买服务协议》</font>"));
        // The listener field is already set here, because field initializers run after super() and
        // before init().
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

        tvCharge = findViewById(R.id.tvCharge);
        tvCharge.setOnClickListener(this);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unticking makes the button unclickable, so its taps no longer reach onClick; ticking
            // makes it clickable again.
            tvCharge.setClickable(isChecked);
            tvCharge.setBackgroundColor(ContextCompat.getColor(context, isChecked ? R.color.theme_color_orange : R.color.black_38));
        }
    };

    public void setOnPrePayListener(OnPrePayListener onPrePayListener) {
        this.onPrePayListener = onPrePayListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAli:
                isAliPay = true;
                initPayWay();
                break;
            case R.id.llWx:
                isAliPay = false;
                initPayWay();
                break;
            case R.id.tvCharge:
                // Does nothing when no listener is set.
                if (onPrePayListener != null)
                    onPrePayListener.onPrePay(isAliPay);
                break;
        }
    }

    private void initPayWay() {
        // The chosen method gets full opacity, black_87 text and a visible check mark; the other
        // gets half opacity, black_54 text and a hidden mark.
        ivAli.setAlpha(isAliPay ? 1f : 0.5f);
        tvAli.setTextColor(ContextCompat.getColor(context, isAliPay ? R.color.black_87 : R.color.black_54));
        ivAliCheck.setVisibility(isAliPay ? VISIBLE : GONE);

        ivWx.setAlpha(isAliPay ? 0.5f : 1f);
        tvWx.setTextColor(ContextCompat.getColor(context, isAliPay ? R.color.black_54 : R.color.black_87));
        ivWxCheck.setVisibility(isAliPay ? GONE : VISIBLE);
    }

    public interface OnPrePayListener {
        void onPrePay(boolean isAliPay);
    }
}
