// Stand-in for RxTool's RxRegTool (mainland mobile number check)
package com.vondear.rxtool;

import java.util.regex.Pattern;

public class RxRegTool {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(CharSequence input) {
        return input != null && MOBILE.matcher(input).matches();
    }
}
