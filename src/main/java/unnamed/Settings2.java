/*
 * Holds the browser's settings as one BaseStruct record, each setting at a fixed field number
 * written under a string key, with typed getters and setters over those fields. Some getters read
 * through getBooleanOrDefault or getIntOrDefault and pass their own default, such as true for
 * field 104 and false for 117, while the plain getters take whatever the base class returns. Four
 * attribute bits (1, 2, 4 and 8) share field 102 and change through read-modify-write helpers that
 * keep the other bits. flush saves through AppConfig.
 */
package unnamed;

public final class Settings2 extends BaseStruct {

    private Settings2(final String cFmt) {
        super(cFmt, 2);
    }

    public Settings2() {
        // "Setting" is the format tag passed to the base class, the same way SearchCategory and
        // SearchEngine pass their own names.
        this("Setting");
    }

    // Bit flags kept in the attribute field (102)
    private void addAttributeFlag(int bit)
    {
        // ORs the bit into the current value, so the other bits survive. A field holding 5 (bits 1
        // and 4) becomes 7 after adding 2.
        setAttribute(getInt(102) | bit);
    }

    private boolean hasAttributeFlag(int bit)
    {
        // Tests a mask, so a mask of several bits counts as set when any one of them is set.
        return (getInt(102) & bit) != 0;
    }

    private void removeAttributeFlag(int bit)
    {
        // Masks the bit out and keeps the rest: removing 4 from 7 stores 3, and removing a bit
        // that is not set leaves the value unchanged.
        setAttribute(getInt(102) & ~bit);
    }

    public final String getSn() {
        return this.getString(1);
    }

    public final void setFont(final int font) {
        this.setInt(4, "font", font);
    }

    public final void setLastInitLbsTime(final long value) {
        this.setLong(58, "lastInitLBSTime", value);
    }

    public final void setSn(final String sn) {
        this.setString(1, "sn", sn);
    }

    public final void setAdaptScreen(final boolean adaptScreen) {
        this.setBoolean(5, "adaptScreen", adaptScreen);
    }

    public final boolean isAttributeFlagTwo() {
        // Bit 2 is tested on its own, independent of bits 1, 4 and 8 in the same field.
        if (this.hasAttributeFlag(2)) {
            return true;
        }
        return false;
    }

    public final boolean isAttributeFlagFour() {
        if (this.hasAttributeFlag(4)) {
            return true;
        }
        return false;
    }

    public final void enableAttributeFlagFour() {
        // Only sets bit 4. This class has no matching clear, so only setAttribute with a new whole
        // value turns it off.
        this.addAttributeFlag(4);
    }

    public final boolean isAttributeFlagEight() {
        if (this.hasAttributeFlag(8)) {
            return true;
        }
        return false;
    }

    public final boolean isSmartClipboardEnabled() {
        // Passes true as the default, unlike plain getBoolean readers such as
        // isOnlyPreloadPagesOnWifi.
        final boolean smartClipboard = this.getBooleanOrDefault(104, true);
        return smartClipboard;
    }

    public final long getFrontUseTime() {
        final long frontUseTime = this.getLong(73);
        return frontUseTime;
    }

    public final int getNightThemeCheckCount() {
        final int nu = this.getInt(76);
        return nu;
    }

    public final int getRefuseU3UpdateTimes() {
        // There is no increment helper; callers read this count, add to it and write it back
        // through setRefuseU3UpdateTimes. getPvCount and getLoginCount work the same way.
        final int refuseU3UpdateTimes = this.getInt(77);
        return refuseU3UpdateTimes;
    }

    public final void setRefuseU3UpdateTimes(final int refuseU3UpdateTimes) {
        this.setInt(77, "refuseU3UpdateTimes", refuseU3UpdateTimes);
    }

    public final long getClientLastUpdateTime() {
        final long clientLastUpdateTime = this.getLong(78);
        return clientLastUpdateTime;
    }

