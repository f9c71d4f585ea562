package unnamed;

/**
 * Settings record of type 2. Each setter pairs a field index with a key string, and the matching
 * getter reads the same index, so index and key must change together.
 */
public final class Settings2 extends RecordList {

    private Settings2(final String cFmt) {
        super(cFmt, 2);
    }

    public Settings2() {
        this("Setting");
    }

    // Bit flags kept in the attribute field (102)
    private void addAttributeFlag(int bit)
    {
        // ORs the bit into field 102 and writes the word back through setAttribute, leaving the
        // other bits intact; e.g. 5 | 2 gives 7.
        setAttribute(getInt(102) | bit);
    }

    private boolean hasAttributeFlag(int bit)
    {
        // Any nonzero overlap counts, so a mask of several bits tests true if any one of them is
        // set.
        return (getInt(102) & bit) != 0;
    }

    private void removeAttributeFlag(int bit)
    {
        // Clears only the given bit; e.g. 7 & ~4 gives 3. Clearing a bit that is not set leaves
        // the value unchanged.
        setAttribute(getInt(102) & ~bit);
    }

    public final String getSn() {
        // Field 1 holds sn, field 2 dn and field 3 snEncrypt; each is written separately.
        return this.getString(1);
    }

    public final void setFont(final int font) {
        this.setValue(4, "font", font);
    }

    public final void setLastInitLbsTime(final long value) {
        this.setValue(58, "lastInitLBSTime", value);
    }

    public final void setSn(final String sn) {
        this.setValue(1, "sn", sn);
    }

    public final void setAdaptScreen(final boolean adaptScreen) {
        this.setValue(5, "adaptScreen", adaptScreen);
    }

    public final boolean isAttributeFlagTwo() {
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

    /**
     * Bit 4 can only be set through this class; no method here clears it.
     */
    public final void enableAttributeFlagFour() {
        this.addAttributeFlag(4);
    }

    public final boolean isAttributeFlagEight() {
        if (this.hasAttributeFlag(8)) {
            return true;
        }
        return false;
    }

    public final boolean isSmartClipboardEnabled() {
        // Passes true as the fallback, so the setting counts as on before it is ever stored.
        // Indices 85, 86, 88, 93, 94, 100, 101 and 103 are read the same way.
        final boolean smartClipboard = this.getBoolean(104, true);
        return smartClipboard;
    }

    public final long getFrontUseTime() {
        // Index 73 is read with getLong and written as a long by setFrontUseTime. The other time
        // fields (58, 69, 70, 71, 78, 79, 97, 99) follow the same rule.
        final long frontUseTime = this.getLong(73);
        return frontUseTime;
    }

    public final int getNightThemeCheckCount() {
        final int nu = this.getInt(76);
        return nu;
    }

    public final int getRefuseU3UpdateTimes() {
        final int refuseU3UpdateTimes = this.getInt(77);
        return refuseU3UpdateTimes;
    }

    public final void setRefuseU3UpdateTimes(final int refuseU3UpdateTimes) {
        this.setValue(77, "refuseU3UpdateTimes", refuseU3UpdateTimes);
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
        this.setValue(84, "hidebottombarwhenscrolling", value);
    }

    public final boolean isShowMostVisited() {
        final boolean showmostvisited = this.getBoolean(85, true);
        return showmostvisited;
    }

    public final boolean isDownloadInBackground() {
        final boolean downloadinbackground = this.getBoolean(86, true);
        return downloadinbackground;
    }

    public final int getUrlStatic() {
        final int urlStatic = this.getInt(87);
        return urlStatic;
    }

    public final boolean isSwipeForwardBackward() {
        final boolean swipeforwardbackward = this.getBoolean(88, true);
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
        final boolean autoUpdateONOFF = this.getBoolean(93, true);
        return autoUpdateONOFF;
    }

    public final boolean isExpandSpeedDial() {
        final boolean expandSpeedDail = this.getBoolean(94, true);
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
        final boolean uploadEXP = this.getBoolean(100, true);
        return uploadEXP;
    }

    public final boolean isNotificationPush() {
        final boolean notificationPush = this.getBoolean(101, true);
        return notificationPush;
    }

    public final boolean isCricket() {
        final boolean cricket = this.getBoolean(103, true);
        return cricket;
    }

    /**
     * The attribute getters test bits 1, 2, 4 and 8 of field 102 independently of each other.
     */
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
        this.setValue(2, "dn", dn);
    }

