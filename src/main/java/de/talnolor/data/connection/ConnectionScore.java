/*
 * Pairs one connection with the scores reported for it, one per scoring type, and answers sort
 * keys from them. setScore fills the map. getSortKey turns a sort mode into either the scheduled
 * departure time or a stored score.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortMode;
import de.talnolor.hci.model.HCIConnectionScoringType;

import java.util.HashMap;
import java.util.Map;

public class ConnectionScore implements ConnectionEntry {

  private TalnolorConnection connection;
  private Map<HCIConnectionScoringType, Integer> scores;
  
  public ConnectionScore(TalnolorConnection connection) {
    this.connection = connection;
    scores = new HashMap<HCIConnectionScoringType, Integer>();
  }

  /**
   * Adds the specified score to this connection
   */
  void setScore(HCIConnectionScoringType scoringType, int score) {
    scores.put(scoringType, score);
  }
  
  @Override
  public Connection getConnection() {
    return connection;
  }
  
  /**
   * Returns the score of this connection for the specified sortBy
   */
  @Override
  public int getSortKey(ConnectionSortMode sortBy) {
  
    HCIConnectionScoringType type;
    
    switch (sortBy) {
    case TIME:
      return connection.getDeparture().getScheduledDepartureTime();
    case DURATION:
      type = HCIConnectionScoringType.TI;
      break;
    case PRICE:
      type = HCIConnectionScoringType.CO;
      break;
    case COMFORT:
      type = HCIConnectionScoringType.CF;
      break;
    case USEABLE_TIME:
      type = HCIConnectionScoringType.UT;
      break;
    default:
      throw new IllegalArgumentException("ConnectionSortMode not supported: " + sortBy);
    }
    
    // A mode whose score was never set yields Integer.MAX_VALUE, which compares at or above any
    // stored score; for example, PRICE without a CO score gives 2147483647.
    return scores.containsKey(type) ? scores.get(type) : Integer.MAX_VALUE;
    
  }

  /**
   * An entry compares by the connection it holds, and a bare Connection compares directly, so a
   * score equals the connection it wraps. Any other object leaves c null, and null is passed to
   * the wrapped connection's equals.
   */
  @Override
  public boolean equals(Object o) {
    Connection c = null;
    if (o instanceof ConnectionEntry) {
      c = ((ConnectionEntry)o).getConnection();
    }
    else if (o instanceof Connection) {
      c = (Connection)o;
    }
    return this.getConnection().equals(c);
  }
  
  
  
}
