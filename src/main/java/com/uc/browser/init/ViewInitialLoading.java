/*
 * Full-screen startup view that shows either a stored splash bitmap as its background or an
 * inflated layout with a title, a slogan, version text and six loading dots. The dots are animated
 * in a loop with LoadingAnimationHandler: advanceAnimation highlights the next dot and posts
 * message 1 after 150 ms, and the handler calls advanceAnimation again. stopAnimation removes the
 * pending message. Key downs are always swallowed, and key ups go to the listener when one is
 * given.
 */
package com.uc.browser.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BookmarkEvents;
import unnamed.NaviManager;
import unnamed.StatLogger;
import unnamed.ThemeResourceManager;

/**
 * 启动时, 界面的初始化界面.
 */
public class ViewInitialLoading extends RelativeLayout {

    /**
     * 启动动画中的点数
     */
    private static final int INITIAL_LOADING_DOT_COUNT = 6;

    /**
     * 启动界面的上下文接口
     */
    private Context context;

    /**
     * 按键事件处理的监听
     */
    private BookmarkEvents keyListener;

    /**
     * Loading动画的句柄
     */
    private Handler handler;

    /**
     * 点点
     */
    private List dots;

    /**
     * Looked up on the first advanceAnimation from the inflated layout; null until then.
     */
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;

    /**
     * dotActive marks the current dot, dotFade the dots before it and dotIdle the rest. All three
     * are loaded on the first advance and stay null if loading fails.
     */
    private Drawable dotIdle;
    private Drawable dotActive;
    private Drawable dotFade;

    /**
     * Index of the highlighted dot, 0 to 5 after any advance; the first advance sets it to -1 so
     * that the first dot shown is 0.
     */
    private int currentDot;

    private TextView hintText;

    /**
     * Non-null only when every splash condition in the constructor holds and a screenshot was
     * loaded; it decides which of the two looks is built.
     */
    private Bitmap splashBitmap = null;

    /**
     * Without the flag no splash is attempted, so this form always builds the inflated layout.
     */
    public ViewInitialLoading(Context context, BookmarkEvents keyListener) {
        this(context, keyListener, false);
    }

    /**
     * @param context 上下文
     * @param keyListener 按键事件处理的监听
     * @param showSplash 是否允许显示启动图片
     */
    public ViewInitialLoading(Context context, BookmarkEvents keyListener, boolean showSplash) {
        super(context);
        // Created first because advanceAnimation and stopAnimation both post to or clear this
        // handler.
        handler = new LoadingAnimationHandler(this);
        this.context = context;
        this.keyListener = keyListener;

        AppConfig.getInstance();
        // All five conditions must hold: splash enabled, the browser neither resumed nor
        // initialized, the caller allowing it, and not a first launch. StartupController allows it
        // only when firstRun is false.
        if (AppConfig.isSplashEnabled()
                && ActivityBrowser.resumed == false
                && showSplash
                && ActivityBrowser.initialized == false
                && AppConfig.getInstance().isFirstLaunch() == false) {
            NaviManager.getInstance();
            splashBitmap = NaviManager.loadScreenshot();
        }

        // With a splash the layout is not inflated, so the dot and hint views do not exist.
        // StartupController starts the animation only on a first run, when no splash was
        // requested.
        if (splashBitmap != null) {
            BitmapDrawable background = new BitmapDrawable(splashBitmap);
            setBackgroundDrawable(background);
            StatLogger.recordStat("q91");
        } else {
            // inflate with this as root returns this view, so the no-op listener makes the whole
            // loading view clickable and taps do not reach views behind it.
            LayoutInflater.from(context).inflate(R.layout.layout_initial_loading, this).setOnClickListener(new NoOpClickListener());
            ((TextView) findViewById(R.id.text_initial_loading_title)).setText(ThemeResourceManager.getInstance().getString(
                    130));
            ((TextView) findViewById(R.id.text_initial_loading_slogan)).setText(ThemeResourceManager.getInstance().getString(22));
            setBackgroundColor(Color.WHITE);

            final TextView versionText = (TextView) findViewById(R.id.text_version);
            if (versionText != null) {
                // split takes a regular expression, so the dot is escaped. Only the first two
                // parts are shown: 10.7.2 becomes 10 and 7, and the text ends in V10.7.
                String[] vs = "10.7.2".split("\\.");
                if (vs.length >= 2) {
                    String mini = "Mini V";
                    mini += vs[0];
                    mini += ".";
                    mini += vs[1];
                    versionText.setText(mini);
                }
            }
        }
    }