    public final void setEnableJs(final boolean enableJS) {
        this.setValue(6, "enableJS", enableJS);
    }

    public final void setSavePassword(final int savePassword) {
        this.setValue(10, "savePassword", savePassword);
    }

    public final void setAutoUpdateTime(final long autoUpdateTime) {
        this.setValue(69, "autoUpdateTime", autoUpdateTime);
    }

    public final String getSnEncrypt() {
        // Index 3 is separate from sn at index 1, so setting sn does not change this value.
        return this.getString(3);
    }

    public final void setSnEncrypt(final String snEncrypt) {
        this.setValue(3, "snEncrypt", snEncrypt);
    }

    public final void setBlockPopup(final boolean blockPopup) {
        this.setValue(7, "blockPopup", blockPopup);
    }

    public final void setUsingSkinIndex(final int usingSkinIndex) {
        this.setValue(15, "usingSkinIndex", usingSkinIndex);

    }

    public final void setStartTime(final long startTime) {
        this.setValue(70, "startTime", startTime);
    }

    public final int getFont() {
        return this.getInt(4);
    }


    public final void setHomePageUrl(final String homePageUrl) {
        this.setValue(8, "homePageUrl", homePageUrl);
    }

    public final void setUseProxy(final boolean useProxy) {
        this.setValue(9, "useProxy", useProxy);
    }

    public final void setDownloadDefaultApp(final int downloadDefaultApp) {
        this.setValue(18, "downloadDefaultApp", downloadDefaultApp);

    }

    public final void setInstallTime(final long installTime) {
        this.setValue(71, "installTime", installTime);
    }

    public final boolean isAdaptScreen() {
        return this.getBoolean(5);
    }

    public final void setDownloadDefaultPath(final String downloadDefaultPath) {
        this.setValue(19, "downloadDefaultPath", downloadDefaultPath);
    }

    public final void setNeedCreateShortCut(final boolean needCreateShortCut) {
        this.setValue(11, "needCreateShortCut", needCreateShortCut);
    }

    public final void setDownloadTaskCount(final int downloadTaskCount) {
        this.setValue(21, "downloadTaskCount", downloadTaskCount);
    }

    public final void setFrontUseTime(final long frontUseTime) {
        this.setValue(73, "frontUseTime", frontUseTime);
    }

    public final boolean isEnableJs() {
        return this.getBoolean(6);
    }

    public final void setLocalNightThemeSource(final String value) {

        this.setValue(28, "localNightThemeSource", value);
    }

    public final void setClearAllOnQuit(final boolean clearAll) {
        this.setValue(12, "clearAllOnQuit", clearAll);
    }

    public final void setDownloadFinishTips(final int downloadFinishTips) {
        this.setValue(22, "downloadFinishTips", downloadFinishTips);

    }

    public final void setClientLastUpdateTime(final long value) {
        this.setValue(78, "clientLastUpdateTime", value);
    }

    public final int getSavePassword() {
        return this.getInt(10);
    }

    public final void setExtParam(final String extParam) {
        this.setValue(33, "extParam", extParam);
    }

    public final String getExtParam() {
        return this.getString(33);
    }

    public final void setNightMode(final boolean nightMode) {

        this.setValue(13, "nightMode", nightMode);
    }

