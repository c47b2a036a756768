package de.talnolor.data;

/**
 * The value types shared by the data layer: states, ratings and modes of connections, sections,
 * locations and requests.
 */
public final class TalnolorDataTypes {

  private TalnolorDataTypes() {
  }

  /** Whether a connection has, or is, an alternative to another one. */
  public enum Alternatives {
    NO_ALTERNATIVE, HAS_ALTERNATIVE, IS_ALTERNATIVE
  }

  /**
   * How likely a change is reached. Ordered from best to worst: the legend is built by ordinal,
   * and a rating above NO_INFO counts as critical.
   */
  public enum ChangeRating {
    GUARANTEED, REACHABLE, NO_INFO, UNLIKELY, IMPOSSIBLE
  }

  /** The form of a connection checksum: the full one, one for any day, or one without train names. */
  public enum ConnectionChecksumType {
    NORMAL, ANYDAY, NOTRAINNAME
  }

  public enum ConnectionErrorType {
    OK, WARN, EXPIRED
  }

  /** The individual transport a connection uses, alone or together with public transport. */
  public enum ConnectionGisType {
    UNKNOWN, WALKONLY, BIKEONLY, CARONLY, WITHWALK, WITHBIKE, WITHCAR
  }

  public enum ConnectionSortMode {
    TIME, DURATION, PRICE, COMFORT, USEABLE_TIME
  }

  public enum ExportResultCode {
    OK, ERROR, ERROR_LOADING_URL
  }

  public enum FlyoutType {
    NONE, LOCATION, JOURNEY
  }

  /** Direction of a walk segment. */
  public enum GisOrientation {
  }

  public enum HttpMethod {
    GET
  }

  /** The kind of an individual transport section. */
  public enum IVGisType {
    WALK, BIKE, TAXI, TETA, TRANSFER, KISSRIDE, PARKRIDE, CHECKIN, CHECKOUT, DEVIATION, CAR, UNKNOWN
  }

  /** How a location is shown: NI normal, TI, SI, LI, PO, LO, SB as the server's location flags say. */
  public enum LocationViewMode {
    NI, TI, SI, LI, PO, LO, SB
  }

  public enum MapHintType {
    LIVEMAP, NOTIFICATION, BACKGROUND_TASK
  }

  public enum MessageGroup {
    DEFAULT, OVERVIEW, LOWER, TAGGED
  }

  /** Error codes of failed network reads; value() is the code NetworkException carries. */
  public enum NetworkStatuscodes {
    ERROR_STREAM_READ(1), ERROR_OUT_OF_MEMORY(2);

    private final int value;

    NetworkStatuscodes(int value) {
      this.value = value;
    }

    public int value() {
      return value;
    }
  }

  public enum ProblemState {
    NOINFO, INTIME, TOOEARLY, TOOLATE, CANCEL
  }

  public enum RealtimeMode {
    DEFAULT, NO_REALTIME
  }

  public enum ReservationState {
    UNKNOWN, CLASS_1, CLASS_2, CLASS_ALL
  }

  /** Whether a search runs on offline data, online data, or prefers one of them. */
  public enum SearchMode {
    OFFLINE_ONLY, OFFLINE_PREFERRED, ONLINE_PREFERRED
  }

  /** Where the traveller is on a connection searched from the trip itself ("search on trip"). */
  public enum SotMode {
    UNKNOWN, IN_TRAIN, AT_CHANGE_STOP, AT_PASSED_STOP, AT_DESTINATION
  }

  public enum SubscriptionState {
    NO, PARTIAL, YES
  }

  /** How train positions are found: calculated, calculated until a report starts, or reported only. */
  public enum ZugPosMode {
    CALC, CALC_FOR_REPORT_START, REPORT_ONLY
  }
}
