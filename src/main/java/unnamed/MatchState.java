package unnamed;

/**
 * Match phases set from live type codes 0, 1 and 2; ERROR otherwise.
 */
public enum MatchState {
  LIVE,
  PRE,
  RSLT,
  ERROR
}
