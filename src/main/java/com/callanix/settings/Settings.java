/*
 * Holds the clock preferences, which are an always-on-top flag, a theme number and a time zone, as
 * one serializable object. SettingsOperation stores and loads it whole. With no declared
 * serialVersionUID, changing its fields can make older saved files unreadable.
 */
package com.callanix.settings;

import java.io.Serializable;

public class Settings implements Serializable {

    private boolean alwaysOntop;
    private int theme;
    private String timeZone;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean getAlwaysOntop() {
        return alwaysOntop;
    }

    public void setAlwaysOntop(boolean alwaysOntop) {
        this.alwaysOntop = alwaysOntop;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
