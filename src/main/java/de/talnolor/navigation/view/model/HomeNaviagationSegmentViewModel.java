/*
 * Data-binding model for one section of the navigated journey on the home dashboard. It combines
 * the section from ProductLineModel with the section index, navigation manager, next stop index,
 * follow-up flag and current time. hasRemainingStops decides the mode: once the section has been
 * reached, texts use the arrival and count the remaining stops; before that they use the departure
 * and a countdown. Setters refresh bindings, and the ones for next stop and current time notify
 * only the properties they affect, not every binding.
 */
package de.talnolor.navigation.view.model;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import de.talnolor.android.Codes;
import de.talnolor.android.R;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.countdown.CountdownFormatter;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.ui.span.BoxedTextSpan;
import de.talnolor.ui.span.WeakDrawableImageSpan;
import de.talnolor.utils.TalnolorTextFormat;

public class HomeNaviagationSegmentViewModel extends ProductLineModel
{
    /**
     * -1 means no index was set; hasRemainingStops then falls back to comparing times.
     */
    private int sectionIndex = -1;
    private NavigationManager navigationManager;
    private boolean showsFollowUpSection = false;
    private int nextStopIndex;
    private DateTime currentTime = new DateTime(  );

    public HomeNaviagationSegmentViewModel( @NonNull Context context )
    {
        super( context );
    }


    @Override
    public void setSection( @Nullable EditableConnection section )
    {
        super.setSection( section );
    }


    public void setSectionIndex( int sectionIndex )
    {
        this.sectionIndex = sectionIndex;
        notifyChange();
    }


    public void setNavigationManager( @Nullable NavigationManager manager )
    {
        this.navigationManager = manager;
        notifyChange();
    }


    public void setNextStopIndex( int nextStopIndex )
    {
        // Notifies only when the value changes, and only one bindable property instead of every
        // binding.
        if ( this.nextStopIndex != nextStopIndex )
        {
            this.nextStopIndex = nextStopIndex;
            notifyPropertyChanged( Codes.CODE_16 );
        }
    }


    public void setShowsFollowUpSection( boolean showsFollowUpSection )
    {
        if ( this.showsFollowUpSection != showsFollowUpSection )
        {
            this.showsFollowUpSection = showsFollowUpSection;
            notifyChange();
        }
    }


    public void setCurrentTime( @NonNull DateTime currentTime )
    {
        // Compares by milliseconds, so passing a new instance for the same instant causes no
        // rebind.
        if ( this.currentTime.getMillis() != currentTime.getMillis() )
        {
            this.currentTime = currentTime;
            notifyPropertyChanged( Codes.CODE_16 );
            notifyPropertyChanged( Codes.CODE_21 );
        }
    }


    @Bindable
    public boolean isSectionVisible()
    {
        return getSection() != null;
    }


    @Bindable
    @Nullable
    public CharSequence getInstructionText()
    {
        // Needs a section, a navigation manager and a journey, or there is no text. The manager
        // may still be unset when this is read.
        if ( getSection() == null || navigationManager == null || navigationManager.getJourney() == null )
        {
            return null;
        }

        // hasRemainingStops is false whenever showsFollowUpSection is set, so the follow-up case
        // always takes the decrement below.
        if ( showsFollowUpSection || hasRemainingStops() )
        {
            int stops = getSection().getStopCount();
            int delay = NavigationUtils.getDelayInMinutes( getSection(), currentTime, hasRemainingStops() );
            String delayFormatted = formatDuration( delay );
            // Example: a section with 8 stops shown as follow-up gives 7; with remaining stops and
            // nextStopIndex 3 it gives 5.
            if ( !hasRemainingStops() )
            {
                stops--;
            }
            else
            {
                stops -= nextStopIndex;
            }

            return getContext().getResources().getQuantityString(
                    showsFollowUpSection ?
                            R.plurals.haf_home_module_dashboard_ride_x_stops_followup
                    :
                            R.plurals.haf_home_module_dashboard_ride_x_stops,
                    stops,
                    stops,
                    delayFormatted );
        }
        else
        {
            // Before the section is reached, the text is a countdown for sectionIndex built from
            // the whole journey.
            CountdownFormatter formatter = new CountdownFormatter( getContext(), navigationManager.getJourney() );
            return formatter.formatWrappedCountdown( sectionIndex, currentTime );
        }
    }


