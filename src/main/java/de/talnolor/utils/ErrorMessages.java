/*
 * Turns error codes, exceptions, service results and validator failures into user-facing text. The
 * lookups build a string resource name from a prefix plus the code, resolve it through
 * getIdentifier, and fall back to haf_error_unknown when no such resource exists.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.SearchFailure;
import de.talnolor.data.request.ServiceResult;

public class ErrorMessages {

	public static CharSequence getErrorCodeText(Context con, ErrorCode status) {
		CharSequence ret;
		Resources res = con.getResources();
		int id;
		try {
            // getIdentifier returns 0 for a missing resource. A null status throws inside the try
            // on name() and also ends at the unknown text.
            id = res.getIdentifier("haf_error_code_" + status.name(), "string", con.getPackageName());
            if (id == 0)
                id = R.string.haf_error_unknown;
		}
		catch (Exception e) {
			id = R.string.haf_error_unknown;
		}
		ret = res.getText(id);
		return ret;
	}

	public static String getErrorMessage(Context con, Exception e) {
		String ret;
		Resources res = con.getResources();
		String emsg = e.getMessage();
		// Network errors map their numeric code to a resource named haf_error_inet_<code>. Any
		// other exception gets the unknown text plus its message, or its class name when the
		// message is null.
		if (e instanceof NetworkException) {
			int id;
			try {
			    id = res.getIdentifier("haf_error_inet_" + ((NetworkException)e).getCode(), "string", con.getPackageName());
			    if (id == 0)
			    	id = R.string.haf_error_unknown;
			}
			catch (Exception ex) {
				id = R.string.haf_error_unknown;
			}
			ret = res.getText(id).toString();
		}
		else
		{
			if (emsg == null) {
				emsg = e.getClass().getName();
			}
			ret = res.getText(R.string.haf_error_unknown) + " " + emsg;
		}
		return ret;
	}
	
	/**
	 * Joins the detail, a newline, the status text and the message in brackets. For example,
	 * detail "A", a status and message "m" give "A\n<status text> (m)". With only a message set,
	 * the result is " (m)" with a leading space.
	 */
	public static String getFullErrorText(Context con, ServiceResult sres) {
		StringBuilder sb = new StringBuilder();
		
		if (sres.getDetail() != null)
			sb.append(sres.getDetail());
		
		ErrorCode st = sres.getStatus();
		if (st != null) {
			if (sb.length() != 0)
				sb.append("\n");
			sb.append(getErrorCodeText(con, sres.getStatus()));
		}
		
		if (sres.getMessage() != null)
			sb.append(" (").append(sres.getMessage()).append(")");
		
		return sb.toString();
	}

	public static String getValidatorErrorText(Context con, SearchFailure reason) {
		Resources res = con.getResources();
		String ret;
		// Switching on a null reason throws NullPointerException. Enum values without a case get
		// the unknown text.
		switch (reason) {
			case INPUT_INCOMPLETE:
				ret = res.getString(R.string.haf_error_validator_incomplete);
				break;
			case SEARCH_MODE_INCOMPATIBLE:
				ret = res.getString(R.string.haf_error_validator_mode_incompatible);
				break;
			case CANCELED:
				ret = res.getString(R.string.haf_error_validator_cancelled);
				break;
			case LOCATION_UNKNOWN:
				ret = res.getString(R.string.haf_error_validator_location_unknown);
				break;
			default:
				ret = res.getString(R.string.haf_error_unknown);
		}
		return ret;
	}

}
