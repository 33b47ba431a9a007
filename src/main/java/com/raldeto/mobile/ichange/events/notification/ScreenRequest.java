/*
 * Pairs a Screen with a forced flag fixed at construction. It also has a done flag, which starts
 * false and changes only through setDone.
 */
package com.raldeto.mobile.ichange.events.notification;

public class ScreenRequest {
    private Screen screen;
    private boolean forced;
    private boolean done;

    /**
     * With this constructor, forced stays false.
     */
    public ScreenRequest(Screen screen) {
        this.screen = screen;
    }

    public ScreenRequest(Screen screen, boolean forced) {
        this.screen = screen;
        this.forced = forced;
    }

    public Screen getScreen() {
        return screen;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