    public final void setClearOptionFlag(int bit) {
        // Replaces the whole value at index 23. Unlike the attribute flags, no bits are combined
        // with the old value.
        this.setValue(23, "clearOptionFlag", bit);

    }

    public final void setClientUpdateInterval(final long clientUpdateInterval) {
        this.setValue(79, "clientUpdateInterval", clientUpdateInterval);
    }

    public final boolean isNightMode() {
        return this.getBoolean(13);
    }

    public final void setScsId(final String scsId) {
        this.setValue(34, "scsId", scsId);
    }

    public final void setReadMode(final boolean readMode) {
        this.setValue(14, "readMode", readMode);
    }

    public final void setAutoLandScapeLock(final int autoLandScapeLock) {
        this.setValue(24, "autoLandScapeLock", autoLandScapeLock);
    }

    public final void setWaUploadTime(final long value) {
        this.setValue(97, "waUploadTime", value);
    }

    public final void setCpParam(final String cpParam) {
        this.setValue(35, "cpParam", cpParam);
    }

    public final void setNeedSaveHistoryRecord(final boolean needSaveHistoryRecord) {
        this.setValue(16, "needSaveHistoryRecord", needSaveHistoryRecord);

    }

    public final void setImageQuality(final int imageQuality) {
        this.setValue(25, "imageQuality", imageQuality);
    }

    public final void setWaQuota(final long value) {
        // Stored under the key "wa_quota" at index 99 and read back by getWaQuota.
        this.setValue(99, "wa_quota", value);
    }

    public final boolean isReadMode() {
        return this.getBoolean(14);
    }

    public final String getDownloadDefaultPath() {
        return this.getString(19);

    }

    public final void setClientVersion(final String clientVersion) {
        this.setValue(43, "clientVersion", clientVersion);
    }

    public final String getClientVersion() {
        return this.getString(43);
    }

    public final void setNeedSaveMostVisitedRecord(final boolean third) {
        this.setValue(17, "needSaveMostVisitedRecord", third);

    }

    public final void setDataSize(final int dataSize) {
        this.setValue(26, "dataSize", dataSize);
    }

    public final int getDownloadTaskCount() {
        return this.getInt(21);
    }

    public final void setLastUrlBeforeBackground(final String lastUrlBeforeBackground) {
        this.setValue(64, "lastURLBeforeBackground", lastUrlBeforeBackground);
    }

    public final void setTaskRename(final boolean taskRename) {
        this.setValue(20, "taskRename", taskRename);
    }

    public final void setPreReadType(final int value) {
        this.setValue(27, "preReadType", value);
    }

    public final int getDownloadFinishTips() {
        return this.getInt(22);
    }

    public final void setDestServer(final String destServer) {
        this.setValue(65, "destServer", destServer);
    }

    public final void setNovelMode(final boolean novelMode) {
        this.setValue(29, "novelMode", novelMode);

    }

    public final void setBrowserMode(final int userProfileIndex) {
        // The value is stored under "browserMode" at index 36 and read back by getBrowserMode.
        this.setValue(36, "browserMode", userProfileIndex);

    }

    public final int getClearOptionFlag() {
        return this.getInt(23);
    }

    public final void setFbKeyword(final String value) {
        this.setValue(95, "fbkeyword", value);
    }

    public final void setWapCompressTransit(final boolean third) {
        this.setValue(32, "wapCompressTransit", third);

    }

    public final void setBrightness(final int brightness) {
        this.setValue(38, "brightness", brightness);
    }

    public final int getBrightness() {
        return this.getInt(38);
    }

    public final int getAutoLandScapeLock() {
        return this.getInt(24);
    }

    public final void setFbHost(final String value) {
        this.setValue(96, "fbhost", value);
    }

    public final void setShowPageUpDownTips(final boolean value) {
        this.setValue(40, "showPageUpDownTips", value);
    }

    public final void setPageUpLocation(final int value) {
        this.setValue(39, "pageUpLocation", value);
    }

