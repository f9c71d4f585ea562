package unnamed;

/**
 * One entry of a list config item: 1 the word (a host, a pattern or a UA rule).
 */
public final class KeywordItem extends BaseStruct {
    public KeywordItem(LocalVideoRecord record) {
        super(record);
    }

    public final String getWord() {
        return getString(1);
    }
}
