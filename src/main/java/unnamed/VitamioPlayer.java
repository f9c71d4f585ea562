package unnamed;

import android.content.Context;

/**
 * The player on the Apollo (Vitamio) decoder in the player's work folder. Building it throws when
 * ApolloManager found no decoder there, and UcMediaPlayer then falls back to SystemPlayer. The
 * library here ships no native decoder, so it plays through android.media.MediaPlayer.
 */
public final class VitamioPlayer extends VideoPlayer {
    public VitamioPlayer(Context context) {
        if (!ApolloManager.getInstance().isApolloEnabled()) {
            throw new IllegalStateException("no Apollo decoder");
        }
    }
}
