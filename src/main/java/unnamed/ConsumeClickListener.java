package unnamed;

/**
 * Which team's latest score the match notification highlights (MatchInfo.highlightSide).
 */
final class ConsumeClickListener {
    static final int NONE = 0;
    static final int TEAM_A = 1;
    static final int TEAM_B = 2;
}
