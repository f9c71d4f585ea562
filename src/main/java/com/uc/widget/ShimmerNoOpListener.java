package com.uc.widget;

import android.animation.AnimatorListenerAdapter;

/**
 * The shimmer animator's listener: the shimmer repeats until it is ended or cancelled, and none of
 * its phases needs handling.
 */
final class ShimmerNoOpListener extends AnimatorListenerAdapter {
}
