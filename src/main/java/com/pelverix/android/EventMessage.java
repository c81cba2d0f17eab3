package com.pelverix.android;

import java.util.Map;

final class EventMessage extends TablerMessage {
    private int event;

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

        int compareResult = event - otherMessage.event;
        if (compareResult != 0) {
            return compareResult;
        }

        compareResult = extraData.keySet().size() - otherMessage.extraData.keySet().size();
        if (compareResult != 0) {
            return compareResult;
        }

        for (final String key : extraData.keySet()) {
            if (otherMessage.extraData.containsKey(key) == false) {
                return -1;
            }
        }

        return 0;
    }
}
