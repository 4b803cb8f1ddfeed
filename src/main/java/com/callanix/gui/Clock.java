/*
 * Draws the clock hands over a face image and repaints once a second from a Swing timer. The
 * constructor reads saved settings to choose the face image, always-on-top state and time zone. It
 * also places the owning dialog near the bottom-right of the screen and wires a popup menu and
 * drag-to-move. Each paint reads the current time in the chosen zone and turns it into three hand
 * angles. SettingsForm sets timeZone, the icon and the tooltip directly and then calls update, and
 * start must be called for the hands to move on their own.
 */
package com.callanix.gui;

import com.callanix.operations.SettingsOperation;
import com.callanix.settings.Settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

class Clock extends JLabel {

    // Current time
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    private int millis = 0;
    private int faceWidth = 100;
    private int faceHeight = 100;
    private String imageName = "clock1.png";
    private boolean alwaysOntop = true;
    private int theme = 1;
    /**
     * Zone code read on every paint: LOCAL, SGT, EST and GMT are handled specially, and any other
     * value is passed to TimeZone.getTimeZone.
     */
    public String timeZone = "LOCAL";
    Dimension screenSize;
    public Calendar now;
    static JLabel label = new JLabel();
    /**
     * Angle origin: drawRadius uses sin for x and cos for y, so 3π gives (0, -r), a hand pointing
     * straight up at twelve.
     */
    private final static float threePi = (float) Math.PI * 3.0f;
    /**
     * One sixtieth of a turn, the step per second or per minute; five of these make one hour step.
     */
    private final static float radPerSecMin = (2f * ((float) Math.PI)) / 60.0f;
    private int size, centerX, centerY;
    private Timer timer;
    int w, h, r;
    int x,y;
    /**
     * Static, so the anonymous listeners and showSettings reach the owning dialog; each new Clock
     * overwrites it.
     */
    static AnalogClock analogClock;
    Settings settings = null;

