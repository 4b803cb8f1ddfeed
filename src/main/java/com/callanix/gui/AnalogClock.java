/*
 * Shows a borderless, see-through dialog that hosts a Clock label; the Clock paints the hands and
 * owns the timer, and main sets the look and feel before building and showing the dialog.
 */
package com.callanix.gui;

import com.sun.awt.AWTUtilities;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.UIManager;

public class AnalogClock extends JDialog {

    Clock clockFace;
    static JDialog window;
    public static void main(String[] args) {  
        // use Windows look and feel
        try {          
            // If the look and feel cannot be set, the exception is dropped and Swing's default
            // look stays.
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } catch (Exception e) { /* no problem */ }       
                window = new AnalogClock();      
                window.setVisible(true);
    }

    public AnalogClock() {
        setUndecorated(true);
        setTransparent(this);
        Container content = getContentPane();

        content.setLayout(new BorderLayout());

        clockFace = new Clock(this);//this is passed to initialize native window ref.
        content.add(clockFace, BorderLayout.CENTER);
        setTitle("Analog Clock");
        // Sizes the dialog to the Clock's 100 by 100 preferred size before the timer starts.
        pack();
        clockFace.start();
    }

    void setTransparent(JDialog window) {
        AWTUtilities.setWindowOpaque(window, false);
    }

    void setAlpha(JDialog window, float alpha) {
        AWTUtilities.setWindowOpacity(window, alpha);
    }
}