    public final long getClientUpdateInterval() {
        final long clientUpdateInterval = this.getLong(79);
        return clientUpdateInterval;
    }

    public final boolean isOnlyPreloadPagesOnWifi() {
        final boolean onlypreloadpagesonwifi = this.getBoolean(82);
        return onlypreloadpagesonwifi;
    }

    public final boolean isPageSegment() {
        final boolean pageSegment = this.getBoolean(83);
        return pageSegment;
    }

    public final boolean isHideBottomBarWhenScrolling() {
        final boolean hidebottombarwhenscrolling = this.getBoolean(84);
        return hidebottombarwhenscrolling;
    }

    public final void setHideBottomBarWhenScrolling(final boolean value) {
        this.setBoolean(84, "hidebottombarwhenscrolling", value);
    }

    public final boolean isShowMostVisited() {
        // Like fields 86, 88, 93, 94, 100, 101 and 103, this reads with a true default.
        final boolean showmostvisited = this.getBooleanOrDefault(85, true);
        return showmostvisited;
    }

    public final boolean isDownloadInBackground() {
        final boolean downloadinbackground = this.getBooleanOrDefault(86, true);
        return downloadinbackground;
    }

    public final int getUrlStatic() {
        final int urlStatic = this.getInt(87);
        return urlStatic;
    }

    public final boolean isSwipeForwardBackward() {
        final boolean swipeforwardbackward = this.getBooleanOrDefault(88, true);
        return swipeforwardbackward;
    }

    public final boolean isBitmapFontSupport() {
        final boolean bitmapfontsupport = this.getBoolean(89);
        return bitmapfontsupport;
    }

    public final boolean isYoutube() {
        final boolean youtube = this.getBoolean(90);
        return youtube;
    }

    public final boolean isAutoUpdateOkWifi() {
        final boolean isAutoUpdateOKWIFI = this.getBoolean(91);
        return isAutoUpdateOKWIFI;
    }

    public final boolean isAutoUpdateOkLogin() {
        final boolean isAutoUpdateOKLogin = this.getBoolean(92);
        return isAutoUpdateOKLogin;
    }

    public final boolean isAutoUpdateOnOff() {
        final boolean autoUpdateONOFF = this.getBooleanOrDefault(93, true);
        return autoUpdateONOFF;
    }

    public final boolean isExpandSpeedDial() {
        final boolean expandSpeedDail = this.getBooleanOrDefault(94, true);
        return expandSpeedDail;
    }

    public final String getFbKeyword() {
        final String fbkeyword = this.getString(95);
        return fbkeyword;
    }

    public final String getFbHost() {
        final String fbhost = this.getString(96);
        return fbhost;
    }

    public final long getWaUploadTime() {
        final long waUploadTime = this.getLong(97);
        return waUploadTime;
    }

    public final long getWaQuota() {
        final long waQuota = this.getLong(99);
        return waQuota;
    }

    public final boolean isUploadExpression() {
        final boolean uploadEXP = this.getBooleanOrDefault(100, true);
        return uploadEXP;
    }

    public final boolean isNotificationPush() {
        final boolean notificationPush = this.getBooleanOrDefault(101, true);
        return notificationPush;
    }

    public final boolean isCricket() {
        final boolean cricket = this.getBooleanOrDefault(103, true);
        return cricket;
    }

    public final boolean isAttributeFlagOne() {
        if (this.hasAttributeFlag(1)) {
            return true;
        }
        return false;
    }

    public final String getDn() {
        return this.getString(2);
    }

    public final void setDn(final String dn) {
        this.setString(2, "dn", dn);
    }

    public final void setEnableJs(final boolean enableJS) {
        this.setBoolean(6, "enableJS", enableJS);
    }

    public final void setSavePassword(final int savePassword) {
        this.setInt(10, "savePassword", savePassword);
    }

    public final void setAutoUpdateTime(final long autoUpdateTime) {
        this.setLong(69, "autoUpdateTime", autoUpdateTime);
    }

