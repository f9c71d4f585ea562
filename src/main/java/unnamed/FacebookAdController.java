/*
 * Loads one native ad through the Facebook ads SDK for the download list, driven by dispatcher
 * messages and tab-activation events. A qualifying tab event posts AD_LOAD. handleMessage then
 * sets pendingShow and calls requestAd, which throttles, creates a NativeAd with this object as
 * listener and starts loading. The SDK answers with onAdLoaded or onError. These report stats and
 * either fill the shared FacebookAdLayout and post AD_READY, or post a preload retry. Clicks are
 * reported once per ad id and trigger AD_PRELOAD, and AD_CLEAR drops the ad and removes the layout
 * from its parent.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.download.view.DownloadTabLayout;
import com.uc.download.view.FacebookAdLayout;

/**
 * Facebook 广告 控制器
 */
public final class FacebookAdController extends AppContext implements AdListener {

    /**
     * True when the ad being loaded should be displayed (AD_LOAD, AD_LOAD_FORCED) rather than only
     * cached (AD_PRELOAD); it picks the result code sent in the load reports.
     */
    private boolean pendingShow = false; // 是否需要展示下载列表广告
    /**
     * Stamped when a request is issued; used for the 30-second throttle and sent as requestTime in
     * reports.
     */
    private long lastLoadTime = 0; // 上次请求广告时间
    /**
     * Makes handleMessage ignore new load messages while a request is outstanding; either SDK
     * callback clears it.
     */
    private boolean loading = false; // 是否正在请求广告数据
    /**
     * The current request; callbacks for any other Ad object are ignored, so a superseded request
     * cannot fill the layout.
     */
    private NativeAd nativeAd; // 持有 广告数据引用
    /**
     * Inflated once and reused for every loaded ad until AD_CLEAR nulls it.
     */
    private FacebookAdLayout adLayout; // 广告 view引用
    private InstallSourceChecker installChecker;
    /**
     * Id of the last reported click, used to skip reporting repeat clicks on the same ad.
     */
    private String lastClickedAdId; // 上次点击的广告id

    public FacebookAdController() {
        // AD_CLEAR is acted on only in handleSyncMessage; the other four registered messages are
        // handled in handleMessage.
        installChecker = InstallSourceChecker.getInstance();
        // 命令监听
        registerMessage(StatKeys.AD_CHECK_APPS);
        registerMessage(StatKeys.AD_LOAD);
        registerMessage(StatKeys.AD_PRELOAD);
        registerMessage(StatKeys.AD_LOAD_FORCED);
        registerMessage(StatKeys.AD_CLEAR);
        // 事件监听
        EventCenter.getInstance().addListener(this,
                EventKind.TAB_ACTIVATED);
    }

    /**
     * 销毁之前的广告
     */
    private void clearAd() {
        // Only drops the reference and resets loading so a new request can start; with no current
        // ad nothing changes.
        if (nativeAd != null) {
            // 当前有在显示的广告
        	nativeAd = null;
            loading = false;
        }
    }

