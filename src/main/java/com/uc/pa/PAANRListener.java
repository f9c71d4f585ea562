package com.uc.pa;

/**
 * Told the main thread's stack (and free memory) when a message blocked it past the time-out.
 */
public interface PAANRListener {
    public void anrStack(String stack);
}
