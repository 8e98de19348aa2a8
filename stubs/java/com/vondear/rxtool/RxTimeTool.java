// Stand-in for RxTool's RxTimeTool (formats the current time or a date)
package com.vondear.rxtool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RxTimeTool {
    public static String getCurTimeString(DateFormat format) {
        return format.format(new Date());
    }

    public static String simpleDateFormat(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }
}