    /**
     * Only the queued message 1 is removed; the dots keep their drawables, and a later advance
     * continues from currentDot.
     */
    public final void stopAnimation() {
        handler.removeMessages(1);
    }

    /**
     * 进行动画初始化, 发送Message, 更改进度白点的动画.
     */
    public final void startAnimation() {
        // Advances once, and that advance schedules each later one.
        advanceAnimation();
    }

    /**
     * 不停的高亮更换一个点
     */
    public final void advanceAnimation() {
        // Lazy setup on the first call: the six dot views, their drawables and the hint are looked
        // up once and reused on every later tick.
        if (dots == null) {
            currentDot = -1;
            dots = new ArrayList();

            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.leftMargin = (int) context.getResources().getDimension(R.dimen.initial_loading_dot_margin);

            dot1 = (ImageView) findViewById(R.id.dot_initial_loading1);
            dot2 = (ImageView) findViewById(R.id.dot_initial_loading2);
            dot3 = (ImageView) findViewById(R.id.dot_initial_loading3);
            dot4 = (ImageView) findViewById(R.id.dot_initial_loading4);
            dot5 = (ImageView) findViewById(R.id.dot_initial_loading5);
            dot6 = (ImageView) findViewById(R.id.dot_initial_loading6);
            dots.add(dot1);
            dots.add(dot2);
            dots.add(dot3);
            dots.add(dot4);
            dots.add(dot5);
            dots.add(dot6);

            for (int i = 0; i < dots.size(); i++) {
                ImageView iv = (ImageView) dots.get(i);
                iv.setLayoutParams(layout);
            }

            Drawable dotDrawable;
            // A drawable that cannot be loaded leaves its field null, so that dot state then shows
            // no background.
            try {
                dotDrawable = context.getResources().getDrawable(R.drawable.first_open_loading_dot_selected);
                dotActive = dotDrawable;

                dotDrawable = context.getResources().getDrawable(R.drawable.first_open_loading_dot_fade);
                dotFade = dotDrawable;

                dotDrawable = context.getResources().getDrawable(R.drawable.first_open_loading_dot_unselected);
                dotIdle = dotDrawable;
            } catch (Exception e) {
                // resource missing
            }

            hintText = (TextView) findViewById(R.id.tv_first_start_hint);
            hintText.setText(ThemeResourceManager.getInstance().getString(443));
        }

        // Advance with wrap-around: from -1 the first call gives 0, and after 5 the next call
        // gives 0 again.
        int dot = currentDot + 1;
        currentDot = dot;
        currentDot %= INITIAL_LOADING_DOT_COUNT;

        ((ImageView) dots.get(currentDot)).setBackgroundDrawable(dotIdle);

        // Index 0 starts a new cycle, so dots 1 to 5 are reset to idle; dot 0 is skipped because
        // it is set active just below.
        if (currentDot == 0) {
            for (int i = currentDot + 1; i < INITIAL_LOADING_DOT_COUNT; i++) {
                ((ImageView) dots.get(i)).setBackgroundDrawable(dotIdle);
            }
        }

        if (currentDot >= 0) {
            ((ImageView) dots.get(currentDot)).setBackgroundDrawable(dotActive);
        }

        // The previous dot fades, and earlier ones keep their fade. Example at index 3: dots 0 to
        // 2 show the fade, 3 is active, and 4 and 5 are idle.
        if (currentDot > 0) {
            ((ImageView) dots.get(currentDot - 1)).setBackgroundDrawable(dotFade);
        }

        // Message 1 after 150 ms makes LoadingAnimationHandler call this method again, so one pass
        // over the six dots takes 900 ms.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 150);
    }

    public final void showHint() {
        // hintText is set only by the first advance, so before that this does nothing.
        if (hintText != null) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不继续向下分发事件
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The listener's return value decides whether the key up counts as handled;
        // StartupController returns true for every key.
        return keyListener != null ? keyListener.onKeyPressed(keyCode) : super.onKeyUp(keyCode, event);
    }

}
