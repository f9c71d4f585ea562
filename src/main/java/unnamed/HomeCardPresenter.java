/*
 * Drives one home-page card. show() builds the CardFrame and one pager or module item per
 * configured task, and restores the user's menu choices into a URL suffix. It then loads the
 * card's data from the local cache, from one whole-card pack URL, or module by module. Replies
 * arrive in onCardLoaded, which routes on the request tag: a FrameConfig tag carries the whole
 * bundle, and an ApiTask tag carries one module that is counted off against moduleBundle's tasks;
 * once all are done, the view refreshes and the bundle is cached. moduleBundle's dirty flag marks
 * whether its modules were already pushed into the items; setSelected and onExpand push it when
 * not. Frame and menu callbacks dispatch events, refetch modules or record statistics, and show()
 * must run before those that use frame unchecked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.uc.browser.ToastHelper;
import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.CardClickListener;
import com.uc.browser.core.homepage.card.view.CardEventListener;
import com.uc.browser.core.homepage.card.view.CardFrame;
import com.uc.browser.core.homepage.card.view.CardItemHolder;
import com.uc.browser.core.homepage.card.view.SplashIndexView;
import com.uc.browser.core.homepage.card.view.menu.CardContextMenuInfo;
import com.uc.browser.core.homepage.card.view.menu.MenuItemListener;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * 首页卡片实现
 */