    /**
     * 请求广告数据
     * @param force 是否无视频次限制
     */
    private void requestAd(boolean force) {
        // 校验 有效广告 PID + 上下文 + 已安装渠道
        if (ActivityBrowser.getInstance() != null
                && !TextUtils.isEmpty(Constants.advDownPid)
                && installChecker.isAdEligible() && (force || System.currentTimeMillis()
                - lastLoadTime >= 30000)) {
            // Stamped before loading, so a failed request still counts toward the throttle: a load
            // at t=0 blocks unforced requests until t=30000 ms.
            lastLoadTime = System.currentTimeMillis();
            if (ActivityBrowser.getInstance() != null) {
                // The old ad is discarded first, so late callbacks from it fail the identity
                // checks in onAdLoaded and onError.
                clearAd();
                nativeAd = new NativeAd(ActivityBrowser.getInstance() , Constants.advDownPid);
                nativeAd.setAdListener(this);
                loading = true;
                nativeAd.loadAd();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // AD_CHECK_APPS scans installed packages off the main thread. The three load messages
        // differ only in pendingShow and whether the throttle applies, and all are ignored while a
        // load is in flight.
        if (msg.what == StatKeys.AD_CHECK_APPS) {
            // 启动检测 已安装应用
            ThreadDispatcher.execute(new InstalledAppsChecker(installChecker));
        } else if (msg.what == StatKeys.AD_LOAD) {
            // 下载tab被激活后，展示广告
            if (!loading) {
                pendingShow = true;
                requestAd(false);
            }
        } else if (msg.what == StatKeys.AD_LOAD_FORCED) {
            // 下载列表tab被激活，展示广告
            if (!loading) {
                pendingShow = true;
                requestAd(true);
            }
        } else if (msg.what == StatKeys.AD_PRELOAD) {
            // 再次预缓存一个广告以备后用
            if (!loading) {
                // A preload requested while idle also cancels any earlier wish to display, so its
                // result is only cached.
                pendingShow = false;
                requestAd(true);
            }
        }
    }

    /**
     * Posts AD_LOAD only when the activity is resumed and the event carries Boolean true. The
     * browser controller must also exist, the top view must be the download layout and its tab 0
     * must be selected.
     */
    @Override
    public void onEvent(Event2 event) {
        // 接收 下载tab 激活事件
        if (ActivityBrowser.resumed && (event.type == EventKind.TAB_ACTIVATED)
                && (event.payload != null) && (event.payload instanceof Boolean) 
                && (boolean) (Boolean) event.payload
                && com.uc.browser.BrowserController.getInstance() != null
                && navigator.getTopView() instanceof DownloadTabLayout
                && ((DownloadTabLayout) navigator.getTopView()).getCurrentTab() == 0) {
            // 下载list 且 浏览器在页面前台，激活 缓存广告
            CommandDispatcher.post(StatKeys.AD_LOAD);
        }
    }

    @Override
    public Object handleSyncMessage(Message msg) {
        // The layout is detached according to how it was attached: removeView for a FrameLayout
        // parent, removeFooterView for a ListView parent. Null is returned for every message.
        if (msg.what == StatKeys.AD_CLEAR) {
            // 清除广告数据
            clearAd();
            if (adLayout != null) {
                // 将已添加在 界面上的广告移除
                ViewParent parent = adLayout.getParent();
                if (parent != null) {
                    if (parent instanceof FrameLayout) {
                        FrameLayout group = (FrameLayout) parent;
                        group.removeView(adLayout);
                    } else if (parent instanceof ListView) {
                        ListView group = (ListView) parent;
                        group.removeFooterView(adLayout);
                    }
                }
                adLayout = null;
                // Cleared with the layout so the next ad's first click is reported even if its id
                // repeats.
                lastClickedAdId = null;
            }
        }
        return null;
    }

    /**
     * Every click, repeated or not and even with a null ad, posts AD_PRELOAD so a fresh ad is
     * cached for the next showing.
     */
    @Override
    public void onAdClicked(Ad arg0) {
        // 发现 点击重复的广告，需要过滤掉之后
        if (arg0 != null && arg0 instanceof NativeAd) {
            NativeAd ad = (NativeAd) arg0;
            String id = ad.getId();
            // Reports unless both ids are non-empty and equal: last "a" and clicked "a" is
            // skipped, while an empty id on either side is reported.
            if (!(!TextUtils.isEmpty(lastClickedAdId)
                    && !TextUtils.isEmpty(id) && id.equals(lastClickedAdId))) {
                // 上一条点击的广告 不 等同于当前点击的广告
                lastClickedAdId = id;
                AdRecord rec = new AdRecord();
                rec.planId = Constants.advDownPid;
                rec.adId = ad.getId();
                rec.clickTime = System.currentTimeMillis();
                StatsReporter.reportAdClick(rec);
            }
        }
        // 预备缓存一条新的广告
        CommandDispatcher.post(StatKeys.AD_PRELOAD);
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        // 广告数据加载完毕
        loading = false;
        // loading is cleared before the identity check, so even a stale ad's callback lets new
        // requests through.
        if (arg0 == null || arg0 != nativeAd) {
            return;
        }
        if (arg0 != null && arg0 instanceof NativeAd) {
            // 广告加载成功 ，数据上报
            AdRecord rec = new AdRecord();
            rec.planId = Constants.advDownPid;
            rec.requestTime = lastLoadTime;
            rec.notifyType = NetworkUtils.getNetworkGeneration();
            // resultCode 2 marks a load meant for display, 3 a preload.
            if (pendingShow) {
                // 需要展示
                rec.resultCode = 2;
            } else {
                // 預加载成功
                rec.resultCode = 3;
            }
            rec.responseTime = System.currentTimeMillis();
            rec.errorCode = 0;
            StatsReporter.reportAdGet(rec);
        }

        // Inflated lazily. If inflation throws, the load has already been reported but nothing is
        // shown, and adLayout stays null for the next attempt.
        if (adLayout == null) {
            // 广告view 未创建
            try {
                adLayout = (FacebookAdLayout) LayoutInflater.from(
                        appContext).inflate(R.layout.facebook_ad_layout, null);
            } catch (Throwable t) {
                return;
            }
        }
        // 渲染广告界面配置
        adLayout.setNativeAd(nativeAd);

        AdRecord rec = null;
        // A show is reported for every load that reaches the layout, including a preload whose
        // layout is not yet attached.
        if (arg0 != null && arg0 instanceof NativeAd) {
            NativeAd ad = (NativeAd) arg0;
            rec = new AdRecord();
            rec.planId = Constants.advDownPid;
            rec.adId = ad.getId();
            rec.showTime = System.currentTimeMillis();
            StatsReporter.reportAdShow(rec);
        }
        // 发送数据显示的广告数据. A row already under the list just shows the new ad.
        if (adLayout.getParent() == null) {
            // Only a detached layout is posted in AD_READY for a receiver to attach; an attached
            // one already displays the ad set above.
            CommandDispatcher.post(StatKeys.AD_READY, -1, -1, adLayout);
        }
    }

    @Override
    public void onError(Ad arg0, AdError ret) {
    	// loading is reset first, so even a stale error unblocks requests; only the current ad's
    	// error is reported.
    	this.loading = false;
    	// 广告加载失败
        if (arg0 == null || arg0 != this.nativeAd ||  ret == null) {
            return;
        }
        int errorCode = ret.getErrorCode();
        // 数据上报
        if (arg0 != null && (arg0 instanceof NativeAd) && ret != null) {
            AdRecord rec = new AdRecord();
            rec.planId = Constants.advDownPid;
            rec.requestTime = lastLoadTime;
            rec.responseTime = System.currentTimeMillis();
            // resultCode 0 marks a failed display load, 1 a failed preload.
            if (pendingShow) {
                // 需要展示
                rec.resultCode = 0;
            } else {
                // 預加载失败
                rec.resultCode = 1;
            }
            rec.notifyType = NetworkUtils.getNetworkGeneration();
            // SDK codes 1000, 1001, 1002, 2000 and 2001 map in that order to report codes 1 to 5;
            // any other code reports 0.
            switch (ret.getErrorCode()) {
            case 1000:
                rec.errorCode = 1;
                break;
            case 1001:
                rec.errorCode = 2;
                break;
            case 1002:
                rec.errorCode = 3;
                break;
            case 2000:
                rec.errorCode = 4;
                break;
            case 2001:
                rec.errorCode = 5;
                break;
            default:
                rec.errorCode = 0;
                break;
            }
            StatsReporter.reportAdGet(rec);
        }

        // For codes 1000, 2000 and 2001 on a display load, one preload is posted if the network is
        // up. pendingShow is then cleared, so a failing retry does not post another; other codes
        // leave pendingShow unchanged.
        if ((errorCode == 1000 || errorCode == 2001 || errorCode == 2000)) { 
            if (pendingShow) {
                if (NetworkUtils.isNetworkConnected()) {
                    CommandDispatcher.post(StatKeys.AD_PRELOAD);
                }
                pendingShow = false;
            }
        }
    }
}