    public final String getSnEncrypt() {
        return this.getString(3);
    }

    public final void setSnEncrypt(final String snEncrypt) {
        this.setString(3, "snEncrypt", snEncrypt);
    }

    public final void setBlockPopup(final boolean blockPopup) {
        this.setBoolean(7, "blockPopup", blockPopup);
    }

    public final void setUsingSkinIndex(final int usingSkinIndex) {
        this.setInt(15, "usingSkinIndex", usingSkinIndex);

    }

    public final void setStartTime(final long startTime) {
        this.setLong(70, "startTime", startTime);
    }

    public final int getFont() {
        return this.getInt(4);
    }


    public final void setHomePageUrl(final String homePageUrl) {
        this.setString(8, "homePageUrl", homePageUrl);
    }

    public final void setUseProxy(final boolean useProxy) {
        this.setBoolean(9, "useProxy", useProxy);
    }

    public final void setDownloadDefaultApp(final int downloadDefaultApp) {
        this.setInt(18, "downloadDefaultApp", downloadDefaultApp);

    }

    public final void setInstallTime(final long installTime) {
        this.setLong(71, "installTime", installTime);
    }

    public final boolean isAdaptScreen() {
        return this.getBoolean(5);
    }

    public final void setDownloadDefaultPath(final String downloadDefaultPath) {
        this.setString(19, "downloadDefaultPath", downloadDefaultPath);
    }

    public final void setNeedCreateShortCut(final boolean needCreateShortCut) {
        this.setBoolean(11, "needCreateShortCut", needCreateShortCut);
    }

    public final void setDownloadTaskCount(final int downloadTaskCount) {
        this.setInt(21, "downloadTaskCount", downloadTaskCount);
    }

    public final void setFrontUseTime(final long frontUseTime) {
        this.setLong(73, "frontUseTime", frontUseTime);
    }

    public final boolean isEnableJs() {
        return this.getBoolean(6);
    }

    public final void setLocalNightThemeSource(final String value) {

        this.setString(28, "localNightThemeSource", value);
    }

    public final void setClearAllOnQuit(final boolean clearAll) {
        this.setBoolean(12, "clearAllOnQuit", clearAll);
    }

    public final void setDownloadFinishTips(final int downloadFinishTips) {
        this.setInt(22, "downloadFinishTips", downloadFinishTips);

    }

    public final void setClientLastUpdateTime(final long value) {
        this.setLong(78, "clientLastUpdateTime", value);
    }

    public final int getSavePassword() {
        return this.getInt(10);
    }

    public final void setExtParam(final String extParam) {
        this.setString(33, "extParam", extParam);
    }

    public final String getExtParam() {
        return this.getString(33);
    }

    public final void setNightMode(final boolean nightMode) {

        this.setBoolean(13, "nightMode", nightMode);
    }

    public final void setClearOptionFlag(int bit) {
        // Stores the argument as the whole value of field 23, replacing every bit, unlike the
        // attribute helpers, which OR in a single bit.
        this.setInt(23, "clearOptionFlag", bit);

    }

    public final void setClientUpdateInterval(final long clientUpdateInterval) {
        this.setLong(79, "clientUpdateInterval", clientUpdateInterval);
    }

    public final boolean isNightMode() {
        return this.getBoolean(13);
    }

    public final void setScsId(final String scsId) {
        this.setString(34, "scsId", scsId);
    }

    public final void setReadMode(final boolean readMode) {
        this.setBoolean(14, "readMode", readMode);
    }

    public final void setAutoLandScapeLock(final int autoLandScapeLock) {
        this.setInt(24, "autoLandScapeLock", autoLandScapeLock);
    }

    public final void setWaUploadTime(final long value) {
        this.setLong(97, "waUploadTime", value);
    }

    public final void setCpParam(final String cpParam) {
        this.setString(35, "cpParam", cpParam);
    }

    public final void setNeedSaveHistoryRecord(final boolean needSaveHistoryRecord) {
        this.setBoolean(16, "needSaveHistoryRecord", needSaveHistoryRecord);

    }

