package com.uc.browser.facebook.notification;

/**
 * FacebookPushManager's request states (its int state field): no request, a registration running,
 * an unregistration running. The wake lock is held outside IDLE.
 */
final class PushState {
    static final int IDLE = 1;
    static final int REGISTERING = 2;
    static final int UNREGISTERING = 3;

    private PushState() {
    }
}
