/*
 * Adds a link to one parent activation restriction (activation_restriction_uuid) on top of
 * ActivationRestrictionV2, and reverses the meaning of that class's passedRestriction check. The
 * JSON object goes first to the superclass constructor, then the extra key is read from it.
 * passedException reports the exception as passed exactly when passedRestriction is false for the
 * same time. For parcelling, the superclass writes its data first and the extra uuid goes last,
 * and the private Parcel constructor reads them back in the same order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class ActivationRestrictionException extends ActivationRestrictionV2 implements Parcelable {
  private static final String TAG = ActivationRestrictionException.class.getSimpleName();

  /**
   * The uuid of the activation restriction this exception applies to.
   */
  private String activation_restriction_uuid;

  protected ActivationRestrictionException(JSONObject json_activationrestrictionexception_obj)
          throws JSONException, IOException {
    super(json_activationrestrictionexception_obj);

    // Required key: getString throws JSONException if it is missing, after the superclass has
    // already read its own fields.
    activation_restriction_uuid = json_activationrestrictionexception_obj.getString("activation_restriction_uuid");
  }

  protected ActivationRestrictionException(String uuid,
                                           int start_cutoff_year,
                                           int start_cutoff_month,
                                           int start_cutoff_day,
                                           int start_cutoff_day_of_week,
                                           int start_cutoff_hour,
                                           int start_cutoff_minute,
                                           int start_cutoff_second,
                                           int stop_cutoff_year,
                                           int stop_cutoff_month,
                                           int stop_cutoff_day,
                                           int stop_cutoff_day_of_week,
                                           int stop_cutoff_hour,
                                           int stop_cutoff_minute,
                                           int stop_cutoff_second,
                                           TimeZone cutoff_timezone,
                                           boolean first_activation_only,
                                           String activation_restriction_uuid) {
    // Every argument except the last goes to the superclass unchanged, with null passed for its
    // final parameter; only activation_restriction_uuid is kept in this class.
    super(uuid, start_cutoff_year, start_cutoff_month, start_cutoff_day, start_cutoff_day_of_week,
            start_cutoff_hour, start_cutoff_minute, start_cutoff_second, stop_cutoff_year, stop_cutoff_month,
            stop_cutoff_day, stop_cutoff_day_of_week, stop_cutoff_hour, stop_cutoff_minute, stop_cutoff_second,
            cutoff_timezone, first_activation_only, null);

    this.activation_restriction_uuid = activation_restriction_uuid;
  }

  protected static ArrayList<ActivationRestrictionException> createListFromJson(JSONArray jsonArray)
          throws JSONException, IOException {

    // The list is sized to the array length up front, and any element that fails to parse throws
    // out of the whole method.
    ArrayList<ActivationRestrictionException> activationRestrictionExceptions =
            new ArrayList<ActivationRestrictionException>(jsonArray.length());

    for(int i = 0; i < jsonArray.length(); ++i)
      activationRestrictionExceptions.add(new ActivationRestrictionException(jsonArray.getJSONObject(i)));

    return activationRestrictionExceptions;
  }

  public String getActivationRestrictionUuid() {
    return activation_restriction_uuid;
  }

  /**
   * Returns whether we've passed an exception to a activation restriction (a grace period).
   *
   * @param currentTime For best results pass Calendar.getInstance().
   * @return True if the current time passes the activation restriction exception.
   */
  public final boolean passedException(Calendar currentTime) {
    // We've passed the exception if we haven't gotten to the restriction.
    return !super.passedRestriction(currentTime);
  }

  //region Parcelable
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The superclass data is written first and this class's field last; the Parcel constructor
    // below relies on that order.
    super.writeToParcel(out, flags);

    out.writeString(activation_restriction_uuid);
  }

  /**
   * A subclass needs its own CREATOR so that unparcelling builds an ActivationRestrictionException
   * rather than a superclass instance.
   */
  public static final Parcelable.Creator<ActivationRestrictionException> CREATOR
          = new Parcelable.Creator<ActivationRestrictionException>() {
    public ActivationRestrictionException createFromParcel(Parcel in) {
      return new ActivationRestrictionException(in);
    }

    public ActivationRestrictionException[] newArray(int i) {
      return new ActivationRestrictionException[i];
    }
  };

  private ActivationRestrictionException(Parcel in) {
    // The superclass reads its part of the Parcel first, which leaves the read position at the
    // uuid written last by writeToParcel.
    super(in);

    activation_restriction_uuid = in.readString();
  }
  //endregion Parcelable
}
