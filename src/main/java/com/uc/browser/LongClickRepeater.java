/*
 * Worker thread that posts a tick message to BrowserController, plus the button's anchorX when
 * positive, for six rounds. On the next round it stops and posts a tick plus anchorY when
 * positive. Rounds where the controller instance is null send nothing and are not counted. running
 * is volatile so another thread can clear it, and the loop exits after the current sleep.
 */
package com.uc.browser;

import unnamed.StatKeys;

final class LongClickRepeater extends Thread {
    volatile boolean running = false;
    private int tickCount = 0;
    private LongClickableButton button;

    public LongClickRepeater(LongClickableButton button) {
        this.button = button;
        running = true;
    }

    @Override
    public final void run() {
        tickCount = 0;
        while (running) {
            if (BrowserController.getInstance() != null) {
                if (tickCount < 6) {
                    BrowserController.sendUiMessage(StatKeys.LONG_CLICK_TICK);
                    if (button.anchorX > 0) {
                        BrowserController.sendUiMessage(button.anchorX);
                    }
                    tickCount++;
                } else {
                    running = false;
                    BrowserController.sendUiMessage(StatKeys.LONG_CLICK_TICK);
                    if (button.anchorY > 0) {
                        BrowserController.sendUiMessage(button.anchorY);
                    }
                }
            }
            try {
                // 前两次间隔较长，之后加快
                if (tickCount < 2) {
                    Thread.sleep(500);
                } else {
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {
                // Ignore
            }
        }
    }
}