    public final void setImageQuality(final int imageQuality) {
        this.setInt(25, "imageQuality", imageQuality);
    }

    public final void setWaQuota(final long value) {
        // The key is spelled "wa_quota", but getWaQuota reads field 99 by number alone, so the two
        // still pair up.
        this.setLong(99, "wa_quota", value);
    }

    public final boolean isReadMode() {
        return this.getBoolean(14);
    }

    public final String getDownloadDefaultPath() {
        return this.getString(19);

    }

    public final void setClientVersion(final String clientVersion) {
        this.setString(43, "clientVersion", clientVersion);
    }

    public final String getClientVersion() {
        return this.getString(43);
    }

    public final void setNeedSaveMostVisitedRecord(final boolean third) {
        this.setBoolean(17, "needSaveMostVisitedRecord", third);

    }

    public final void setDataSize(final int dataSize) {
        this.setInt(26, "dataSize", dataSize);
    }

    public final int getDownloadTaskCount() {
        return this.getInt(21);
    }

    public final void setLastUrlBeforeBackground(final String lastUrlBeforeBackground) {
        this.setString(64, "lastURLBeforeBackground", lastUrlBeforeBackground);
    }

    public final void setTaskRename(final boolean taskRename) {
        this.setBoolean(20, "taskRename", taskRename);
    }

    public final void setPreReadType(final int value) {
        this.setInt(27, "preReadType", value);
    }

    public final int getDownloadFinishTips() {
        return this.getInt(22);
    }

    public final void setDestServer(final String destServer) {
        this.setString(65, "destServer", destServer);
    }

    public final void setNovelMode(final boolean novelMode) {
        this.setBoolean(29, "novelMode", novelMode);

    }

    public final void setBrowserMode(final int userProfileIndex) {
        this.setInt(36, "browserMode", userProfileIndex);

    }

    public final int getClearOptionFlag() {
        return this.getInt(23);
    }

    public final void setFbKeyword(final String value) {
        this.setString(95, "fbkeyword", value);
    }

    public final void setWapCompressTransit(final boolean third) {
        this.setBoolean(32, "wapCompressTransit", third);

    }

    public final void setBrightness(final int brightness) {
        this.setInt(38, "brightness", brightness);
    }

    public final int getBrightness() {
        return this.getInt(38);
    }

    public final int getAutoLandScapeLock() {
        return this.getInt(24);
    }

    public final void setFbHost(final String value) {
        this.setString(96, "fbhost", value);
    }

    public final void setShowPageUpDownTips(final boolean value) {
        this.setBoolean(40, "showPageUpDownTips", value);
    }

    public final void setPageUpLocation(final int value) {
        this.setInt(39, "pageUpLocation", value);
    }

    public final int getImageQuality() {
        return this.getInt(25);
    }

    public final void setShowNightModeTips(final boolean value) {
        this.setBoolean(41, "showNightModeTips", value);

    }

    public final boolean isShowNightModeTips() {
        return this.getBoolean(41);
    }

    public final void setLoginCount(final int value) {
        this.setInt(42, "loginCount", value);
    }

    public final int getLoginCount() {
        return this.getInt(42);
    }

    public final int getDataSize() {
        return this.getInt(26);
    }

    public final void setCancelAutoUpdate(final boolean cancel) {
        this.setBoolean(46, "cancelAutoUpdate", cancel);
    }

    public final void setPreReadFlag(final int preReadFlag) {
        this.setInt(44, "preReadFlag", preReadFlag);
    }

    public final int getPreReadFlag() {
        return this.getInt(44);
    }

    public final String getLocalNightThemeSource() {
        return this.getString(28);
    }

    public final int getVolumePageFlip() {
        return this.getInt(56);
    }

    public final void setWifiMode(final boolean third) {
        this.setBoolean(47, "wifiMode", third);

    }

