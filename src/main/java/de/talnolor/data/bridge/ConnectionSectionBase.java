/*
 * Wraps one kernel connection section. The constructor copies the section's start time and its
 * attribute list into Java objects, so the caller can release the native section right after
 * construction. Subclasses build on this copy. The other SectionDetail methods answer with fixed
 * values, so no later call goes back to the kernel.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.jni.HLibAttribute;
import de.talnolor.jni.HLibConSection;
import de.talnolor.jni.HLibJourneyAttribute;
import de.talnolor.jni.HLibTime;
import de.talnolor.net.TaskFactory;

/**
 * Base of the connection sections built from kernel section data
 */
public abstract class ConnectionSectionBase implements SectionDetail
{
    /**
     * Start time of the section in minutes, as converted by HLibConverter.toMinutes; getDuration
     * returns this value.
     */
    private int startTime;
    private ObjectList<Attribute> attributes = new ObjectList<Attribute>();

    protected ConnectionSectionBase(HLibConSection sectionData)
    {
        HLibTime time = sectionData.getStartTime();
        startTime = HLibConverter.toMinutes(time);
        // The native time handle is released once its minutes are read; only the int is kept.
        time.release();
        readAttributes(sectionData);
    }

    private void readAttributes(HLibConSection sectionData)
    {
        HLibJourneyAttribute journeyAttribute;
        HLibAttribute attribute;
        String code;
        String text;
        short priority;

        // Only attribute group 0 is read. Each entry becomes one LinkInfo in the order the kernel
        // lists them, so the attributes list keeps the kernel's indexing.
        for (int i = 0; i < sectionData.getAttributeCount(0); i++)
        {
            journeyAttribute = sectionData.getAttribute(0, i);
            attribute = journeyAttribute.getAttribute();
            code = HLibConverter.toJavaString(attribute.getCode());
            text = HLibConverter.toJavaString(attribute.getText());
            priority = attribute.getPriority();
            attributes.addItem(new LinkInfo(text, code, priority));

            // The journey attribute handle is released after its code, text and priority were
            // copied into the LinkInfo.
            journeyAttribute.release();
        }
    }

    @Override
    public void onResult(TaskFactory factory, ConnectionUpdateListener listener)
    {
    }

    @Override
    public void onConnectionMap(ConnectionMap map)
    {
    }

    @Override
    public int getDistance()
    {
        return 0;
    }

    @Override
    public int getDuration()
    {
        return startTime;
    }

    @Override
    public String getIconName()
    {
        return "";
    }

    @Override
    public int getNoteCount()
    {
        return 0;
    }

    @Override
    public ChangeRating getChangeRating()
    {
        return ChangeRating.NO_INFO;
    }

    @Override
    public boolean isWalk()
    {
        return false;
    }

    @Override
    public Note getNote(int index)
    {
        return null;
    }

    @Override
    public IndexedList<Attribute> getAttributes()
    {
        return attributes;
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public ConnectionMap getConnectionMap()
    {
        return null;
    }
}
