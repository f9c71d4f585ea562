/*
 * Loads the saved whitelist record once through a lazily created singleton, keeps it in memory and
 * answers whether URLs fall on its many host lists. Two of the lists are parsed further into
 * ordered domain-to-target rules, one read by findUrlRule and one by findUaRule, with device
 * tokens filled in at parse time. reloadConfig pulls fresh word lists from UsManager, replaces
 * only the lists that came back non-empty, parses both rule lists again and saves the whole record
 * under the same store key. The matchers differ in how they compare a host with an entry: a
 * delegated domain check, a raw substring test, a prefix wildcard, or an exact-or-subdomain match.
 */
package unnamed;

import android.os.Build;

import com.uc.browser.UrlLink;

import java.util.ArrayList;
import java.util.Iterator;

public final class WhiteListManager {
    /**
     * Store key shared by the load in the constructor and the save at the end of reloadConfig;
     * both use the sub-key "list".
     */
    private static final String STORE_KEY;

    public static final String[] MARKET_PREFIXES;
    public static final String[] VENDOR_HOSTS;
    public static final String[] VENDOR_SUFFIXES;

    static {
        STORE_KEY = "whitelist";
        // Covers details and category links under both the market: scheme and https, on both store
        // hosts.
        MARKET_PREFIXES = new String[]{
                "market://details?id=",
                "market://market.android.com/details?id=",
                "https://market.android.com/details?id=",
                "market://play.google.com/store/apps/details?id=",
                "https://play.google.com/store/apps/category/",
                "market://play.google.com/store/apps/category/",
                "https://play.google.com/store/apps/details?id="
        };
        // Whole host names, as opposed to the dot-led suffixes in VENDOR_SUFFIXES.
        VENDOR_HOSTS = new String[]{"www.vendor-one.example", "vendor-one.example", "bbs.vendor-one.example", "www.vendor-two.example", "vendor-two.example", "bbs.vendor-two.example"};
        String[] vendorSuffixes = {".vendor-three.example", ".vendor-one.example", ".vendor-two.example"};
        VENDOR_SUFFIXES = vendorSuffixes;
    }

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static WhiteListManager instance;
    private DataServiceStore prefs;
    private WhiteList whiteList;
    /**
     * Rules parsed from field 1 (getUserAgents), kept in entry order so the first matching rule
     * wins.
     */
    private ArrayList urlRules;
    /**
     * Rules parsed from field 14 (getUaForWebkit), in the same format and order.
     */
    private ArrayList uaRules;

    private WhiteListManager() {
        this.prefs = null;
        this.prefs = DataServiceStore.create();
        this.whiteList = new WhiteList();
        // Loads the saved record before parsing so the rules reflect the last saved configuration;
        // parsing first would leave both rule lists empty until reloadConfig runs.
        this.prefs.load(STORE_KEY, "list", this.whiteList);
        this.urlRules = new ArrayList<>();
        this.uaRules = new ArrayList<>();
        loadUrlRules();
        loadUaRules();
    }

    public static final WhiteListManager getInstance() {
        if (instance == null) {
            instance = new WhiteListManager();
        }
        return instance;
    }

    /**
     * Lowercases and trims the host, then hands it with each entry to AppUtils.isHostInDomain; a
     * null URL returns false, and the first positive entry ends the scan.
     */
    private static boolean matchesItemList(String url, ArrayList itemList) {
        if (url == null) {
            return false;
        }
        String host = LinkUtil.hostOf(url).toLowerCase().trim();
        Iterator it = itemList.iterator();
        while (it.hasNext()) {
            String text = ((WhiteListItem) it.next()).getText();
            if (com.google.android.gcm.AppUtils.isHostInDomain(host, text)) {
                return true;
            }
        }
        return false;
    }

