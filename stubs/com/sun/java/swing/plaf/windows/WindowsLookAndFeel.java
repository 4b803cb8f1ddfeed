// Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only ships in Windows JREs.
// It draws nothing of its own and reports itself not supported, so UIManager.setLookAndFeel refuses it
// and Swing keeps its default look and feel.
package com.sun.java.swing.plaf.windows;

import javax.swing.LookAndFeel;

public class WindowsLookAndFeel extends LookAndFeel {

    @Override
    public String getName() {
        return "Windows";
    }

    @Override
    public String getID() {
        return "Windows";
    }

    @Override
    public String getDescription() {
        return "The Windows look and feel, not available on this platform";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