    public final int getImageQuality() {
        return this.getInt(25);
    }

    public final void setShowNightModeTips(final boolean value) {
        this.setValue(41, "showNightModeTips", value);

    }

    public final boolean isShowNightModeTips() {
        return this.getBoolean(41);
    }

    public final void setLoginCount(final int value) {
        this.setValue(42, "loginCount", value);
    }

    public final int getLoginCount() {
        return this.getInt(42);
    }

    public final int getDataSize() {
        return this.getInt(26);
    }

    public final void setCancelAutoUpdate(final boolean cancel) {
        this.setValue(46, "cancelAutoUpdate", cancel);
    }

    public final void setPreReadFlag(final int preReadFlag) {
        this.setValue(44, "preReadFlag", preReadFlag);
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
        this.setValue(47, "wifiMode", third);

    }

    public final void setImageQualityBak(final int imageQualityBak) {
        // Backup kept at its own index 48, separate from imageQuality at 25; writing one leaves
        // the other unchanged.
        this.setValue(48, "imageQualityBak", imageQualityBak);
    }

    public final void setDownloadTaskCountBak(final int value) {
        // Backup at index 49, separate from downloadTaskCount at 21.
        this.setValue(49, "downloadTaskCountBak", value);
    }

    public final boolean isNovelMode() {
        return this.getBoolean(29);
    }

    public final void setNoTraceBrowsing(final boolean noTraceBrowsing) {
        this.setValue(62, "noTraceBrowsing", noTraceBrowsing);
    }

    public final boolean isNoTraceBrowsing() {
        return this.getBoolean(62);
    }

    public final void enableAcceptPopupInfo() {
        // Only ever sets true; no method here turns this field off.
        this.setValue(30, "acceptPopupInfo", true);
    }

    public final void setDataSizeBak(final int value) {
        // Backup at index 50, separate from dataSize at 26.
        this.setValue(50, "dataSizeBak", value);
    }

    public final void setNeedShowTopBottomButton(final boolean needShowTopBottomButton) {
        this.setValue(63, "needShowTopBottomButton", needShowTopBottomButton);
    }

    public final boolean isFullScreen() {
        return this.getBoolean(67);
    }

    public final void setPreReadFlagBak(final int preReadFlagBak) {
        // Backup at index 51, separate from preReadFlag at 44.
        this.setValue(51, "preReadFlagBak", preReadFlagBak);
    }

    public final boolean isWapCompressTransit() {
        return this.getBoolean(32);
    }

    public final void setAcceptCookie(final boolean value) {
        this.setValue(66, "acceptCookie", value);
    }

    public final void setStatisticSwitch(final int statisticSwitch) {
        this.setValue(52, "statisticSwitch", statisticSwitch);
    }

    public final String getScsId() {
        return this.getString(34);
    }

    public final void setNeverTipsExit(final boolean neverTipsExit) {
        this.setValue(68, "neverTipsExit", neverTipsExit);
    }

    public final void setFlCloseFlag(final int flCloseFlag) {
        this.setValue(53, "flCloseFlag", flCloseFlag);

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
        this.setValue(72, "hasTipGPDialog", hasTipGPDialog);
    }

    public final void resetSystemTitleBarFullscreen() {
        // Only ever writes false to index 54; no method here sets it true.
        this
                .setValue(54, "systemTitleBarFullscreen",
                        false);

    }

    public final void setVolumePageFlip(final int volumePageFilp) {
        // The key is spelled "volumePageFilp"; getVolumePageFlip reads by index 56.
        this.setValue(56, "volumePageFilp", volumePageFilp);
    }

    public final int getBrowserMode() {
        return this.getInt(36);
    }

    public final void setOnlyPreloadPagesOnWifi(final boolean value) {
        // The keys for indices 82 to 90 are all lower case, unlike the camel-case keys used
        // elsewhere.
        this.setValue(82, "onlypreloadpagesonwifi", value);
    }