    // a domain matches at the very start or right after a dot
    private static boolean containsAnyDomain(String url, String[] domains) {
        if (com.google.android.gcm.AppUtils.isEmpty(url) || domains == null || domains.length <= 0) {
            return false;
        }
        for (String domain : domains) {
            if (url.contains(domain)) {
                int indexOf = url.indexOf(domain);
                if (indexOf == 0) {
                    return true;
                }
                if (indexOf > 1 && url.charAt(indexOf - 1) == '.') {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats null and zero-length arrays alike, so reloadConfig keeps the stored list when the
     * server sends nothing.
     */
    private static boolean hasEntries(String[] items) {
        return items != null && items.length > 0;
    }

    // the host equals the domain or is one of its subdomains
    private static boolean isDomainOrSubdomain(String host, String domain) {
        // Case-sensitive. A leading dot requires a subdomain: ".foo.com" matches "a.foo.com" but
        // not "foo.com", while "foo.com" matches both and still rejects "barfoo.com".
        if (host == null || domain == null || domain.length() == 0) {
            return false;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    // entries have the form "domain1;domain2|target"
    private void loadUrlRules() {
        // Old rules are cleared only when the new list has entries, so an empty stored list keeps
        // the previous rules. An exception or VerifyError partway through leaves the rules parsed
        // so far.
        try {
            ArrayList items = this.whiteList.getUserAgents();
            if (!items.isEmpty()) {
                this.urlRules.clear();
            }
            Iterator<WhiteListItem> it = items.iterator();
            while (it.hasNext()) {
                String text = it.next().getText();
                // Entries without "|" are skipped, and text after a second "|" is dropped. An
                // entry ending in "|" has no target and is skipped as well.
                if (text.contains("|")) {
                    // Example: "a.com;b.com|Mozilla $os_version$" yields the domains a.com and
                    // b.com and a target with the OS release filled in.
                    String[] parts = text.split("\\|");
                    if (parts != null && parts.length > 1) {
                        String firstPart = parts[0];
                        String[] domains = firstPart.split(";");
                        if (!firstPart.contains(";")) {
                            domains = new String[]{firstPart};
                        }
                        UrlRule rule = new UrlRule();
                        // Tokens are replaced once here, so later changes to device values are
                        // seen only after the rules are loaded again.
                        rule.target = replaceDeviceTokens(parts[1]);
                        rule.domains = domains;
                        this.urlRules.add(rule);
                    }
                }
            }
        } catch (Exception | VerifyError e) {
        }
    }

    /**
     * Same format and steps as loadUrlRules, reading field 14 into uaRules; reloadConfig runs it
     * after the field 14 list is replaced.
     */
    private void loadUaRules() {
        try {
            ArrayList items = this.whiteList.getUaForWebkit();
            if (!items.isEmpty()) {
                this.uaRules.clear();
            }
            Iterator<WhiteListItem> it = items.iterator();
            while (it.hasNext()) {
                String text = it.next().getText();
                if (text.contains("|")) {
                    String[] parts = text.split("\\|");
                    if (parts != null && parts.length > 1) {
                        String firstPart = parts[0];
                        String[] domains = firstPart.split(";");
                        if (!firstPart.contains(";")) {
                            domains = new String[]{firstPart};
                        }
                        UrlRule rule = new UrlRule();
                        rule.target = replaceDeviceTokens(parts[1]);
                        rule.domains = domains;
                        this.uaRules.add(rule);
                    }
                }
            }
        } catch (Exception | VerifyError e) {
        }
    }

    /**
     * An empty template is returned as is. For example, a model "X1" with build ID "AB12" turns
     * $deviceName$ into "X1 Build/AB12"; $lang$ takes UserAgent.getCountryCode(), $version$ the
     * browser's full version and $os_version$ the Android release string. Every occurrence of a
     * token is replaced.
     */
    private static String replaceDeviceTokens(String template) {
        if (!com.google.android.gcm.AppUtils.isEmpty(template)) {
            String model = Build.MODEL;
            if (model.length() <= 0) {
                model = "";
            }
            String deviceName = model + " Build/" + Build.ID;
            String osVersion = Build.VERSION.RELEASE;
            template = template.replace("$deviceName$", deviceName);
            template = template.replace("$lang$", UserAgent.getCountryCode());
            template = template.replace("$version$", BrowserController.fullVersion).replace("$os_version$", osVersion);
        }
        return template;
    }

    /**
     * Walks the rules in load order and returns the target of the first rule with a domain found
     * in the URL, or null for an empty URL, no match, or an exception during the walk.
     */
    private String findUrlRuleTarget(String url) {
        if (com.google.android.gcm.AppUtils.isNotEmpty(url)) {
            try {
                Iterator it = this.urlRules.iterator();
                while (it.hasNext()) {
                    UrlRule rule = (UrlRule) it.next();
                    String target = rule.target;
                    if (containsAnyDomain(url, rule.domains)) {
                        return target;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same search as findUrlRuleTarget, over uaRules.
     */
    private String findUaRuleTarget(String url) {
        if (com.google.android.gcm.AppUtils.isNotEmpty(url)) {
            try {
                Iterator it = this.uaRules.iterator();
                while (it.hasNext()) {
                    UrlRule rule = (UrlRule) it.next();
                    String target = rule.target;
                    if (containsAnyDomain(url, rule.domains)) {
                        return target;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Raw substring test on the host as returned, with no lowercasing: entry "youku.com" matches
     * "v.youku.com" and also "myyouku.com". Empty entries are skipped.
     */
    public final boolean matchesVideoAd(String url) {
        ArrayList items = this.whiteList.getVideoAd();
        if (com.google.android.gcm.AppUtils.isEmpty(url)) {
            return false;
        }
        String host = LinkUtil.hostOf(url);
        Iterator it = items.iterator();
        while (it.hasNext()) {
            String text = ((WhiteListItem) it.next()).getText();
            if (!com.google.android.gcm.AppUtils.isEmpty(text)) {
                if (host.indexOf(text) == -1) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each block replaces one stored list only when UsManager returns a non-empty word list;
     * otherwise the saved entries stay. Most replacements also log a stat.
     */
    public final void reloadConfig() {
        String[] entries;
        String[] specialUa = UsManager.getInstance().getWordList("specialua_list");
        if (hasEntries(specialUa)) {
            this.whiteList.clearUserAgents();
            for (String cell : specialUa) {
                this.whiteList.setUserAgent(cell);
            }
            StatLogger.recordStat("q217");
        }
        // Runs after the field 1 block so the URL rules match the list just written; it also runs
        // when nothing was replaced, rebuilding from the stored list.
        loadUrlRules();

        entries = UsManager.getInstance().getWordList("sl_webkit_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearWebkit();
            for (String entry : entries) {
                this.whiteList.setWebkit(entry);
            }
            StatLogger.recordStat("q213");
        }

        entries = UsManager.getInstance().getWordList("sl_operators_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearOperation();
            for (String entry : entries) {
                this.whiteList.setOperation(entry);
            }
            StatLogger.recordStat("q216");
        }

        entries = UsManager.getInstance().getWordList("ResAdVideoList");
        if (hasEntries(entries)) {
            this.whiteList.clearVideoAd();
            for (String entry : entries) {
                this.whiteList.setVideoAd(entry);
            }
            // Appended after the configured entries, so this host is in any video ad list
            // refreshed here.
            this.whiteList.setVideoAd("youku.com");
        }

        entries = UsManager.getInstance().getWordList("SafeH5VideoList");
        if (hasEntries(entries)) {
            this.whiteList.clearVideoSafe();
            for (String entry : entries) {
                this.whiteList.setVideoSafe(entry);
            }
            // Same fixed addition for the safe video list; like the one above, it applies only
            // when the server list is non-empty.
            this.whiteList.setVideoSafe("youtube.com");
        }

        entries = UsManager.getInstance().getWordList("mini_proxy_access_list");
        if (hasEntries(entries)) {
            this.whiteList.clearU2();
            for (String entry : entries) {
                this.whiteList.setU2(entry);
            }
            StatLogger.recordStat("q214");
        }

        entries = UsManager.getInstance().getWordList("h5_download_blacklist");
        if (hasEntries(entries)) {
            this.whiteList.clearH5Video();
            for (String entry : entries) {
                this.whiteList.setH5Video(entry);
            }
        }

        entries = UsManager.getInstance().getWordList("download_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearDownload();
            for (String entry : entries) {
                this.whiteList.setDownload(entry);
            }
            StatLogger.recordStat("q219");
        }

        entries = UsManager.getInstance().getWordList("visitpro_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearCricket();
            for (String entry : entries) {
                this.whiteList.setCricket(entry);
            }
            StatLogger.recordStat("q218");
        }

        entries = UsManager.getInstance().getWordList("vps_rtsp_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearVpsRtsp();
            for (String entry : entries) {
                this.whiteList.setVpsRtsp(entry);
            }
            StatLogger.recordStat("q222");
        }

        entries = UsManager.getInstance().getWordList("vps_quality_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearVpsQuality();
            for (String entry : entries) {
                this.whiteList.setVpsQuality(entry);
            }
            StatLogger.recordStat("q223");
        }

        entries = UsManager.getInstance().getWordList("incognito_porn_list");
        if (hasEntries(entries)) {
            this.whiteList.clearIncognito();
            for (String entry : entries) {
                this.whiteList.setIncognito(entry);
            }
        }

        entries = UsManager.getInstance().getWordList("web_specialua_list");
        if (hasEntries(entries)) {
            this.whiteList.clearUaForWebkit();
            for (String entry : entries) {
                this.whiteList.setUaForWebkit(entry);
            }
        }

        // Runs after field 14 is replaced, for the same reason as loadUrlRules above.
        loadUaRules();

        entries = UsManager.getInstance().getWordList("vps_download_whitelist");
        if (hasEntries(entries)) {
            this.whiteList.clearVpsDownload();
            for (String entry : entries) {
                this.whiteList.setVpsDownload(entry);
            }
        }

        // Saves the whole record, including lists not touched here such as the speed dial entries.
        this.prefs.save(STORE_KEY, "list", this.whiteList);
    }

    /**
     * The host comes from StringUtils.extractHost and is compared without lowercasing. Only the
     * text before the first '*' is used: "ads*" matches "ads1.foo.com", while "*foo" has its star
     * at index 0, so it skips the prefix test and goes to isDomainOrSubdomain.
     */
    public final boolean matchesOperation(String url) {
        if (!com.google.android.gcm.AppUtils.isEmpty(url)) {
            ArrayList items = this.whiteList.getOperation();
            String host = StringUtils.extractHost(url);
            Iterator it = items.iterator();
            while (it.hasNext()) {
                String text = ((WhiteListItem) it.next()).getText();
                // an entry may end in a "*" wildcard
                int indexOf = text.indexOf("*");
                if (indexOf > 0 && host.startsWith(text.substring(0, indexOf))) {
                    return true;
                }
                if (isDomainOrSubdomain(host, text)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final boolean hasH5VideoEntries() {
        // Builds the full wrapped list just to count it.
        return this.whiteList.getH5Video().size() > 0;
    }

    public final boolean matchesH5Video(String url) {
        if (url == null) {
            return false;
        }
        // Same host check as matchesItemList, applied to field 7.
        String host = LinkUtil.hostOf(url).toLowerCase().trim();
        Iterator it = this.whiteList.getH5Video().iterator();
        while (it.hasNext()) {
            String text = ((WhiteListItem) it.next()).getText();
            if (com.google.android.gcm.AppUtils.isHostInDomain(host, text)) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesWebkit(String url) {
        if (url == null) {
            return false;
        }
        // Same as matchesH5Video, for the webkit list.
        String host = LinkUtil.hostOf(url).toLowerCase().trim();
        Iterator it = this.whiteList.getWebkit().iterator();
        while (it.hasNext()) {
            String text = ((WhiteListItem) it.next()).getText();
            if (com.google.android.gcm.AppUtils.isHostInDomain(host, text)) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesIncognito(String url) {
        return matchesItemList(url, this.whiteList.getIncognito());
    }

    public final boolean matchesVpsRtsp(String url) {
        return matchesItemList(url, this.whiteList.getVpsRtsp());
    }

    public final boolean matchesVpsQuality(String url) {
        return matchesItemList(url, this.whiteList.getVpsQuality());
    }

    public final boolean matchesVpsDownload(String url) {
        return matchesItemList(url, this.whiteList.getVpsDownload());
    }

    public final boolean matchesU2(String url) {
        if (url == null) {
            return false;
        }
        String host = LinkUtil.hostOf(url).toLowerCase().trim();
        Iterator it = this.whiteList.getU2().iterator();
        while (it.hasNext()) {
            String text = ((WhiteListItem) it.next()).getText();
            if (com.google.android.gcm.AppUtils.isHostInDomain(host, text)) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesDownload(String url) {
        if (!com.google.android.gcm.AppUtils.isEmpty(url)) {
            ArrayList items = this.whiteList.getDownload();
            // Same wildcard-then-domain test as matchesOperation, but this host is lowercased and
            // trimmed first, so entries must be lowercase to match.
            String host = LinkUtil.hostOf(url).toLowerCase().trim();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                String text = ((WhiteListItem) it.next()).getText();
                int indexOf = text.indexOf("*");
                if (indexOf > 0 && host.startsWith(text.substring(0, indexOf))) {
                    return true;
                }
                if (isDomainOrSubdomain(host, text)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first matching entry text, not the host, or null when the URL is empty or
     * nothing matches.
     */
    public final String findCricket(String url) {
        if (!com.google.android.gcm.AppUtils.isEmpty(url)) {
            ArrayList items = this.whiteList.getCricket();
            String host = LinkUtil.hostOf(url).toLowerCase().trim();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                String text = ((WhiteListItem) it.next()).getText();
                if (com.google.android.gcm.AppUtils.isHostInDomain(host, text)) {
                    return text;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Locks on the manager instance around the rule lookup.
     */
    public final synchronized String findUrlRule(String url) {
        return findUrlRuleTarget(url);
    }

    public final synchronized String findUaRule(String url) {
        return findUaRuleTarget(url);
    }

    /**
     * Keys speed dial entries by the payload UrlLink extracts from the URL; an empty payload means
     * false without a lookup.
     */
    public final boolean isSpeedDial(String url) {
        String extPayload = UrlLink.extractExtPayload(url);
        if (com.google.android.gcm.AppUtils.isNotEmpty(extPayload)) {
            return this.whiteList.containsSpeedDial(extPayload);
        }
        return false;
    }

    /**
     * Stores the extracted payload in field 12, which enforces its 100-entry cap. This method does
     * not save; the record is written by reloadConfig.
     */
    public final void addSpeedDial(String url) {
        String extPayload = UrlLink.extractExtPayload(url);
        if (com.google.android.gcm.AppUtils.isNotEmpty(extPayload)) {
            this.whiteList.setSpeedDial(extPayload);
        }
    }
}