    public Clock(AnalogClock analogClock) {
        // The settings file is generated before it is read; a null result keeps the field
        // defaults, which are the first face image, always on top and local time.
        SettingsOperation.generateRegistryFile();
        settings = SettingsOperation.fetchSettings();
        
        //Tooltip setting
        setToolTipText("Local Time");
        if (settings != null) { //if settinngs is of some value, change the appearance.
            // Theme 1 picks the first image; every other value picks the second.
            if (settings.getTheme() == 1) {
                imageName = "clock1.png";
            } else {
                imageName = "clock2.png";
            }
            alwaysOntop = settings.getAlwaysOntop();
            timeZone = settings.getTimeZone();
            if (settings.getTimeZone().trim().equals("IST")) {
                this.setToolTipText("Time in India");
            } else if (settings.getTimeZone().trim().equals("JST")) {
                this.setToolTipText("Time in Japan");
            } else if (settings.getTimeZone().trim().equals("GMT")) {
                this.setToolTipText("Time in England, United Kingdom");
            } else if (settings.getTimeZone().trim().equals("EST")) {
                this.setToolTipText("Time in Washington, DC, USA");
            } else if (settings.getTimeZone().trim().equals("SGT")) {
                this.setToolTipText("Time in Singapore");
            } else if (settings.getTimeZone().trim().equals("LOCAL")) {
                this.setToolTipText("Local Time");
            }
        }
        
        Clock.analogClock = analogClock;
        setPreferredSize(new Dimension(faceWidth, faceHeight));
        setIcon(new ImageIcon(this.getClass().getResource("/images/" + imageName)));
        add(label);
        analogClock.setAlwaysOnTop(alwaysOntop);
        setForeground(Color.black);
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        //default display location of the clock.
        x = screenSize.width - 100;
        y = screenSize.height - 150;
        analogClock.setLocation(x, y);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("About");
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null, "Zion Desktop Clock \n"
                        + "Developed by Sam Sample(web:clock.example)", "Zion Effects", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        popup.add(menuItem);
        menuItem = new JMenuItem("Exit");
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        popup.add(menuItem);
        menuItem = new JMenuItem("Settings");
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showSettings();
            }
        });
        popup.add(menuItem);
        addMouseListener(new PopupListener(popup));
        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // Event coordinates are relative to this label, so subtracting half its size moves
                // the window by the pointer's offset from the face centre; on a 100-wide face,
                // dragging at x 60 shifts the window 10 pixels right.
                x = x+e.getX()-(getWidth()/2);
                y = y+e.getY()-(getHeight()/2);
                setlocationOfParent();
                update();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                
            }
        });

        // Created here but not started; each tick only repaints, because paintComponent reads the
        // time itself.
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                update();
            }
        });
    }

    public void showSettings() {
        new SettingsForm(analogClock, true, x,y, this).setVisible(true);
    }

    public void update() {
        repaint();
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }
    
    public void setlocationOfParent(){
        analogClock.setLocation(x, y);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        size = getWidth();
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // A fresh Calendar on every paint, so a repaint caused by a drag or a settings change also
        // shows the current time.
        now = Calendar.getInstance(); // get time

        if (timeZone.equals("SGT")) {
            // For Singapore
            now.setTimeZone(TimeZone.getTimeZone("GMT"));
            now.add(Calendar.HOUR, 8);
        } else if (timeZone.equals("EST")) {
            // Washington keeps summer time, which the fixed EST zone does not.
            now.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        } else if (timeZone.equals("GMT")) {
            // England keeps summer time, which GMT does not.
            now.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        } else if (!timeZone.equals("LOCAL")) {
            // Reached for codes such as IST and JST.
            now.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        // HOUR runs 0 to 11, so noon and midnight give 0 and the hour hand points to twelve.
        hours = now.get(Calendar.HOUR); // are in 12-hour format
        minutes = now.get(Calendar.MINUTE);
        seconds = now.get(Calendar.SECOND);
        millis = now.get(Calendar.MILLISECOND);
        drawClockHands(g2);
    }

    private void drawClockHands(Graphics2D g) {
        // Hand lengths scale with the width: a 100-pixel face gives 33, 24 and 16 pixels.
        int secondRadius = size / 3;
        int minuteRadius = secondRadius * 3 / 4;
        int hourRadius = secondRadius / 2;

        // second hand
        g.setColor(Color.RED); //red hand
        // Milliseconds place the second hand between whole seconds; at 15.5 s the angle is 3π
        // minus 15.5 times 2π/60.
        float fseconds = seconds + millis / 1000f;
        // At 15 seconds this is 3π minus π/2; drawRadius then gets sin 1 and cos 0, so the hand
        // points right, at three.
        float secondAngle = threePi - (radPerSecMin * fseconds);
        drawRadius(g, centerX, centerY, secondAngle, 0, secondRadius);

        // minute hand
        g.setColor(Color.BLACK); //black hand
        // The second hand is drawn before this stroke is set; the minute and hour hands both use
        // it.
        g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        // The larger hands carry the smaller units along, so at 10:30 the hour hand sits halfway
        // between 10 and 11.
        float fminutes = (float) (minutes + (fseconds / 60.0));
        float minuteAngle = threePi - (radPerSecMin * fminutes);
        drawRadius(g, centerX, centerY, minuteAngle, 0, minuteRadius);

        // hour hand
        float fhours = (float) (hours + (fminutes / 60.0));
        // 2π/12, thirty degrees, per hour, so at 3:00 this is 3π minus π/2 and the hand points
        // right.
        float hourAngle = threePi - ((radPerSecMin * 5f) * fhours);
        drawRadius(g, centerX, centerY, hourAngle, 0, hourRadius);
    }

    /**
     * Draws the segment from minRadius to maxRadius out from (x, y) along angle; the int casts
     * truncate toward zero.
     */
    private void drawRadius(Graphics g, int x, int y, double angle,
            int minRadius, int maxRadius) {
        float sine = (float) Math.sin(angle);
        float cosine = (float) Math.cos(angle);

        // drawClockHands passes minRadius 0, so each hand starts at the centre.
        int dxmin = (int) (minRadius * sine);
        int dymin = (int) (minRadius * cosine);
        int dxmax = (int) (maxRadius * sine);
        int dymax = (int) (maxRadius * cosine);

        g.drawLine(x + dxmin, y + dymin, x + dxmax, y + dymax);


    }
}