    public final void setUserSwitch(final int userSwitch) {
        this.setValue(57, "userSwitch", userSwitch);

    }

    public final void enableSound() {
        // Only ever sets true at index 37.
        this.setValue(37, "enableSound", true);
    }

    public final void setPageSegment(final boolean value) {
        this.setValue(83, "pagesegment", value);
    }

    public final void enablePopButtonFullscreen() {
        // Only ever sets true at index 55.
        this
                .setValue(55, "popButtonFullscreen",
                        true);
    }

    public final int getUserAgentSwitch() {
        return this.getInt(61);
    }

    public final void setUserAgentSwitch(final int userAgentSwitch) {
        // Index 61 is stored under the key "xUserAgentSwitch", which differs from the method name.
        this.setValue(61, "xUserAgentSwitch", userAgentSwitch);
    }

    public final void setLiCloseFlag(final int liCloseFlag) {
        this.setValue(59, "liCloseFlag", liCloseFlag);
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
        this.setValue(60, "pvCount", pvCount);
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
        this.setValue(75, "totalDataStreamSize", value);
    }

    public final int getImageQualityBak() {
        return this.getInt(48);
    }

    public final void setShowMostVisited(final boolean showMostVisited) {
        this.setValue(85, "showmostvisited", showMostVisited);
    }

    public final long getInstallTime() {
        return this.getLong(71);
    }

    public final void setDownloadInBackground(final boolean bg) {
        this.setValue(86, "downloadinbackground", bg);
    }

    public final void setNightThemeCheckCount(final int value) {
        // Index 76 uses the key "nightThemeCheckCnt", read back by getNightThemeCheckCount.
        this.setValue(76, "nightThemeCheckCnt", value);
    }

    public final void setSwipeForwardBackward(final boolean value) {
        this.setValue(88, "swipeforwardbackward", value);
    }

    public final void setBitmapFontSupport(final boolean bitmapFontSupport) {
        this.setValue(89, "bitmapfontsupport", bitmapFontSupport);
    }

    public final int getPageUpLocation() {
        return this.getInt(39);
    }

    public final void setUrlStatic(final int value) {
        this.setValue(87, "urlstatic", value);
    }

    public final void setYoutube(final boolean value) {
        this.setValue(90, "youtube", value);
    }

    public final void setAttribute(final int value) {
        // Overwrites the whole flag word at 102. The flag helpers go through here, so they must
        // pass the full word or other bits are lost.
        this.setValue(102, "attribute", value);
    }

    public final void setAutoUpdateOkWifi(final boolean value) {
        // The key keeps the "is" prefix: "isAutoUpdateOKWIFI".
        this.setValue(91, "isAutoUpdateOKWIFI", value);
    }

    public final void setAutoUpdateOkLogin(final boolean value) {
        this.setValue(92, "isAutoUpdateOKLogin", value);
    }

    public final void setAutoUpdateOnOff(final boolean value) {
        this.setValue(93, "autoUpdateONOFF", value);
    }

    public final void setExpandSpeedDial(final boolean value) {
        // The key is spelled "expandSpeedDail"; isExpandSpeedDial reads by index 94.
        this.setValue(94, "expandSpeedDail", value);
    }

    public final void setUploadExpression(final boolean value) {
        this.setValue(100, "upload_expression", value);
    }

    public final void setNotificationPush(final boolean value) {
        this.setValue(101, "notification_push", value);
    }

    public final void setCricket(final boolean value) {
        this.setValue(103, "cricket", value);
    }

    public final void setAttributeFlagOne(final boolean value) {
        // Both branches read, modify and write field 102, so the other flags survive.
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
        this.setValue(104, "smartClipboard", value);
    }

    public final void setFullScreen(final boolean fullScreen) {
        this.setValue(67, "fullScreen", fullScreen);
    }
}
