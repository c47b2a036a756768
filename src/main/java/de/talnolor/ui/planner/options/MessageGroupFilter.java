/*
 * Holds a set of message groups plus a flag that says whether the set lists groups to show or
 * groups to hide. The membership check is left to callers.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Arrays;
import java.util.List;

public class MessageGroupFilter {

    protected final boolean include;
    protected final List<TalnolorDataTypes.MessageGroup> groups;

    public MessageGroupFilter(boolean include, TalnolorDataTypes.MessageGroup... groups) {
        // The list is a fixed-size view over the varargs array. With no groups, contains is always
        // false.
        this.groups = Arrays.asList(groups);
        this.include = include;
    }

    public boolean contains(TalnolorDataTypes.MessageGroup group) {
        // Uses equals on the list, so a null group matches only if a null was passed in.
        return groups.contains(group);
    }

    public boolean isInclude() {
        return include;
    }
}
