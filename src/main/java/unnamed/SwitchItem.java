package unnamed;

/**
 * One switch of a config reply (sn2, statistic_switch, fl_close_flag, li_close_flag, x_ua_switch).
 */
public final class SwitchItem {
    private final String key;
    private final String value;

    SwitchItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
