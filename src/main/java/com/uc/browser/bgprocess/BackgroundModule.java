/*
 * Base for service-side modules: each carries an id that incoming messages address through arg1,
 * an active flag the service polls to decide whether it is idle, and a callback invoked each time
 * the module deactivates.
 */
package com.uc.browser.bgprocess;

public abstract class BackgroundModule {
    private boolean active = false;
    private int id;
    private BackgroundCallback listener;

    public BackgroundModule(int id, BackgroundCallback listener) {
        this.id = id;
        this.listener = listener;
    }

    protected void activate() {
        this.active = true;
    }

    public void handleEvent(int what, Object param) {
    }

    protected void deactivate() {
        this.active = false;
        if (this.listener != null) {
            this.listener.onModulesIdle();
        }
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getId() {
        return this.id;
    }
}