    public final void setImageQualityBak(final int imageQualityBak) {
        // The backup fields are separate from the live ones: writing field 48 leaves the image
        // quality in field 25 unchanged, and the same holds for 49, 50 and 51 against 21, 26 and
        // 44.
        this.setInt(48, "imageQualityBak", imageQualityBak);
    }

    public final void setDownloadTaskCountBak(final int value) {
        this.setInt(49, "downloadTaskCountBak", value);
    }

    public final boolean isNovelMode() {
        return this.getBoolean(29);
    }

    public final void setNoTraceBrowsing(final boolean noTraceBrowsing) {
        this.setBoolean(62, "noTraceBrowsing", noTraceBrowsing);
    }

    public final boolean isNoTraceBrowsing() {
        return this.getBoolean(62);
    }

    public final void enableAcceptPopupInfo() {
        // Only ever writes true to field 30, and no getter in this class reads it. enableSound and
        // enablePopButtonFullscreen work the same way for fields 37 and 55.
        this.setBoolean(30, "acceptPopupInfo", true);
    }

    public final void setDataSizeBak(final int value) {
        this.setInt(50, "dataSizeBak", value);
    }

    public final void setNeedShowTopBottomButton(final boolean needShowTopBottomButton) {
        this.setBoolean(63, "needShowTopBottomButton", needShowTopBottomButton);
    }

    public final boolean isFullScreen() {
        return this.getBoolean(67);
    }

    public final void setPreReadFlagBak(final int preReadFlagBak) {
        this.setInt(51, "preReadFlagBak", preReadFlagBak);
    }

    public final boolean isWapCompressTransit() {
        return this.getBoolean(32);
    }

    public final void setAcceptCookie(final boolean value) {
        this.setBoolean(66, "acceptCookie", value);
    }

    public final void setStatisticSwitch(final int statisticSwitch) {
        this.setInt(52, "statisticSwitch", statisticSwitch);
    }

    public final String getScsId() {
        return this.getString(34);
    }

    public final void setNeverTipsExit(final boolean neverTipsExit) {
        this.setBoolean(68, "neverTipsExit", neverTipsExit);
    }

    public final void setFlCloseFlag(final int flCloseFlag) {
        this.setInt(53, "flCloseFlag", flCloseFlag);

    }

    public final int getFlCloseFlag() {
        return this.getInt(53);
    }

    public final int getStatisticSwitch() {
        return this.getInt(52);
    }

    public final boolean isHasTipGpDialog() {
        return this.getBoolean(72);
    }

    public final String getCpParam() {
        return this.getString(35);
    }

    public final boolean isNeverTipsExit() {
        return this.getBoolean(68);
    }

    public final void setHasTipGpDialog(boolean hasTipGPDialog) {
        this.setBoolean(72, "hasTipGPDialog", hasTipGPDialog);
    }

    public final void resetSystemTitleBarFullscreen() {
        // Only ever writes false to field 54, and no getter in this class reads it.
        this
                .setBoolean(54, "systemTitleBarFullscreen",
                        false);

    }

    public final void setVolumePageFlip(final int volumePageFilp) {
        // The key is spelled "volumePageFilp", but getVolumePageFlip reads field 56 by number
        // alone.
        this.setInt(56, "volumePageFilp", volumePageFilp);
    }

    public final int getBrowserMode() {
        return this.getInt(36);
    }

    public final void setOnlyPreloadPagesOnWifi(final boolean value) {
        this.setBoolean(82, "onlypreloadpagesonwifi", value);
    }

    public final void setUserSwitch(final int userSwitch) {
        this.setInt(57, "userSwitch", userSwitch);

    }

    public final void enableSound() {
        this.setBoolean(37, "enableSound", true);
    }

    public final void setPageSegment(final boolean value) {
        this.setBoolean(83, "pagesegment", value);
    }

    public final void enablePopButtonFullscreen() {
        this
                .setBoolean(55, "popButtonFullscreen",
                        true);
    }

    public final int getUserAgentSwitch() {
        return this.getInt(61);
    }

