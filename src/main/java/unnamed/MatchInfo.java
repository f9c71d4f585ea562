/*
 * Holds the state of one cricket match, filled from the first element of a JSON reply's "data"
 * array. applyMatchInfo sets team names, flag URLs and the page URL, while applyLiveData sets
 * state, scores, round text, description and the highlighted side. Both set the changed mark when
 * the "mi" id differs from the one applyLiveData last stored; callers read it with isChanged and
 * reset it with clearChanged. Highlighting compares against team names, so it needs applyMatchInfo
 * to have run first. Parse failures are caught and reported as a false return.
 */
package unnamed;

import android.graphics.Bitmap;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchInfo {
  /**
   * Starts true so the first reading counts as changed; only clearChanged sets it false.
   */
  private boolean changed = true;
  public int highlightSide = ConsumeClickListener.NONE;
  private String matchId;
  /**
   * Id from the previous applyLiveData call, used only to detect a new match.
   */
  private String previousId;

  public String description;
  public String teamARound;
  public String teamBRound;
  public String teamAScore;
  public String teamBScore;
  public String teamAScoreExtra;
  public String teamBScoreExtra;
  /**
   * Stays ERROR until a live reply maps a known type code.
   */
  public MatchState state = MatchState.ERROR;

  public String teamAName;
  public String teamBName;
  public String teamAFlagUrl;
  public String teamBFlagUrl;
  public String url;
  public Bitmap teamAFlag;
  public Bitmap teamBFlag;
  public long timestamp;

  /**
   * Returns null when the key is missing or its value is not an array, so callers test for null
   * instead of catching.
   */
  private static JSONArray getDataArray(JSONObject json) {
    JSONArray dataArr = null;
    try {
      dataArr = json.getJSONArray("data");
    } catch (JSONException ex) {
    } catch (Throwable ex) {
    }
    return dataArr;
  }

  public final boolean applyLiveData(JSONObject json) {
    boolean result = false;
    JSONArray dataArr = getDataArray(json);
    if (dataArr != null && !dataArr.isNull(0)) {
      try {
        JSONObject data = dataArr.getJSONObject(0);
        // Shifting matchId into previousId before reading keeps the comparison one call behind:
        // ids "7" then "7" leave changed as it was, while "7" then "8" set it true. A missing "mi"
        // throws and the method returns false.
        previousId = matchId;
        matchId = data.getString("mi").trim();
        if (!matchId.equals(previousId)) {
          changed = true;
        }
        if (!com.google.android.gcm.AppUtils.isEmpty(matchId)) {
          int stateCode = data.getInt("type");
          // Codes 0, 1 and 2 map to LIVE, PRE and RSLT; any other code gives ERROR, but the method
          // still returns true.
          switch (stateCode) {
            default:
              state = MatchState.ERROR;
              break;
            case 0:
              state = MatchState.LIVE;
              break;
            case 1:
              state = MatchState.PRE;
              break;
            case 2:
              state = MatchState.RSLT;
              break;
          }
          // Only a pre-match reply refreshes timestamp, and optLong gives 0 when "ts" is absent.
          if (stateCode == 1) {
            timestamp = data.optLong("ts");
          }
          if (stateCode != 0 && stateCode != 2) {
            // ignore
          } else {
            String scoreA = data.optString("sca");
            // "120/3 & 45/1" splits into main "120/3" and extra "45/1". With no "&", or with more
            // than one, the extra is empty.
            String[] scoreAParts = scoreA.split("&");
            teamAScore = scoreAParts[0].trim();
            if (scoreAParts.length == 2) {
              teamAScoreExtra = scoreAParts[1].trim();
            } else {
              teamAScoreExtra = "";
            }
            String scoreB = data.optString("scb");
            String[] scoreBParts = scoreB.split("&");
            teamBScore = scoreBParts[0].trim();
            if (scoreBParts.length == 2) {
              teamBScoreExtra = scoreBParts[1].trim();
            } else {
              teamBScoreExtra = "";
            }
            teamARound = data.optString("soa");
            teamBRound = data.optString("sob");
          }
          description = data.optString("desc");
          if (stateCode == 0) {
            // The text in "cbtk" must equal a team name exactly. If it matches neither, or if it
            // or either name is empty, no side is highlighted. Non-live replies leave
            // highlightSide unchanged.
            String callbackKey = data.optString("cbtk");
            if (com.google.android.gcm.AppUtils.isEmpty(callbackKey) || com.google.android.gcm.AppUtils.isEmpty(teamAName)
                || com.google.android.gcm.AppUtils.isEmpty(teamBName)) {
              highlightSide = ConsumeClickListener.NONE;
            } else if (teamAName.equals(callbackKey)) {
              highlightSide = ConsumeClickListener.TEAM_A;
            } else if (teamBName.equals(callbackKey)) {
              highlightSide = ConsumeClickListener.TEAM_B;
            } else {
              highlightSide = ConsumeClickListener.NONE;
            }
          }
          result = true;
        }
      } catch (JSONException ex) {
      }
    }
    return result;
  }

  /**
   * Does not store the id, so changed is set only when the id differs from the one applyLiveData
   * recorded. If any of the five keys is missing, the fields already assigned keep their new
   * values and false is returned.
   */
  public final boolean applyMatchInfo(JSONObject json) {
    boolean result = false;
    JSONArray dataArr = getDataArray(json);
    if (dataArr == null || dataArr.isNull(0)) {
      return false;
    }
    try {
      JSONObject data = dataArr.getJSONObject(0);
      String id = data.getString("mi").trim();
      if (!com.google.android.gcm.AppUtils.isEmpty(id)) {
        if (!id.equals(matchId)) {
          changed = true;
        }
        teamAName = data.getString("tan");
        teamBName = data.getString("tbn");
        teamAFlagUrl = data.getString("taf");
        teamBFlagUrl = data.getString("tbf");
        url = data.getString("url").trim();
        if (!com.google.android.gcm.AppUtils.isEmpty(url)) {
          // The trimmed URL is stored form-encoded, and NotificationHelper undoes this with
          // Uri.decode. True is returned only for a non-empty URL.
          url = URLEncoder.encode(url);
          result = true;
        }
      }
    } catch (JSONException ex) {
    } catch (Throwable ex) {
    }
    return result;
  }

  public final boolean isChanged() {
    return changed;
  }

  public final void clearChanged() {
    changed = false;
  }

  @Override
  public final String toString() {
    // Each entry ends with a full-width comma (U+FF0C) and a newline.
    StringBuffer sb = new StringBuffer();
    sb.append("id: " + matchId + "\uff0c\n");
    sb.append("teamA: " + teamAName + "\uff0c\n");
    sb.append("teamB: " + teamBName + "\uff0c\n");
    sb.append("teamAFlagUrl: " + teamAFlagUrl + "\uff0c\n");
    sb.append("teamBFlagUrl: " + teamBFlagUrl + "\uff0c\n");
    sb.append("url: " + url + "\uff0c\n");
    sb.append("currentState: " + state + "\uff0c\n");
    sb.append("teamAScore: " + teamAScore + " & " + teamAScoreExtra + "\uff0c\n");
    sb.append("teamBScore: " + teamBScore + " & " + teamBScoreExtra + "\uff0c\n");
    sb.append("teamARound: " + teamARound + "\uff0c\n");
    sb.append("teamBRound: " + teamBRound + "\uff0c\n");
    sb.append("description: " + description + "\uff0c\n");
    return sb.toString();
  }

  /**
   * Returns null for empty text or for any text that does not parse as a JSON object.
   */
  public static JSONObject parseJson(String json) {
    JSONObject result = null;
    if (!com.google.android.gcm.AppUtils.isEmpty(json)) {
      try {
        result = new JSONObject(json);
      } catch (JSONException ex) {
      } catch (Throwable ex) {
      }
    }
    return result;
  }

  /**
   * True when "data" is present but is not an array, is empty, or has a null first element. A null
   * json, or one without "data", gives false.
   */
  public static boolean hasNoData(JSONObject json) {
    boolean noData = false;
    if (json != null && json.has("data")) {
      JSONArray dataArr = getDataArray(json);
      noData = dataArr == null || dataArr.isNull(0);
    }
    return noData;
  }
}
