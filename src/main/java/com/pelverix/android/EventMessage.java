/*
 * An event message that holds an integer event code and an optional map of extra data, with a
 * string form for logging. It orders itself by event code, then by how many extra-data keys it
 * has, then by its sorted key names; map values never take part in the ordering.
 */
package com.pelverix.android;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

final class EventMessage extends TablerMessage {
    private int event;

    /**
     * Starts out null, unlike the maps in other messages, and stays null until setExtraData is
     * called.
     */
    private Map<String, Object> extraData;

    public EventMessage() {
        super(MessageType.Event);
    }

    public final int getEvent() {
        return event;
    }

    public final void setEvent(final int event) {
        this.event = event;
    }

    public final Map<String, Object> getExtraData() {
        return extraData;
    }

    public final void setExtraData(final Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NPTablerMessageEvent [_event=");
        builder.append(event);
        builder.append(", _extraData=");
        builder.append(extraData);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public final int compareTo(final TablerMessage other) {
        final EventMessage otherMessage = (EventMessage) other;

        // The event code decides first; for example, event 5 against event 3 gives 2, so the extra
        // data is not looked at.
        int compareResult = event - otherMessage.event;
        if (compareResult != 0) {
            return compareResult;
        }

        // Events without extra data have none set, and compare as an empty map.
        final Map<String, Object> ownExtra = extraData != null ? extraData : new HashMap<String, Object>();
        final Map<String, Object> otherExtra = otherMessage.extraData != null ? otherMessage.extraData : new HashMap<String, Object>();
        // With equal codes, fewer keys sorts first: two keys against three gives -1.
        compareResult = ownExtra.keySet().size() - otherExtra.keySet().size();
        if (compareResult != 0) {
            return compareResult;
        }

        // Key sets of the same size are compared in sorted order, so the result is the same
        // whichever message compares first.
        final Iterator<String> otherKeys = new TreeSet<String>(otherExtra.keySet()).iterator();
        // Only key names are compared, never their values, so {a=1} and {a=2} compare as 0. The
        // sizes already match here, so otherKeys.next() always has an element.
        for (final String key : new TreeSet<String>(ownExtra.keySet())) {
            compareResult = key.compareTo(otherKeys.next());
            if (compareResult != 0) {
                return compareResult;
            }
        }

        return 0;
    }
}
