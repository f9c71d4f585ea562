package unnamed;

/**
 * Owner of a card request (ListItem): NapiReporter hands it the reply through PostResultTask.
 */
public interface CardLoadListener {
    void onCardLoaded(ItemEntry entry);
}
