// Stand-in for com.sun.awt.AWTUtilities, an internal class of old JREs that is gone from JDK 11 on.
// It does the same work through java.awt.Window's public API, with only the members AnalogClock calls.
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public class AWTUtilities {

    public static void setWindowOpaque(Window window, boolean isOpaque) {
        // A background alpha of 0 makes the window see-through, 255 makes it opaque.
        window.setBackground(new Color(0, 0, 0, isOpaque ? 255 : 0));
    }

    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }
}