public final class HomeCardPresenter extends Card
        implements ThemeAware,
                   CardEventListener,
                   CardClickListener,
                   MenuItemListener,
                   ResultCallback,
                   ItemSelectedListener,
                   CardLoadListener,
                   Displayable {

    /**
     * Null until show() builds it; setSelected, onCloseClicked and the load tasks use it without a
     * null check, so they assume show() has already run.
     */
    CardFrame frame;

    /**
     * One entry per configured task, in task order, filled once by buildCardItems. Lookups match a
     * module id against each entry's getConfig().id, and the view-wide passes (images, theme,
     * change animation, refresh) walk this list.
     */
    volatile ArrayList cardItems = new ArrayList();

    /**
     * Menu items placed in the context menu right after the fixed entries and before the card's
     * own menus.
     */
    private ArrayList extraMenuItems = new ArrayList();
    /**
     * Query suffix that fetchModule appends to every module URL, such as "&sort=hot".
     * applyUserChoices builds it, onSuccess replaces it outright and onMessage swaps it for a
     * single call.
     */
    private String urlParams = "";

    // whether card is pinned
    private boolean pinned = false;

    // 是否显示指引文字
    private boolean showGuideTip = false;

    /**
     * The card's fetched data. dirty=false means its modules have not yet been pushed into the
     * card items; applyModuleBundle sets it to true after doing so. It is null until show() or
     * LocalDataLoadTask creates or loads it, and fetchModule and updateView use it unchecked.
     */
    CardData moduleBundle;

    /**
     * Saved per-card preferences: chosen option values keyed by menu key, plus "guide_ver". Loaded
     * in show() and written back through ConfigStore.saveConfig.
     */
    ParamMap cardPrefs;

    private Context context;

    /**
     * Both tasks are posted to thread id 2 and share loaded and loadStartTime with this presenter.
     */
    private Runnable loadTask = new CardLoadTask(this);
    private Runnable unloadTask = new CardUnloadTask(this);

    /**
     * Card configuration given to the constructor: tasks, menus, URLs, texts, update cycle and
     * hint window.
     */
    FrameConfig cardInfo;

    /**
     * Start of a timed load in milliseconds, or -1 while no timing runs. CardLoadTask sets it;
     * CardUnloadTask consumes it and resets it.
     */
    long loadStartTime = -1;

    /**
     * True between CardLoadTask and CardUnloadTask. It also picks the completion toast and the
     * 13/14 event in onCardLoaded.
     */
    boolean loaded = false;

    static {
        // builds the debug log path; the result is not used
        new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append("/UCDownloads/hpcard.log");
    }

    public HomeCardPresenter(Context context, FrameConfig fc) {
        this.context = context;
        this.cardInfo = fc;
        // Registered as a theme observer before any frame exists, which is why onThemeChanged
        // checks frame for null.
        ThemeResourceManager.getInstance().addObserver(this);
    }

    /**
     * 应用脏数据
     * 将后台拉取到的数据更新到相应模块
     */
    final void applyModuleBundle(CardData bundle) {
        // Acts only on a bundle not yet applied; setting dirty afterwards makes repeat calls from
        // setSelected and onExpand no-ops for this bundle.
        if (!bundle.dirty) {
            ArrayList ids = new ArrayList();
            try {
                // Modules with id 0 are skipped, and a module whose item is not found changes
                // nothing.
                for (Iterator iter = bundle.modules.iterator(); iter.hasNext();) {
                    CardModule module = (CardModule) iter.next();
                    if (module.moduleId != 0) {
                        CardPagerBase item = findCardItem(module.moduleId);
                        if (item != null) {
                            // Copies the etag and fetch time into the task config, where
                            // onExpand's refresh check reads longUpdate.
                            item.getConfig().extra = module.etag;
                            item.getConfig().longUpdate = module.lastUpdate;
                            item.setItems(module.items);
                        }
                        ids.add(module.moduleId);
                    }
                }
            } catch (ConcurrentModificationException cme) {
                // 并发修改时跳过剩余模块
            }
            // Set even when a concurrent change cut the loop short, so this bundle is not applied
            // again, skipped modules included.
            bundle.dirty = true; // 设置脏标记
        }
    }

    private void fetchModule(ApiTask api) {
        // A missing or empty URL means no request and no pending task for this module.
        if (api.url != null && api.url.length() > 0) {
            // Registers the module id with the bundle before the request is queued; the bundle
            // must already exist here.
            moduleBundle.preUpdate();
            moduleBundle.addPendingTask(api.id);
            new StringBuilder().append(
                    "Start fetch Module : ").append(
                    api.id).append(
                    " in Card: ").append(
                    cardInfo.title).append(
                    ",cardid:").append(cardInfo.frameId);
            // Example: a task URL ending "?t=1", fetchNum 6 and urlParams "&sort=hot" give
            // "?t=1&_size=6&sort=hot".
            String url = api.url + "&_size=" + api.fetchNum + this.urlParams;
            new StringBuilder().append("fetchModuleData cardid:").append(cardInfo.frameId).append(" --- ").append(url);
            ListItem item = new ListItem(url, this, api.extra);
            // The request priority is the card id.
            item.priority = cardInfo.frameId;
            // The ApiTask tag sends the reply to the per-module branch of onCardLoaded.
            item.tag = api;
            NapiReporter.getInstance().queueRequest(item);
        }
    }

    private long getUpdateCycleMillis(ApiTask dc) {
        long cycle;
        // Cycle in seconds with a floor of 300: the task's own cycle comes first, then the card's,
        // then 43200. Example: task 120 and card 600 give 600 000 ms; both under 300 give 43 200
        // 000 ms.
        if (dc.update >= 300) {
            cycle = dc.update;
        } else if (cardInfo.update >= 300) {
            cycle = cardInfo.update;
        } else {
            cycle = 43200;
        }

        return cycle * 1000;
    }

    private CardPagerBase findCardItem(int moduleId) {
        // Linear search that returns the first item whose config id matches, or null.
        CardPagerBase ret = null;
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            ret = (CardPagerBase) iter.next();
            if (ret.getConfig().id == moduleId) {
                break;
            } else {
                ret = null;
            }
        }
        return ret;
    }

    private void updateTimeWindowState() {
        long timeMillis = System.currentTimeMillis();
        // moreHintOn and moreHintOff are seconds. The label is enabled only while now lies in that
        // inclusive window, so both at 0 disable it.
        boolean enableTime = timeMillis >= cardInfo.moreHintOn * 1000L;
        boolean enableTime2 = timeMillis <= cardInfo.moreHintOff * 1000L;
        frame.updateMoreLabel(enableTime && enableTime2);
    }

    /**
     * 根据任务配置初始化卡片模块
     */
    private void buildCardItems() {
        CardItemHolder holder;
        // Each task becomes one cardItems entry with up to task.num body views. createCard may
        // return null, in which case that slot gets no view, and frame must already be built.
        for (Iterator iter = cardInfo.tasks.iterator(); iter.hasNext();) {
            ApiTask task = (ApiTask) iter.next();
            // Type 701 adds holders as plain body views, then appends a SplashIndexView after them
            // as the pager's indicator.
            if (task.type == 701) {
                // 每一个滑动单元一个pager，pager内可拥有多个卡片
                CardPager pager = new CardPager();
                pager.setConfig(task);
                cardItems.add(pager);
                for (int i = 0; i < task.num; i++) {
                    holder = com.google.android.gcm.AppUtils.createCard(task.type, context, this);
                    if (holder != null) {
                        pager.addCard(holder);
                        frame.addBodyView(holder.getView());
                    }
                }

                holder = new CardItemHolder();
                SplashIndexView siv = new SplashIndexView(context);
                pager.setIndicator(siv);
                holder.setView(siv);
                frame.addBodyView(holder.getView());
            } else if (task.type == 702 ||
                       task.type == 901) {
                CardPagerBase pager = new CardPager();
                pager.setConfig(task);
                cardItems.add(pager);
                for (int i = 0; i < task.num; i++) {
                    // The extra flag is true only for the group's first holder (i == 0).
                    holder = com.google.android.gcm.AppUtils.createCard(task.type, context, this, i == 0);
                    if (holder != null) {
                        pager.addCard(holder);
                        // Stacked with no margin between the holders of the group.
                        frame.addBodyViewWithMargin(holder.getView(), 0);
                    }
                }
            } else if (task.type == 601 || task.type == 602) {
                // Types 601 and 602 use CardListUpdater instead of a pager.
                CardPagerBase flUpdater = new CardListUpdater();
                flUpdater.setConfig(task);
                cardItems.add(flUpdater);
                for (int i = 0; i < task.num; i++) {
                    holder = com.google.android.gcm.AppUtils.createCard(task.type, context, this);
                    if (holder != null) {
                        flUpdater.addCard(holder);
                        frame.addBodyView(holder.getView());
                    }
                }
            } else { // 默认情况下不需要指示器
                CardPagerBase item = new ModuleCardItem();
                item.setConfig(task);
                cardItems.add(item);
                for (int i = 0; i < task.num; i++) {
                    holder = com.google.android.gcm.AppUtils.createCard(task.type, context, this);
                    if (holder != null) {
                        item.addCard(holder);
                        frame.addBodyView(holder.getView());
                    }
                }
            }
        }
    }

    final void fetchMissingModules() {
        new StringBuilder("fetch Missing Module in Card:").append(this.cardInfo.title).append(", cardid:").append(this
                .cardInfo.frameId);
        // Collects the configs of items that have no module with their id in the bundle; a
        // complete bundle or an empty cardItems fetches nothing.
        ArrayList missing = new ArrayList();
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();

            boolean exist = false;
            for (Iterator iter2 = moduleBundle.modules.iterator(); iter2.hasNext();) {
                if (((CardModule) iter2.next()).moduleId == item.getConfig().id) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                missing.add(item.getConfig());
            }
        }

        // clearPending runs only when at least one missing module was found.
        if (missing.size() > 0) {
            for (Iterator iter = missing.iterator(); iter.hasNext();) {
                fetchModule((ApiTask) iter.next());
            }
            moduleBundle.clearPending();
        }
    }

    final void fetchAllModules() {
        new StringBuilder("fetch All Module in Card:").append(this.cardInfo.title).append(", cardid:").append(this
                .cardInfo.frameId);
        // Calls fetchModule for every item, which skips configs without a URL, then calls
        // clearPending once.
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            fetchModule(item.getConfig());
        }
        moduleBundle.clearPending();
    }

    final boolean hasAllModules() {
        // True only when every item's config id matches some module id in the bundle; with an
        // empty cardItems it returns true. moduleBundle must be non-null.
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();

            boolean exist = false;
            for (Iterator iter2 = moduleBundle.modules.iterator(); iter2.hasNext();) {
                if (((CardModule) iter2.next()).moduleId == item.getConfig().id) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                return false;
            }
        }

        return true;
    }

    private void postCardData() {
        // 存储CardData
        NavCardCache.getInstance();
        int cardId = this.cardInfo.frameId;
        CardData bundle = this.moduleBundle;
        // A missing or empty bundle is not cached; the save runs as a CardSaveTask on thread id 0.
        if (bundle != null &&
            bundle.modules != null &&
            bundle.modules.size() > 0) {
            Runnable task = new CardSaveTask(cardId, bundle);
            ThreadDispatcher.postToThread(0, task);
        }
    }

    private void applyUserChoices() {
        // 处理用户选项
        for (int i = 0; i < this.cardInfo.menus.size(); i++) {
            MenuItem2 item = (MenuItem2) this.cardInfo.menus.get(i);
            if (!item.items.isEmpty()) {
                boolean handled = false;
                for (Iterator iter = item.items.iterator(); iter.hasNext();) {
                    MenuOption option = (MenuOption) iter.next();
                    // Once a key is saved, the checked flags of this menu are ignored.
                    if (this.cardPrefs.containsKey(item.key)) {
                        if (com.google.android.gcm.AppUtils.equalStrings(option.value, (String) this.cardPrefs.get(item.key))) {
                            handled = true;
                        }
                    } else if (option.checked) {
                        handled = true;
                    }

                    if (handled) {
                        item.select(option);
                        this.urlParams += "&" + item.key + "=" + option.value;
                        break;
                    }
                }

                if (handled) {
                    continue;
                }

                item.select((MenuOption) item.items.get(0));
                this.urlParams += "&" + item.key + "=" + ((MenuOption) item.items.get(0)).value;
            }
        }


    }

    @Override
    public final void onThemeChanged() {
        // Theme changes can arrive before show() builds the frame.
        if (this.frame != null) {
            this.frame.applyTheme();
        }

        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            ((CardPagerBase) iter.next()).reset();
        }
    }

    @Override
    public final void onError(int errorCode) {
        // Ends the loading state on thread id 2 and shows resource string 52. It records "_menuer"
        // as "2" for code 200 and "1" for any other code.
        ThreadDispatcher.postToThread(2, this.unloadTask);
        new ToastHelper(this.context).showToast(ThemeResourceManager.getInstance().getString(52));
        if (errorCode != 200) {
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, "_menuer", "1");
        } else {
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, "_menuer", "2");
        }
    }

    @Override
    public final void onMessage(String params) {
        // Swaps in the given parameters for one full refetch. fetchModule builds each URL before
        // returning, so restoring the old suffix afterwards leaves the queued requests unchanged.
        String oldParams = this.urlParams;
        this.urlParams = params;
        fetchAllModules();
        this.urlParams = oldParams;
    }

    @Override
    public final void onCardClicked(String srcFrameUrl, BaseCard cardView) {
        // A null or empty URL skips the navigation and the click statistic, but the guide tip is
        // still hidden.
        if (srcFrameUrl != null && srcFrameUrl.length() > 0) {
            dispatch(1001, srcFrameUrl);
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, cardView.getIndex(),
                    cardView.getSizeCode(), 0);
        }

        if (this.showGuideTip) {
            this.frame.hideTips();
        }
    }

    @Override
    public final void onMenuItemSelected(MenuItem2 item) {
        // These sortOrder values match the ones onCloseClicked gives its fixed items. Card menus get
        // 98500 and up and reach the kind checks below.
        if (item.sortOrder == 98001) {
            // The fixed sortOrders are checked before the kind, so a fixed item is never handled
            // as a kind 1 or 2 menu.
            dispatch(2002, this);
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 2);
        } else if (item.sortOrder == 98002) {
            dispatch(2003, this);
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 7);
        } else if (item.sortOrder == 98011) { // 刷新
            fetchAllModules();
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 3);
        } else if (item.sortOrder == 98012) {
            dispatch(2004, this);
        } else if (item.getKind() == 1) {
            // Kind 1 starts a ConfigStore fetch with this presenter as the callback.
            ConfigStore.getInstance().fetch(item, this);
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 12);
        } else if (item.getKind() == 2) {
            // 弹出单选对话框
            ConfigStore.getInstance();
            Context context = this.context;
            // A menu without options shows no dialog, but the statistic below is still recorded.
            if (item != null && !item.items.isEmpty()) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                dialog.setTitle(item.name);
                dialog.setListMode();
                String[] names = new String[item.items.size()];
                for (int i = 0; i < item.items.size(); i++) {
                    // A null option leaves its name slot null.
                    if (item.items.get(i) != null) {
                        names[i] = ((MenuOption) item.items.get(i)).name;
                    }
                }
                // -1 is passed as the initial selection, and the listener receives the menu and
                // this presenter.
                dialog.setSingleChoiceItems(names, -1, new ConfirmItemClickListener(item, this));
                ThemeResourceManager.getInstance();
                int color = ThemeResourceManager.getColor(76);
                dialog.setItemBackground(new ColorDrawable(color));
                dialog.setOnCancelListener(new DialogCancelListener());
                dialog.show();
            }
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 13);
        }
    }

    @Override
    public final void onSuccess(MenuItem2 item, MenuOption o) {
        // Replaces rather than appends: urlParams becomes just this one "&key=value" for this and
        // later fetches.
        this.urlParams = "&" + item.key + "=" + o.value;
        fetchAllModules();
    }

    @Override
    public final void onCardLoaded(ItemEntry entry) {
        // The tag set at queue time picks the branch: an ApiTask from fetchModule carries one
        // module, and cardInfo from show() carries the whole card.
        Object tag = entry.item.tag;
        if (tag != null) {
            if (tag instanceof ApiTask) {
                ApiTask api = (ApiTask) tag;
                new StringBuilder().append("Finish fetch card module, " +
                                            "id = ").append(api.id).append(
                    " in Card: ").append(cardInfo.title).append(
                    ", cardid:").append(cardInfo.frameId);
                // With no data, position 304 means unchanged and anything else means failure. Both
                // cases rewrite longUpdate to schedule the next refresh relative to the cycle.
                if (entry.info == null) {
                    new StringBuilder().append("Card id:").append(cardInfo.frameId).append(" Result no Data.");
                    CardPagerBase targetCard = findCardItem(api.id);
                    ApiTask config = targetCard.getConfig();
                    if (entry.position == 304) { // 304即无更新数据

                        // 恢复时间戳
                        long cycle = getUpdateCycleMillis(config);
                        long currentTime = System.currentTimeMillis();
                        // Backdates by half a cycle so onExpand refetches after the other half.
                        // Example: a 600 000 ms cycle sets longUpdate to now minus 300 000, so a
                        // refresh is due 300 s later.
                        config.longUpdate = currentTime - cycle / 2;

                        CardModule mod = moduleBundle.findModule(api.id);

                        // A 304 with no module already in the bundle has nothing to keep, so it
                        // counts as failed.
                        if (mod != null) {
                            mod.lastUpdate = config.longUpdate;
                            moduleBundle.completeTask(api.id, mod);
                        } else {
                            // 视为失败
                            moduleBundle.failTask(api.id);
                        }
                        new StringBuilder().append("Card id:").append(this.cardInfo.frameId).append(", 304.");
                    } else {
                        moduleBundle.failTask(api.id);

                        long cycle = getUpdateCycleMillis(config);
                        long currentTime = System.currentTimeMillis();
                        // 下次拉取在15秒之后
                        config.longUpdate = currentTime - cycle + 15000;
                    }
                } else {
                    // entry.title carries the etag, which is saved on both the task and the
                    // module.
                    api.extra = entry.title;
                    if (entry.info.get("data") instanceof CardModule) {
                        CardModule result = (CardModule) entry.info.get("data");
                        result.etag = entry.title; // 存入etag
                        result.lastUpdate = System.currentTimeMillis(); // 存入构建时间

                        // 修改为当前正在构建的模块id
                        if (api.id != result.moduleId) {
                            // The reply is copied and re-tagged with the requested id, so it is
                            // filed under the module that asked for it.
                            result = result.copy();
                            result.moduleId = api.id;
                        }
                        moduleBundle.completeTask(api.id, result);
                        // 更新任务数据
                        CardPagerBase item = findCardItem(api.id);
                        if (item != null) {
                            // Mirrors the fetch time and etag into the task config, as
                            // applyModuleBundle does.
                            item.getConfig().longUpdate = result.lastUpdate;
                            item.getConfig().extra = result.etag;
                        }

                        // 更新用户选项
                        for (Iterator iter = cardInfo.menus.iterator(); iter.hasNext();) {
                            MenuItem2 i = (MenuItem2) iter.next();
                            if (!i.items.isEmpty()) {
                                // The reply may carry a value per menu key. A non-empty value that
                                // differs from the saved one selects the matching option and saves
                                // it; a value that no option has changes nothing.
                                String val = entry.info.getString(i.key, "");
                                if (com.google.android.gcm.AppUtils.isNotEmpty(val) &&
                                    !com.google.android.gcm.AppUtils.equalStrings(val, (String) cardPrefs.get(i.key))) {
                                    for (Iterator iter2 = i.items.iterator(); iter2.hasNext();) {
                                        MenuOption o = (MenuOption) iter2.next();
                                        if (com.google.android.gcm.AppUtils.equalStrings(val, o.value)) {
                                            i.select(o);
                                            cardPrefs.put(i.key, o.value);
                                            ConfigStore.getInstance();
                                            ConfigStore.saveConfig(cardInfo.frameId, cardPrefs);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached after every module reply, whether it succeeded or failed; the view
                // refreshes only once the bundle reports all tasks done.
                if (moduleBundle.allTasksDone()) {

                    new StringBuilder().append("Card id:").append(cardInfo.frameId).append(", Finished fetch all " +
                                                                                            "modules, ")
                            .append(cardInfo.title);

                    // Uses the same string 52 as onError, and only while the card is in the loaded
                    // state.
                    if (!moduleBundle.hasPendingTasks() && loaded) {
                        new ToastHelper(this.context).showToast(
                                ThemeResourceManager.getInstance().getString(52));
                    }
                    // Event 14 is sent only when flushTasks reports a fade and no load is running;
                    // otherwise 13 is sent.
                    boolean shouldFade = moduleBundle.flushTasks();
                    updateView();
                    if (shouldFade && !loaded) {
                        dispatch(14, this);
                    } else {
                        dispatch(13, this);
                    }

                    // 更新准备缓存数据
                    postCardData();
                } else {
                    new StringBuilder().append(
                            "Card id:").append(cardInfo.frameId).append(
                            ", Waiting for other module, ").append(
                            cardInfo.title);
                }
            } else if (entry.item.tag instanceof FrameConfig) {
                new StringBuilder().append("Finished fetch Card ").append(cardInfo.title).append(", id = ").append
                        (cardInfo.frameId);
                if (entry.info == null) {
                    new StringBuilder().append("Card id:").append(cardInfo.frameId).append(", Result no Data.");
                } else {
                    // An "error" key means the pack URL failed, so a fresh empty bundle is made
                    // and every module is fetched on its own.
                    if (entry.info.containsKey("error")) {
                        new StringBuilder().append("Card id:").append(cardInfo.frameId).append(", Pack url response " +
                                                                                                    "error, try fetch" +
                                                                                                    " single module" +
                                                                                                    ". card = ")
                                .append(
                                        cardInfo.title);
                        // pack url is invalid, start fetch each cell url
                        moduleBundle = new CardData();
                        moduleBundle.cardId = cardInfo.frameId;
                        fetchAllModules();
                    }
                    // 卡片数据
                    else if (entry.info.get("data") instanceof CardData) {
                        new StringBuilder().append("Card id:").append(cardInfo.frameId).append(", " +
                                                                                                "Success");
                        // Adopts the received bundle and stamps this card's id on it.
                        moduleBundle = (CardData) entry.info.get("data");
                        moduleBundle.cardId = cardInfo.frameId;

                        FrameConfig fc_ = (FrameConfig) entry.item.tag;
                        // An empty bundle refetches everything and is not cached. A partial one is
                        // judged by count only, so a bundle with as many modules as tasks is shown
                        // as is even if its ids differ.
                        if (moduleBundle.modules.isEmpty()) {
                            fetchAllModules();
                        } else {
                            if (moduleBundle.modules.size() < fc_.tasks.size()) {
                                fetchMissingModules();
                            } else {
                                dispatch(13, this);
                                updateView();
                            }
                            // 存储CardData
                            postCardData();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        // Stored so that show() can apply it to a frame built later.
        this.pinned = visible;
        if (this.frame != null) {
            this.frame.setPin(this.pinned);
        }
    }

    public final int getCardId() {
        return this.cardInfo.frameId;
    }

    @Override
    public final void onItemSelected(MenuItem2 item, MenuOption option) {
        // 选中当前已经选中的内容
        if (com.google.android.gcm.AppUtils.equalStrings((String) cardPrefs.get(item.key), option.value)) {
            // Picking the option already saved only shows string 53 with the option name, and
            // nothing is fetched.
            new ToastHelper(this.context).showToast(String.format(ThemeResourceManager.getInstance()
                            .getString(53), option.name));
        } else {
            com.google.android.gcm.AppUtils.recordCardStat(cardInfo.frameId, 0, 0, 14);
            // A new choice is fetched and signed through ConfigStore with this presenter as the
            // callback, and CardLoadTask is posted to show loading and start the timer.
            ConfigStore.getInstance().fetchAndSign(item, option, this);
            ThreadDispatcher.postToThread(2, loadTask);
        }
    }

    @Override
    public final void setSelected(boolean selected) {

        // Only an unapplied bundle is pushed. When selected, the body fades out first and
        // CardFrameListener applies the bundle and fades it back in; when deselected, the bundle
        // is applied and faded in at once. frame must exist.
        if (moduleBundle != null && !moduleBundle.dirty) {
            if (selected) { // 选中
                frame.fadeOutBody(new CardFrameListener(this));
            } else {
                applyModuleBundle(moduleBundle);
                frame.fadeInBody();
            }
        }

        // Any running load is ended, which also records its load time.
        if (loaded) {
            ThreadDispatcher.postToThread(2, unloadTask);
        }

        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            for (Iterator iter2 = item.getCardViews().iterator(); iter2.hasNext();) {
                CardItemHolder view = (CardItemHolder) iter2.next();
                ArrayList items = view.getItems();
                for (Iterator iter3 = items.iterator(); iter3.hasNext();) {
                    BaseCard cardView = (BaseCard) iter3.next();
                    cardView.showImage();
                }
            }
        }

        // The hint window depends on the clock, so it is re-checked on every selection change.
        updateTimeWindowState();

        com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 8);
    }

    @Override
    public final Displayable createView() {
        return this;
    }

    @Override
    protected final void updateView() {
        // The base refresh runs only when the bundle has modules; moduleBundle itself must be
        // non-null.
        if (moduleBundle.modules == null || moduleBundle.modules.size() == 0) {
            new StringBuilder().append("Finish loading but no Data. ").append(cardInfo.title).append(", cardId:")
                    .append(cardInfo.frameId);
        } else {
            new StringBuilder().append(
                    "Finish loading and load View. ").append(
                    cardInfo.title).append(
                    ", cardId:").append(cardInfo.frameId);
            super.updateView();
        }
    }

    @Override
    public final void show() {
        // Only the first call builds the frame and items; the data check below runs on every call.
        if (this.frame == null) {
            new StringBuilder().append("start load card frame : ").append(this.cardInfo.title).append(", id:").append
                    (this.cardInfo.frameId);
            this.frame = new CardFrame(this.context);
            this.frame.setPin(this.pinned);
            this.frame.setListener(this);
            this.frame.setTitle(this.cardInfo.title);
            this.frame.setShowChangeBtn(this.cardInfo.showFooter);
            this.frame.setShowMoreBtn(this.cardInfo.showHeader);
            this.frame.setShowUpdateBtn(this.cardInfo.showCloseButton);
            this.frame.setMoreText(this.cardInfo.moreText);
            this.frame.setChangeText(this.cardInfo.changeText);
            this.frame.setUpdateText(this.cardInfo.updateText);
            this.frame.setMoreHint(this.cardInfo.moreHint);
            // initViews follows all the setters, and the time window and buildCardItems then need
            // the built frame.
            this.frame.initViews();

            updateTimeWindowState();

            buildCardItems();
            new StringBuilder().append("load card frame finished : ").append(this.cardInfo.title).append(", id:").append
                    (this.cardInfo.frameId);

            ConfigStore.getInstance();
            // Preferences load before applyUserChoices reads them and before any fetch, so the
            // first URLs already carry the saved choices.
            this.cardPrefs = ConfigStore.loadConfig(this.cardInfo.frameId);

            applyUserChoices();

            // The guide tip shows when no guide version is saved, or when both versions parse as
            // integers and the card's is higher. Example: saved "2" with card "3" shows it; saved
            // "3" or a non-numeric value does not.
            if (com.google.android.gcm.AppUtils.isNotEmpty(this.cardInfo.guideVer) &&
                com.google.android.gcm.AppUtils.isNotEmpty(this.cardInfo.guide)) {
                String ver = (String) this.cardPrefs.get("guide_ver");
                if (com.google.android.gcm.AppUtils.isNotEmpty(ver)) {
                    try {
                        int v1 = Integer.parseInt(ver);
                        int v2 = Integer.parseInt(this.cardInfo.guideVer);
                        if (v2 > v1) {
                            this.showGuideTip = true;
                        }
                    } catch (NumberFormatException nfe) {
                    }
                } else {
                    this.showGuideTip = true;
                }

                if (this.showGuideTip) {
                    this.frame.showTips(this.cardInfo.guide);
                    // Hiding the tip saves the current guide version through GuideTipsListener.
                    this.frame.setCardTipsHideListener(new GuideTipsListener(this));
                    com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 10);
                }
            }
        }

        // Data sources in order: the local cache, loaded on thread id 3; then the whole-card pack
        // URL tagged with cardInfo; then per-module fetches into a new empty bundle.
        if (moduleBundle == null || !hasAllModules()) {
            NavCardCache.getInstance();
            if (NavCardCache.hasCache(this.cardInfo.frameId)) {
                ThreadDispatcher.postToThread(3, new LocalDataLoadTask(this));
            } else if (this.cardInfo.packUrl != null && this.cardInfo.packUrl.length() > 0) {
                new StringBuilder().append("Start fetch whole Card: ").append(this.cardInfo.title).append(", id = ")
                        .append(this.cardInfo.frameId);
                ListItem li_ = new ListItem(this.cardInfo.packUrl, this);
                li_.tag = this.cardInfo;
                li_.priority = this.cardInfo.frameId;
                NapiReporter.getInstance().queueRequest(li_);
            } else {
                moduleBundle = new CardData();
                moduleBundle.cardId = this.cardInfo.frameId;
                fetchAllModules();
                new StringBuilder().append("no data and packurl is invalid: ").append(this.cardInfo.title).append(
                        ", cardid:")
                        .append(this.cardInfo.frameId);
            }
        }

    }

    @Override
    public final void onCollapse() {
        // Collapsing hides every card image and ends a running load.
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            for (Iterator iter2 = item.getCardViews().iterator(); iter2.hasNext();) {
                CardItemHolder view = (CardItemHolder) iter2.next();
                ArrayList items = view.getItems();
                for (Iterator iter3 = items.iterator(); iter3.hasNext();) {
                    ((BaseCard) iter3.next()).hideImage();
                }
            }
        }

        if (loaded) {
            ThreadDispatcher.postToThread(2, unloadTask);
        }
    }

    @Override
    public final void onExpand() {
        // Pushes a not yet applied bundle into the items before the refresh check.
        if (moduleBundle != null) {
            applyModuleBundle(moduleBundle);
        }

        // An item is refetched when the time since its longUpdate exceeds its cycle. Example: with
        // a 43 200 000 ms cycle, longUpdate 0 is always due, while one set an hour ago is not.
        for (Iterator iter = cardItems.iterator(); moduleBundle != null && iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            long updateCycle = getUpdateCycleMillis(item.getConfig());
            long lastUpdate = System.currentTimeMillis() - item.getConfig().longUpdate;
            if (lastUpdate > updateCycle) {
                new StringBuilder().append("fetch Refresh Module in Card:").append(this.cardInfo.title).append(", " +
                                                                                                                "cardid:")
                        .append(this.cardInfo.frameId).append(", " +
                                                                       "updateCycle:").append(updateCycle).append(
                        ", " +
                                "delta:").append(lastUpdate);
                fetchModule(item.getConfig());
            }
        }
        // Refresh and clearPending are skipped while no bundle exists yet.
        if (moduleBundle != null) {
            moduleBundle.clearPending();
        }

        // 取消所有图片的请求
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            for (Iterator iter2 = item.getCardViews().iterator(); iter2.hasNext();) {
                CardItemHolder view = (CardItemHolder) iter2.next();
                ArrayList items = view.getItems();
                for (Iterator iter3 = items.iterator(); iter3.hasNext();) {
                    ((BaseCard) iter3.next()).cancelImage();
                }
            }
        }
    }

    @Override
    protected final void onLoad() {
        // Detaches this presenter from the frame's callbacks.
        if (frame != null) {
            frame.setListener(null);
            for (Object item : cardItems) {
            }
        }
    }

    @Override
    public final int getHeight() {
        // Returns 0 until show() builds the frame.
        return frame == null ? 0 : frame.getMeasuredHeight();
    }


    @Override
    public final void setPortrait() {
        if (frame != null) {
            frame.setPaddingCentered();
        }
    }

    @Override
    public final void setLandscape() {
        if (frame != null) {
            frame.setPaddingNormal();
        }
    }

    @Override
    public final View getView() {
        return frame;
    }

    /**
     * 弹出上下文菜单
     */
    @Override
    public final void onCloseClicked() {
        // Builds the context menu: item 98001 always, 98002 only for cards in the sort id list,
        // then extraMenuItems, then the card's menus numbered 98500 + index. onMenuItemSelected
        // answers all of them.
        PositionInfo positionInfo = new PositionInfo();

        com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 1);

        CardContextMenuInfo info = new CardContextMenuInfo(this.context);
        info.addItem(98001, ThemeResourceManager.getInstance().getString(503));

        if (CardConfigManager.getInstance().isInSortIds(Integer.valueOf(this.cardInfo.frameId))) {
            info.addItem(98002, ThemeResourceManager.getInstance().getString(502));
        }

        if (!extraMenuItems.isEmpty()) {
            for (Iterator iter = extraMenuItems.iterator(); iter.hasNext();) {
                info.addItem((MenuItem2) iter.next());
            }
        }

        if (!this.cardInfo.menus.isEmpty()) {
            for (int i = 0; i < this.cardInfo.menus.size(); i++) {
                MenuItem2 item = (MenuItem2) this.cardInfo.menus.get(i);
                item.sortOrder = 98500 + i;
                info.addItem(item);
            }
        }

        info.setListener(this);
        positionInfo.data = info;

        int[] closeButtonPos = new int[2];
        // Anchors the menu at the close button's window position, moved 8 dp left and 6 dp down,
        // and dispatches it as event 1004.
        this.frame.closeButton.getLocationInWindow(closeButtonPos);
        positionInfo.position = new Point(
                closeButtonPos[0] - DeviceUtil.dpToPx(this.context, 8.0f),
                closeButtonPos[1] + DeviceUtil.dpToPx(this.context, 6.0f));
        dispatch(1004, positionInfo);
    }

    @Override
    public final void onChangeClicked() {
        // One 200 ms fade-out is shared by the views of every item that has more content, and
        // CardFadeInListener receives the same view list.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);

        ArrayList list = new ArrayList();
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            if (item.hasMore()) {
                // 将对应的view加入动画序列
                for (Iterator iter2 = item.getCardViews().iterator(); iter2.hasNext();) {
                    CardItemHolder view = (CardItemHolder) iter2.next();
                    list.add(view.getView());
                }
            }
        }

        animation.setAnimationListener(new CardFadeInListener(this, list));

        for (Iterator iter = list.iterator(); iter.hasNext();) {
            View v = (View) iter.next();
            // Only visible views animate, though the listener still holds every collected view.
            if (v.getVisibility() == View.VISIBLE) {
                v.startAnimation(animation);
            }
        }

        com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 5);
    }

    @Override
    public final void onMoreClicked() {
        // Without a more URL the click does nothing, not even the statistic.
        if (this.cardInfo.moreUrl != null && this.cardInfo.moreUrl.length() > 0) {
            this.dispatch(1001, this.cardInfo.moreUrl);
            com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 4);
        }
    }

    @Override
    public final void onUpdateClicked() {
        for (Iterator iter = cardItems.iterator(); iter.hasNext();) {
            CardPagerBase item = (CardPagerBase) iter.next();
            // Only items whose animateIn returns RESULT_ANIMATING are refetched, and unlike
            // fetchAllModules no clearPending call follows.
            if (item.animateIn() == CardResult.RESULT_ANIMATING) {
                fetchModule(item.getConfig());
            }
        }
        com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 6);
    }

    @Override
    public final void onTipsClicked() {
        // Opens the same context menu as onCloseClicked and then sends its own statistics code.
        onCloseClicked();
        com.google.android.gcm.AppUtils.recordCardStat(this.cardInfo.frameId, 0, 0, 11);
    }
}
