/*
 * Keeps the browser's named host and string lists as repeated fields of one BaseStruct record,
 * each list under its own field number from 1 to 15. Every list has a setter that takes one
 * string, wraps it in a WhiteListItem and passes it to setStruct with the field number and a field
 * name. Most lists also have a getter that wraps each stored element in a new WhiteListItem, and
 * all but the speed dial list have a clear method. WhiteListManager fills these lists in
 * reloadConfig by clearing a field and then calling its setter once per entry, and reads them back
 * through the getters when it matches URLs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class WhiteList extends BaseStruct {
    public WhiteList() {
        this("WhiteList");
    }

    /**
     * Passes the record name and type number 34 to BaseStruct; only the public no-argument
     * constructor reaches it.
     */
    private WhiteList(String str) {
        super(str, 34);
    }

    /**
     * Field 1 holds the entries WhiteListManager parses into URL rules. Each call builds a fresh
     * list, so adding or removing elements of the result leaves the stored field unchanged.
     */
    public final ArrayList getUserAgents() {
        int count = getCount(1);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return arrayList;
    }

    public final void setUserAgent(String str) {
        setStruct(1, "userAgent", new WhiteListItem(str));
    }

    /**
     * Field 14 holds the entries parsed into the separate user agent rules, in the same format as
     * field 1.
     */
    public final ArrayList getUaForWebkit() {
        int count = getCount(14);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(14, i)));
        }
        return arrayList;
    }

    public final void setUaForWebkit(String str) {
        setStruct(14, "uaforWebkit", new WhiteListItem(str));
    }

    /**
     * Field 2. As with every getter here, the cost grows with the entry count because each element
     * is wrapped anew.
     */
    public final ArrayList getWebkit() {
        int count = getCount(2);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(2, i)));
        }
        return arrayList;
    }

    public final void setWebkit(String str) {
        setStruct(2, "webkit", new WhiteListItem(str));
    }

    /**
     * Field 7, written by setH5Video. Getters and setters do not appear in field order, so pair
     * them by the number they pass.
     */
    public final ArrayList getH5Video() {
        int count = getCount(7);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(7, i)));
        }
        return arrayList;
    }

    /**
     * Field 3. setStruct gets a field name along with the number, while the getters and clear
     * methods use only the number.
     */
    public final void setOperation(String str) {
        setStruct(3, "operation", new WhiteListItem(str));
    }

    public final ArrayList getOperation() {
        int count = getCount(3);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(3, i)));
        }
        return arrayList;
    }

    public final void setVideoSafe(String str) {
        setStruct(4, "videoSafe", new WhiteListItem(str));
    }

    /**
     * Field 5, which reloadConfig refills with one fixed entry appended after the configured ones.
     */
    public final ArrayList getVideoAd() {
        int count = getCount(5);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(5, i)));
        }
        return arrayList;
    }

    public final void setVideoAd(String str) {
        setStruct(5, "videoAd", new WhiteListItem(str));
    }

    public final ArrayList getU2() {
        int count = getCount(6);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(6, i)));
        }
        return arrayList;
    }

    /**
     * Field 13, stored under the name incognitoList.
     */
    public final void setIncognito(String str) {
        setStruct(13, "incognitoList", new WhiteListItem(str));
    }

    public final ArrayList getDownload() {
        int count = getCount(8);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(8, i)));
        }
        return arrayList;
    }

    public final void setU2(String str) {
        setStruct(6, "u2", new WhiteListItem(str));
    }

    /**
     * Field 9, stored under the name uccricket; WhiteListManager.findCricket returns the matching
     * entry text itself.
     */
    public final ArrayList getCricket() {
        int count = getCount(9);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(9, i)));
        }
        return arrayList;
    }

    public final void setH5Video(String str) {
        setStruct(7, "h5Video", new WhiteListItem(str));
    }

    /**
     * Fields 10, 11 and 15 are all matched through the same host check in
     * WhiteListManager.matchesItemList.
     */
    public final ArrayList getVpsRtsp() {
        int count = getCount(10);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(10, i)));
        }
        return arrayList;
    }

    public final void setDownload(String str) {
        setStruct(8, "download", new WhiteListItem(str));
    }

    public final ArrayList getVpsQuality() {
        int count = getCount(11);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(11, i)));
        }
        return arrayList;
    }

    public final void setCricket(String str) {
        setStruct(9, "uccricket", new WhiteListItem(str));
    }

    public final ArrayList getVpsDownload() {
        int count = getCount(15);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(15, i)));
        }
        return arrayList;
    }

    public final void setVpsRtsp(String str) {
        setStruct(10, "vpsrtsp", new WhiteListItem(str));
    }

    public final ArrayList getIncognito() {
        int count = getCount(13);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(13, i)));
        }
        return arrayList;
    }

    public final void setVpsQuality(String str) {
        setStruct(11, "vpsquality", new WhiteListItem(str));
    }

    /**
     * Each clear method empties one field by number; reloadConfig calls it just before writing the
     * new entries so that old ones do not linger.
     */
    public final void clearUserAgents() {
        clearField(1);
    }

    public final void setVpsDownload(String str) {
        setStruct(15, "vpsdownload", new WhiteListItem(str));
    }

    public final void clearUaForWebkit() {
        clearField(14);
    }

    /**
     * The cap is checked before the new item goes in and removes only one entry per call, so a
     * field holding 100 entries loses index 0 first.
     */
    public final void setSpeedDial(String str) {
        WhiteListItem whiteListItem = new WhiteListItem(str);
        // keep at most 100 entries, dropping the oldest
        if (getCount(12) >= 100) {
            removeFieldAt(12, 0);
        }
        setStruct(12, "speed_dial_black", whiteListItem);
    }

    public final void clearWebkit() {
        clearField(2);
    }

    /**
     * Exact, case-sensitive comparison with each stored text, scanning in field order and stopping
     * at the first equal entry; wrappers for every entry are built before the scan starts.
     */
    public final boolean containsSpeedDial(String str) {
        int count = getCount(12);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            arrayList.add(new WhiteListItem((LocalVideoRecord) getFieldAt(12, i)));
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (((WhiteListItem) it.next()).getText().equals(str)) {
                return true;
            }
        }
        return false;
    }

    public final void clearH5Video() {
        clearField(7);
    }

    public final void clearOperation() {
        clearField(3);
    }

    public final void clearVideoSafe() {
        clearField(4);
    }

    public final void clearVideoAd() {
        clearField(5);
    }

    public final void clearU2() {
        clearField(6);
    }

    public final void clearDownload() {
        clearField(8);
    }

    public final void clearCricket() {
        clearField(9);
    }

    public final void clearVpsRtsp() {
        clearField(10);
    }

    public final void clearVpsQuality() {
        clearField(11);
    }

    public final void clearIncognito() {
        clearField(13);
    }

    /**
     * Nothing in this class writes to storage; WhiteListManager saves the whole record at the end
     * of reloadConfig.
     */
    public final void clearVpsDownload() {
        clearField(15);
    }
}