    public final void setUserAgentSwitch(final int userAgentSwitch) {
        // Field 61 is what getUserAgentSwitch reads. setXUaSwitch writes a different field, 133,
        // which no getter here reads.
        this.setInt(61, "xUserAgentSwitch", userAgentSwitch);
    }

    public final void setLiCloseFlag(final int liCloseFlag) {
        this.setInt(59, "liCloseFlag", liCloseFlag);
    }

    public final int getLiCloseFlag() {
        return this.getInt(59);
    }

    public final int getUserSwitch() {
        return this.getInt(57);
    }

    public final int getPvCount() {
        return this.getInt(60);
    }

    public final void setPvCount(final int pvCount) {
        this.setInt(60, "pvCount", pvCount);
    }

    public final String getDestServer() {
        return this.getString(65);
    }

    public final long getAutoUpdateTime() {
        return this.getLong(69);
    }

    public final long getLastInitLbsTime() {
        return this.getLong(58);
    }

    public final boolean isNeedShowTopBottomButton() {
        return this.getBoolean(63);
    }

    public final boolean isCancelAutoUpdate() {
        return this.getBoolean(46);
    }

    public final long getStartTime() {
        return this.getLong(70);
    }

    public final void setTotalDataStreamSize(final int value) {
        this.setInt(75, "totalDataStreamSize", value);
    }

    public final int getImageQualityBak() {
        return this.getInt(48);
    }

    public final void setShowMostVisited(final boolean showMostVisited) {
        this.setBoolean(85, "showmostvisited", showMostVisited);
    }

    public final long getInstallTime() {
        return this.getLong(71);
    }

    public final void setDownloadInBackground(final boolean bg) {
        this.setBoolean(86, "downloadinbackground", bg);
    }

    public final void setNightThemeCheckCount(final int value) {
        this.setInt(76, "nightThemeCheckCnt", value);
    }

    public final void setSwipeForwardBackward(final boolean value) {
        this.setBoolean(88, "swipeforwardbackward", value);
    }

    public final void setBitmapFontSupport(final boolean bitmapFontSupport) {
        this.setBoolean(89, "bitmapfontsupport", bitmapFontSupport);
    }

    public final int getPageUpLocation() {
        return this.getInt(39);
    }

    public final void setUrlStatic(final int value) {
        this.setInt(87, "urlstatic", value);
    }

    public final void setYoutube(final boolean value) {
        this.setBoolean(90, "youtube", value);
    }

    public final void setAttribute(final int value) {
        this.setInt(102, "attribute", value);
    }

    public final void setAutoUpdateOkWifi(final boolean value) {
        this.setBoolean(91, "isAutoUpdateOKWIFI", value);
    }

    public final void setAutoUpdateOkLogin(final boolean value) {
        this.setBoolean(92, "isAutoUpdateOKLogin", value);
    }

    public final void setAutoUpdateOnOff(final boolean value) {
        this.setBoolean(93, "autoUpdateONOFF", value);
    }

    public final void setExpandSpeedDial(final boolean value) {
        // The key is spelled "expandSpeedDail", but isExpandSpeedDial reads field 94 by number,
        // with a true default.
        this.setBoolean(94, "expandSpeedDail", value);
    }

    public final void setUploadExpression(final boolean value) {
        this.setBoolean(100, "upload_expression", value);
    }

    public final void setNotificationPush(final boolean value) {
        this.setBoolean(101, "notification_push", value);
    }

    public final void setCricket(final boolean value) {
        this.setBoolean(103, "cricket", value);
    }

    public final void setAttributeFlagOne(final boolean value) {
        // Goes through the add and remove helpers, so the other three attribute bits are kept.
        if (value) {
            this.addAttributeFlag(1);
        }
        else {
            this.removeAttributeFlag(1);
        }
    }

    public final void setAttributeFlagTwo(final boolean value) {
        if (value) {
            this.addAttributeFlag(2);
        }
        else {
            this.removeAttributeFlag(2);
        }
    }