    private String formatDuration( int minutes )
    {
        Resources resources = getContext().getResources();

        // split into hours and minutes
        int hours = 0;
        // Example: 135 minutes gives 2 hours and 15 minutes and the hours string; 45 gives the
        // minutes string; 60 gives 1 hour and 0 minutes.
        if ( minutes >= 60 )
        {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        // Zero or negative minutes leave this empty, so the delay placeholder in the plural string
        // gets an empty text.
        String delayFormatted = "";
        if ( hours > 0 )
        {
            delayFormatted = resources
                    .getString( R.string.haf_home_module_dashboard_duration_hours, hours, minutes );
        }
        else if ( minutes > 0 )
        {
            delayFormatted = resources
                    .getString( R.string.haf_home_module_dashboard_duration_minutes, minutes );
        }
        return delayFormatted;
    }


    @Bindable
    public CharSequence getLocationText()
    {
        if ( getSection() == null )
        {
            return null;
        }

        // Once the section is reached the arrival stop is shown with the "to" wording; before
        // that, the departure stop with the "from" wording.
        String stop = hasRemainingStops() ?
                getSection().getArrival().getLocation().getName() :
                getSection().getDeparture().getLocation().getName();
        String trackSuffix = getTrackSuffix();

        String stopLine = getContext().getString(
                hasRemainingStops() ?
                        R.string.haf_home_module_dashboard_location_to
                        : R.string.haf_home_module_dashboard_location_from,
                stop, trackSuffix );
        // The formatted resource string is parsed as HTML, so markup in it becomes styled spans
        // before the icon and line box are appended.
        Spanned stopHtml = Html.fromHtml( stopLine );
        SpannableStringBuilder stopLocation = new SpannableStringBuilder( stopHtml );
        stopLocation.append( " " ).append( getProductLinePrefixText() );

        // append small product icon and "box" with product line
        if ( getProductResourceProvider() != null )
        {
            // The icon and the boxed line name are added only when product styling exists, that
            // is, when a section has been set.
            stopLocation.append( " " );
            TalnolorTextFormat.appendSpanned( stopLocation, " ",
                    new WeakDrawableImageSpan( getContext(), getProductResourceProvider().getSmallIconResId() ),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            stopLocation.append( " " );
            TalnolorTextFormat.appendSpanned(
                    stopLocation, " " + getSection().getLineName() + " ",
                    new BoxedTextSpan(
                            getContext(),
                            getProductResourceProvider().getColor(),
                            getProductResourceProvider().getSecondaryColor(),
                            false,
                            null ),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        }

        // append destination if not null
        stopLocation.append( " " );
        CharSequence destination = getDestinationText();
        if ( destination != null )
        {
            stopLocation.append( destination );
        }
        return stopLocation;
    }

    @Override
    public boolean isProductLineVisible()
    {
        return false;
    }

    private boolean hasRemainingStops()
    {
        if ( showsFollowUpSection || getSection() == null )
        {
            return false;
        }

        // Example of the fallback: departure at 10:05 and current time 10:06 gives true; at
        // exactly 10:05 it is still false because the comparison is strict in minutes. With a
        // manager and index, progress 2 and sectionIndex 2 gives true.
        if ( navigationManager == null || sectionIndex < 0 )
        {
            // without navigation progress, compare the current time with the departure at the origin
            DateTime firstStopDepartureTime = new DateTime( getSection().getDate().getDaysSince1980(),
                    ConnectionChecksum.resolveTime( getSection().getDeparture(), true ) );
            return currentTime.toMinutes() > firstStopDepartureTime.toMinutes();
        }

        // otherwise true once the navigation has reached the displayed section
        return navigationManager.getProgress() >= sectionIndex;
    }

    private String getTrackSuffix()
    {
        if (getSection() == null)
        {
            return "";
        }

        // Uses the arrival time once the section is reached and the departure time otherwise, the
        // same choice as the stop name in getLocationText.
        String time = TalnolorTextFormat.formatTimeValue( getContext(),
                hasRemainingStops() ?
                        ConnectionChecksum.resolveTime( getSection().getArrival(), false ) :
                        ConnectionChecksum.resolveTime( getSection().getDeparture(), true ), false );
        // The comma is added only when a time was formatted, so an empty time leaves no stray
        // separator.
        if ( time.length() > 0 )
        {
            time = "," + time;
        }
        return time;
    }
}
