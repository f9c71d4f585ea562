package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public final class LoadingAnimationDrawable extends AnimationDrawable implements ThemeAware {
    Drawable background;
    Drawable foreground;

    public LoadingAnimationDrawable() {
        int i = 0;
        loadDrawables();
        // Registering as an observer lets onThemeChanged reload the two shared drawables.
        ThemeResourceManager.getInstance().addObserver((ThemeAware) this);
        // 24 frames, each rotated a further 15 degrees
        for (int i2 = 0; i2 < 24; i2++) {
            // 24 frames × 15° make a full turn, and at 41ms per frame that takes about 984ms.
            addFrame(new SpinnerFrameDrawable(this, i), 41);
            i += 15;
        }
        setOneShot(false);
    }

    private void loadDrawables() {
        this.foreground = ThemeResourceManager.getInstance().getDrawable2(10226);
        this.background = ThemeResourceManager.getInstance().getDrawable2(10225);
    }

    @Override
    public final void onThemeChanged() {
        loadDrawables();
    }

}