    public final void setAttributeFlagEight(final boolean value) {
        if (value) {
            this.addAttributeFlag(8);
        }
        else {
            this.removeAttributeFlag(8);
        }
    }

    public final void setSmartClipboard(final boolean value) {
        this.setBoolean(104, "smartClipboard", value);
    }

    public final void setFullScreen(final boolean fullScreen) {
        this.setBoolean(67, "fullScreen", fullScreen);
    }

    /** Saves the settings now (the settings store is AppConfig's). */
    public final void flush() {
        AppConfig.getInstance().save();
    }

    public final int getBootMode() {
        // Defaults to 0, as do the other int getters for fields 112 to 116.
        return this.getIntOrDefault(110, 0);
    }

    /** The data directory the settings were last saved from; empty before the first save. */
    public final String getDataDir() {
        return this.getString(111);
    }

    public final void setDataDir(final String dir) {
        this.setString(111, "dataDir", dir);
    }

    public final int getDisplayMode() {
        return this.getIntOrDefault(112, 0);
    }

    public final int getLoadMode() {
        return this.getIntOrDefault(113, 0);
    }

    public final int getOrientation() {
        return this.getIntOrDefault(114, 0);
    }

    public final void setOrientation(final int orientation) {
        this.setInt(114, "orientation", orientation);
    }

    public final int getScaleMode() {
        return this.getIntOrDefault(115, 0);
    }

    public final int getSwipeTurnPage() {
        return this.getIntOrDefault(116, 0);
    }

    public final boolean isAdBlockEnabled() {
        // Defaults to false, as do fields 118, 119, 121, 124 and 125; fields 120 and 122 default
        // to true.
        return this.getBooleanOrDefault(117, false);
    }

    public final boolean isCloudSyncEnabled() {
        return this.getBooleanOrDefault(118, false);
    }

    public final boolean isDataSaverEnabled() {
        return this.getBooleanOrDefault(119, false);
    }

    /** Pages load directly, without the transcoding server. */
    public final boolean isDirectMode() {
        return this.getBooleanOrDefault(120, true);
    }

    public final boolean isImageLoadEnabled() {
        // Derived rather than stored: any image quality other than 0, negative values included,
        // counts as enabled, so setImageQuality(0) turns image loading off.
        return this.getImageQuality() != 0;
    }

    public final boolean isItem526On() {
        return this.getBooleanOrDefault(121, false);
    }

    public final boolean isOptionEnabled() {
        return this.getBooleanOrDefault(122, true);
    }

    public final void setOptionEnabled(final boolean enabled) {
        // Writes field 122, the field isOptionEnabled reads with a true default.
        this.setBoolean(122, "optionEnabled", enabled);
    }

    public final boolean isSmartPreloadEnabled() {
        return this.getBooleanOrDefault(124, false);
    }

    public final boolean isVoiceSearchEnabled() {
        return this.getBooleanOrDefault(125, false);
    }

    public final void setAskMode(final int mode) {
        // Fields 126 to 133 have setters only in this class; nothing here reads them back.
        this.setInt(126, "askMode", mode);
    }

    public final void setExtra1(final String value) {
        this.setString(127, "extra1", value);
    }

    public final void setExtra2(final String value) {
        this.setString(128, "extra2", value);
    }

    public final void setExtra3(final String value) {
        this.setString(129, "extra3", value);
    }

    public final void setSn2(final String value) {
        // Field 130 is separate from field 1, which getSn reads, so setting one leaves the other
        // unchanged.
        this.setString(130, "sn2", value);
    }

    public final void setStateFlag(final int flag) {
        this.setInt(131, "stateFlag", flag);
    }

    public final void setUpgradeDeferred(final boolean deferred) {
        this.setBoolean(132, "upgradeDeferred", deferred);
    }

    public final void setXUaSwitch(final int value) {
        this.setInt(133, "xUaSwitch", value);
    }
}
