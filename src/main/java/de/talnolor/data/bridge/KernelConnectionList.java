/*
 * Presents the kernel's current connection result as a ConnectionList. The count and the items are
 * fetched from HLibTalnolorKernel.getConnectionResult on each call, so the list follows whatever
 * result the kernel holds at that moment. Wrappers are cached by kernel connection id, so repeated
 * lookups of the same connection return one TalnolorConnection object. Paging, notes, titles and
 * tickets answer with fixed values.
 */
package de.talnolor.data.bridge;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Note;
import de.talnolor.data.DateTime;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.jni.HLibConnection;
import de.talnolor.jni.HLibConnectionResult;
import de.talnolor.jni.HLibTalnolorKernel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KernelConnectionList implements ConnectionList
{

    /**
     * Maps kernel connection ids to their wrappers; getConnection adds entries and nothing here
     * removes them.
     */
    private Map<Integer, Connection> connectionCache;
    private JourneyRequest requestType;
    /**
     * Stays null until setResult is called; getServiceResult answers that case with an
     * ErrorCode.NONE result.
     */
    private ServiceResult listener = null;

    public KernelConnectionList(JourneyRequest requestType)
    {
        this.requestType = requestType;
        connectionCache = new HashMap<Integer, Connection>();
    }

    public void setResult(ServiceResult listener)
    {
        this.listener = listener;
    }

    @Override
    public int getConnectionCount()
    {
        HLibConnectionResult hlcn = HLibTalnolorKernel.getConnectionResult();
        // When the kernel holds no result yet, the list reads as empty.
        if (hlcn == null)
        {
            return 0;
        }

        return hlcn.getConnectionCount();
    }

    @Override
    public int getNoteCount()
    {
        return 0;
    }

    @Override
    public Connection getConnection(int index)
    {
        HLibConnectionResult hlcn = HLibTalnolorKernel.getConnectionResult();
        if (hlcn == null)
        {
            return null;
        }

        HLibConnection conn = hlcn.getConnection(index);
        // The lookup uses the kernel id, not the position, so the same connection at another index
        // still reuses its wrapper.
        Connection result = connectionCache.get(conn.getId());

        if (result == null)
        {
            result = new TalnolorConnection(conn);
            connectionCache.put(conn.getId(), result);
        }
        // The native handle is released in both branches; TalnolorConnection copies what it needs
        // in its constructor.
        conn.release();

        return result;
    }

    @Override
    public JourneyRequest getRequest()
    {
        return requestType;
    }

    @Override
    public boolean hasEarlierConnection()
    {
        return true;
    }

    @Override
    public boolean hasLaterConnection()
    {
        return true;
    }

    @Override
    public Connection getEarlierConnection()
    {
        return null;
    }

    @Override
    public Connection getLaterConnection()
    {
        return null;
    }

    @Override
    public ServiceResult getServiceResult()
    {
        // While no listener is set, a new ServiceResult is built on every call.
        return listener != null ? listener : new ServiceResult(ErrorCode.NONE, null);
    }

    @Override
    public Note getNote(int i)
    {
        return null;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public String getSubtitle()
    {
        return null;
    }

    @Override
    public int getOffset()
    {
        return 0;
    }

    @Override
    public DateTime getSotTime()
    {
        return null;
    }

    @Override
    public boolean hasMore()
    {
        return true;
    }

    @Override
    public SotInfo getSotInfo()
    {
        return null;
    }

    @Override
    public List<Ticket> getTickets()
    {
        return null;
    }

}
