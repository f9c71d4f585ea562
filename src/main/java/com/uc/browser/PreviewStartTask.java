/*
 * Retries starting the preview through the session, so the session's open check still applies;
 * anything thrown is dropped.
 */
package com.uc.browser;

final class PreviewStartTask implements Runnable {

    @Override
    public final void run() {
        try {
            owner.owner.session.startPreview();
        }
        catch (Throwable t) {
        }
    }

    private PreviewSurface owner;

    PreviewStartTask(PreviewSurface pOwner) {
            super();
        owner = pOwner;
    }
}
