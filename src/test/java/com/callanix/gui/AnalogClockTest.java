/*
 * Drives the clock window end to end: each test builds an AnalogClock, acts on it through
 * dispatched mouse events, menu clicks and settings-form fields reached by reflection, then checks
 * the face, the window flags and what SettingsOperation stored. Setup points user.home and
 * user.dir at a fresh temporary folder, so the Clock.reg file and the stored settings land there
 * and each test starts with none. Swing work runs through onEdt, which blocks until it is done.
 * The one exception is the modal Settings click, which is queued so the test thread can poll for
 * the dialog.
 */
package com.callanix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.callanix.operations.SettingsOperation;
import com.callanix.settings.Settings;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the clock as AnalogClock builds it, with the home and working folders in a temporary one. */
public class AnalogClockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String home = System.getProperty("user.home");
    private String dir = System.getProperty("user.dir");
    private AnalogClock window;

    @Before
    public void useTemporaryFolders() {
        // Both properties point at one folder, so the settings file under home and Clock.reg under
        // the working folder share it.
        System.setProperty("user.home", folder.getRoot().getPath());
        System.setProperty("user.dir", folder.getRoot().getPath());
    }

    @After
    public void closeWindows() throws Exception {
        onEdt(() -> {
            // Clearing the menu path first removes any popup left open, because the next test
            // asserts that the path starts empty.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        System.setProperty("user.home", home);
        System.setProperty("user.dir", dir);
    }

    @Test
    public void startShowsTheDefaultFaceMovingEverySecond() throws Exception {
        showClock();
        Clock face = window.clockFace;
        assertTrue(window.isUndecorated());
        assertFalse(window.isOpaque());
        assertTrue(window.isAlwaysOnTop());
        assertEquals("Local Time", face.getToolTipText());
        assertFace("clock1.png", face);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The clock is expected to start 100 pixels left of the right screen edge and 150 pixels
        // above the bottom edge.
        assertEquals(new Point(screen.width - 100, screen.height - 150), window.getLocation());
        assertTrue(new File(folder.getRoot(), "Clock.reg").exists());

        // Painting onto a 100 by 100 ARGB image lets the hands be found by pixel colour without a
        // visible screen.
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        face.paint(image.getGraphics());
        assertTrue("red second hand", countRed(image) > 10);
        long painted = face.now.getTimeInMillis();
        // A 2.5 second sleep spans at least two ticks of a one-second timer, while the check asks
        // for only 1000 ms of progress, which leaves room for timer jitter.
        Thread.sleep(2500);
        assertTrue("repainted by the timer", face.now.getTimeInMillis() - painted >= 1000);
    }

    @Test
    public void draggingKeepsThePointerAtTheFaceCentre() throws Exception {
        window = new AnalogClock();
        Point start = window.getLocation();
        Clock face = window.clockFace;
        // The window is expected to move by the pointer's offset from the face centre at (50, 50).
        // Dragging to (70, 40) gives 70 - 50 = 20 across and 40 - 50 = -10 down.
        onEdt(() -> face.dispatchEvent(new MouseEvent(face, MouseEvent.MOUSE_DRAGGED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 70, 40, 1, false)));
        assertEquals(new Point(start.x + 20, start.y - 10), window.getLocation());
    }

    @Test
    public void popupTriggerOpensTheMenuAndAPlainPressDoesNot() throws Exception {
        showClock();
        press(false);
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
        JPopupMenu menu = openMenu();
        assertTrue(menu.isVisible());
        // openSettings relies on Settings staying at index 2 of this menu.
        assertEquals("About", ((JMenuItem) menu.getComponent(0)).getText());
        assertEquals("Exit", ((JMenuItem) menu.getComponent(1)).getText());
        assertEquals("Settings", ((JMenuItem) menu.getComponent(2)).getText());
    }

    @Test
    public void settingsSaveAppliesAndStoresWhileCancelDoesNot() throws Exception {
        showClock();
        Clock face = window.clockFace;
        SettingsForm form = openSettings();
        // Cancel runs first: nothing may be stored and the face, zone and on-top flag stay at
        // their defaults.
        chooseWhiteMagicJapanNotOnTop(form, "jButton_cancel");
        assertNull(SettingsOperation.fetchSettings());
        assertEquals("LOCAL", face.timeZone);
        assertFace("clock1.png", face);
        assertTrue(window.isAlwaysOnTop());

        form = openSettings();
        chooseWhiteMagicJapanNotOnTop(form, "jButton_save");
        // Save closes the dialog and applies the settings at once. Theme list index 1 is stored as
        // theme 2, so the stored theme is the index plus one.
        assertFalse(form.isDisplayable());
        assertEquals("JST", face.timeZone);
        assertEquals("Time in Japan", face.getToolTipText());
        assertFace("clock2.png", face);
        assertFalse(window.isAlwaysOnTop());
        Settings stored = SettingsOperation.fetchSettings();
        assertEquals(2, stored.getTheme());
        assertEquals("JST", stored.getTimeZone());
        assertFalse(stored.getAlwaysOntop());
    }

    @Test
    public void storedSettingsComeBackAtTheNextStart() {
        // Settings stored before the window exists must be read by the AnalogClock constructor.
        store(2, "SGT", false);
        window = new AnalogClock();
        assertEquals("SGT", window.clockFace.timeZone);
        assertEquals("Time in Singapore", window.clockFace.getToolTipText());
        assertFace("clock2.png", window.clockFace);
        assertFalse(window.isAlwaysOnTop());
    }

    @Test
    public void registryFilePointsAtTheJarWithBackslashesDoubled() throws Exception {
        // The folder name contains backslashes on every platform, so the doubling in the registry
        // line is always exercised.
        File work = folder.newFolder("C:\\Clock");
        System.setProperty("user.dir", work.getPath());
        SettingsOperation.main(new String[0]);
        // Each single backslash in the path becomes two, which is the escaping used inside a .reg
        // string value.
        String path = work.getPath().replace("\\", "\\\\");
        assertEquals("Windows Registry Editor Version 5.00\n"
                + "[HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Run]\n"
                + "\"Clock.exe\"=\"" + path + "\\\\Clock.jar\"",
                new String(Files.readAllBytes(new File(work, "Clock.reg").toPath())));
    }

    @Test
    public void zoneRuleTakesLocalNamedZonesWithSummerTimeAndSingaporeAsGmtPlusEight() {
        window = new AnalogClock();
        Clock face = window.clockFace;
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);

        face.paint(image.getGraphics());
        // LOCAL maps to the JVM's default zone.
        assertEquals(TimeZone.getDefault().getID(), face.now.getTimeZone().getID());

        face.timeZone = "IST";
        face.paint(image.getGraphics());
        assertEquals("IST", face.now.getTimeZone().getID());

        // EST at -4 hours and GMT at +1 hour in July show that these codes resolve to zones with
        // summer time, not to fixed offsets.
        long july = 1782907200000L; // 1 July 2026, 12:00 UTC
        face.timeZone = "EST";
        face.paint(image.getGraphics());
        assertEquals(-4 * 3600000, face.now.getTimeZone().getOffset(july));
        face.timeZone = "GMT";
        face.paint(image.getGraphics());
        assertEquals(3600000, face.now.getTimeZone().getOffset(july));

        // SGT keeps the zone ID GMT and moves the instant 8 hours ahead. The 5000 ms margin covers
        // the time paint takes.
        face.timeZone = "SGT";
        long before = System.currentTimeMillis();
        face.paint(image.getGraphics());
        assertEquals("GMT", face.now.getTimeZone().getID());
        long ahead = face.now.getTimeInMillis() - before;
        assertTrue(ahead >= 8 * 3600000L && ahead < 8 * 3600000L + 5000);
    }

    @Test
    public void settingsListPositionsMatchTheStoredCodesBothWays() throws Exception {
        window = new AnalogClock();
        // The position of each code in this array must equal its index in the time-zone list. The
        // theme alternates between 1 and 2, which is list index 0 and 1.
        String[] codes = {"LOCAL", "IST", "JST", "GMT", "EST", "SGT"};
        for (int i = 0; i < codes.length; i++) {
            store(i % 2 + 1, codes[i], true);
            SettingsForm form = new SettingsForm(window, true, 0, 0, window.clockFace);
            assertEquals(codes[i], i, this.<JComboBox>field(form, "jComboBox_timeZone").getSelectedIndex());
            assertEquals(i % 2, this.<JComboBox>field(form, "jComboBox_theme").getSelectedIndex());
            // Saving without changes must write the same code and theme back, so the mapping is
            // checked from list to store as well as from store to list.
            this.<AbstractButton>field(form, "jButton_save").doClick();
            assertEquals(codes[i], SettingsOperation.fetchSettings().getTimeZone());
            assertEquals(i % 2 + 1, SettingsOperation.fetchSettings().getTheme());
        }
    }

    @Test
    public void unreadableSettingsFileLeavesTheDefaults() throws Exception {
        // This file holds bytes that cannot be read as settings, so fetchSettings returns null and
        // the clock falls back to its defaults.
        File stored = new File(folder.newFolder("ZionClock"), "settings.zs");
        Files.write(stored.toPath(), "not settings".getBytes());
        assertNull(SettingsOperation.fetchSettings());
        window = new AnalogClock();
        assertEquals("LOCAL", window.clockFace.timeZone);
        assertFace("clock1.png", window.clockFace);
        assertTrue(window.isAlwaysOnTop());
    }

    private void showClock() throws Exception {
        window = new AnalogClock();
        onEdt(() -> window.setVisible(true));
    }

    private void press(boolean popupTrigger) throws Exception {
        Clock face = window.clockFace;
        // The boolean argument of MouseEvent is what isPopupTrigger reports. Only the trigger
        // press uses the right-button mask, and both presses land at the face centre.
        onEdt(() -> face.dispatchEvent(new MouseEvent(face, MouseEvent.MOUSE_PRESSED, 0,
                popupTrigger ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK,
                50, 50, 1, popupTrigger)));
    }

    private JPopupMenu openMenu() throws Exception {
        press(true);
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        // A single path element means the popup itself is open with no item or submenu selected.
        assertEquals(1, path.length);
        return (JPopupMenu) path[0];
    }

    private SettingsForm openSettings() throws Exception {
        JMenuItem settings = (JMenuItem) openMenu().getComponent(2);
        // The dialog is modal: its Settings click runs later, so this thread can reach the form.
        SwingUtilities.invokeLater(() -> settings.doClick());
        // Polls up to 100 times with a 50 ms sleep each, about five seconds in all, before
        // failing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof SettingsForm && w.isShowing()) {
                    return (SettingsForm) w;
                }
            }
            Thread.sleep(50);
        }
        fail("the settings dialog did not open");
        return null;
    }

    private void chooseWhiteMagicJapanNotOnTop(SettingsForm form, String button) throws Exception {
        // All changes and the button click run in one event-thread task. Reflection's checked
        // exceptions are wrapped because a Runnable cannot throw them.
        onEdt(() -> {
            try {
                this.<JComboBox>field(form, "jComboBox_theme").setSelectedIndex(1);
                this.<JComboBox>field(form, "jComboBox_timeZone").setSelectedIndex(2);
                this.<AbstractButton>field(form, "jCheckBox_alwaysontop").setSelected(false);
                this.<AbstractButton>field(form, button).doClick();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void store(int theme, String timeZone, boolean alwaysOntop) {
        Settings settings = new Settings();
        settings.setTheme(theme);
        settings.setTimeZone(timeZone);
        settings.setAlwaysOntop(alwaysOntop);
        SettingsOperation.saveSettings(settings);
    }

    private static void assertFace(String imageName, Clock face) {
        // The icon's description is expected to end with the image's resource path, which
        // identifies the face without comparing pixels.
        assertTrue(((ImageIcon) face.getIcon()).getDescription().endsWith("/images/" + imageName));
    }

    private static int countRed(BufferedImage image) {
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                // A pixel counts as red when its red channel is above 150 and its green and blue
                // channels are both below 80. For example, 0xFFFF0000 gives 255, 0 and 0.
                if ((rgb >> 16 & 0xff) > 150 && (rgb >> 8 & 0xff) < 80 && (rgb & 0xff) < 80) {
                    red++;
                }
            }
        }
        return red;
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static void onEdt(Runnable work) throws Exception {
        // invokeAndWait blocks until the task ends and rethrows its failure as an
        // InvocationTargetException. It must not be called from the event thread itself.
        SwingUtilities.invokeAndWait(work);
    }
}
