package unnamed;

/**
 * Told by HotWorkManager when the server's hot-word settings or its stored hot words change.
 */
public interface HotWorkListener {
	void onSwitchChanged();

	void onFreqChanged();

	void onLinkChanged();

	void onItemsUpdated();
}
