/*
 * Computes the Calendar that a TimeBasedRule points at. When both after fields are set, the base
 * is now in the default time zone, moved forward by afterValue units. Otherwise the base is now in
 * UTC. Each at field that is not -1 then overwrites its calendar field, and the rule's time zone
 * is applied last.
 */
package co.tallato.sdk;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RuleCalculator {

	public Calendar getDateFromApplyingRule(TimeBasedRule rule) {
		Calendar calendarFromRule = null;
		if (dateFromRuleIsRelative(rule)) {
			calendarFromRule = relativeDateAfterTimeFromRule(rule);
		}
		return getAtTimeAfterDate(calendarFromRule, rule);
	}

	private boolean dateFromRuleIsRelative(TimeBasedRule rule) {
		return (rule.getAfterUnit() != -1 && rule.getAfterValue() != -1);
	}

	/**
	 * The unit is added through set on a lenient GregorianCalendar, which rolls overflow into
	 * larger fields. For example, with afterUnit 4 and afterValue 3 on the 30th of a 31-day month,
	 * DAY_OF_MONTH becomes 33 and normalizes to the 2nd of the next month.
	 */
	private Calendar relativeDateAfterTimeFromRule(TimeBasedRule rule) {
		Calendar currentDate = new GregorianCalendar();
		int timeUnit = getCalendarTimeFromAfterUnitOnRule(rule);
		currentDate.set(timeUnit, currentDate.get(timeUnit) + rule.getAfterValue());
		return currentDate;
	}

	private int getCalendarTimeFromAfterUnitOnRule(TimeBasedRule rule) {
		int timeUnit = 0;

		switch (rule.getAfterUnit()) {
			case 1:
				timeUnit = Calendar.YEAR;
				break;
			case 2:
				timeUnit = Calendar.MONTH;
				break;
			case 3:
				timeUnit = Calendar.WEEK_OF_YEAR;
				break;
			case 4:
				timeUnit = Calendar.DAY_OF_MONTH;
				break;
			case 5:
				timeUnit = Calendar.HOUR;
				break;
			case 6:
				timeUnit = Calendar.MINUTE;
				break;
			case 7:
				timeUnit = Calendar.SECOND;
				break;
		}
		return timeUnit;
	}

	private Calendar getAtTimeAfterDate(Calendar calendarFromRule, TimeBasedRule rule) {
		if (calendarFromRule == null) {
			calendarFromRule = new GregorianCalendar();
			calendarFromRule.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		if (rule.getAtYear() != -1) {
			calendarFromRule.set(Calendar.YEAR, rule.getAtYear());
		}
		if (rule.getAtMonth() != -1) {
			// The value goes straight into Calendar.MONTH, where January is 0.
			calendarFromRule.set(Calendar.MONTH, rule.getAtMonth());
		}
		if (rule.getAtDay() != -1) {
			calendarFromRule.set(Calendar.DATE, rule.getAtDay());
		}
		if (rule.getAtHour() != -1) {
			// Calendar.HOUR_OF_DAY is the 24-hour field, so AM_PM does not come from the base date.
			calendarFromRule.set(Calendar.HOUR_OF_DAY, rule.getAtHour());
		}
		if (rule.getAtMinute() != -1) {
			calendarFromRule.set(Calendar.MINUTE, rule.getAtMinute());
		}
		if (rule.getAtSecond() != -1) {
			calendarFromRule.set(Calendar.SECOND, rule.getAtSecond());
		}
		if (rule.getAtTimezone() != null) {
			calendarFromRule.setTimeZone(rule.getAtTimezone());
		}

		return calendarFromRule;
	}
}
