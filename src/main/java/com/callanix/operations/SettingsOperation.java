/*
 * Saves a Settings object with Java serialization to a fixed file in the user's home folder and
 * reads it back, and writes a .reg file in the working folder that adds a value pointing at
 * Clock.jar under the current user's Run key. saveSettings and fetchSettings build the same path,
 * so whatever one writes the other reads. Each method catches any exception, logs it at SEVERE and
 * closes its streams in finally, so no failure reaches the caller. main only runs the registry
 * step.
 */
package com.callanix.operations;

import com.callanix.settings.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SettingsOperation {

    public static void saveSettings(Settings settings) {
        FileOutputStream fileOut = null;
        ObjectOutputStream outputStream = null;
        try {
            String userHome = System.getProperty("user.home");
            File settingsFile = new File(userHome + "/ZionClock/settings.zs");
            // Only one folder level is made, and it comes first because createNewFile throws an
            // IOException when the parent folder is missing.
            if (!settingsFile.exists()) {
                File dir = new File(userHome + "/ZionClock");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                settingsFile.createNewFile();
            }
            fileOut = new FileOutputStream(settingsFile);
            outputStream = new ObjectOutputStream(fileOut);
            outputStream.writeObject(settings);
        } catch (Exception ex) {
            Logger.getLogger(SettingsOperation.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                // Closing the object stream first flushes its buffered serialized bytes before the
                // underlying file stream is closed.
                if (outputStream != null) outputStream.close();
                if (fileOut != null) fileOut.close();
            } catch (Exception ex) {
                Logger.getLogger(SettingsOperation.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public static Settings fetchSettings() {
        Settings settings = null;
        FileInputStream fileIn = null;
        ObjectInputStream inputStream = null;
        try {
            String userHome = System.getProperty("user.home");
            File settingsFile = new File(userHome + "/ZionClock/settings.zs");
            // A missing file leaves settings null, so callers must treat null as meaning no saved
            // settings; a read or cast failure also ends in null after logging.
            if (settingsFile.exists()) {
                fileIn = new FileInputStream(settingsFile);
                inputStream = new ObjectInputStream(fileIn);
                settings = (Settings) inputStream.readObject();
            }
        } catch (Exception ex) {
            Logger.getLogger(SettingsOperation.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (fileIn != null) fileIn.close();
            } catch (Exception ex) {
                Logger.getLogger(SettingsOperation.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return settings;
    }

    public static void generateRegistryFile() {
        FileOutputStream fout = null;
        try {
            String userDir = System.getProperty("user.dir");
            File registryFile = new File(userDir + "/Clock.reg");
            if (!registryFile.exists()) {
                registryFile.createNewFile();
            }
            // backslashes in .reg string values must be escaped
            userDir = userDir.replaceAll("\\\\", "\\\\\\\\");
            // With a working folder of C:\Apps, the replaceAll above gives C:\\Apps and this line
            // gives C:\\Apps\\Clock.jar, which reads as C:\Apps\Clock.jar once imported.
            userDir = userDir + "\\\\Clock.jar";
            fout = new FileOutputStream(registryFile);
            // The text holds the version header, then the key, then one value named Clock.exe;
            // getBytes uses the platform default charset.
            String regString = "Windows Registry Editor Version 5.00\n"
                    + "[HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Run]\n"
                    + "\"Clock.exe\"=\"" + userDir + "\"";
            fout.write(regString.getBytes());
        } catch (Exception ex) {
            Logger.getLogger(SettingsOperation.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fout != null) fout.close();
            } catch (Exception ex) {
                Logger.getLogger(SettingsOperation.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public static void main(String args[]) {
        generateRegistryFile();
    }
}
