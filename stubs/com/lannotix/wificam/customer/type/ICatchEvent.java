// Stand-in for the camera SDK's event (the vendor SDK is not served): an id and the values the
// camera sends with it.
package com.lannotix.wificam.customer.type;

public class ICatchEvent {
    private final int eventID;
    private final int intValue1;
    private final int intValue2;
    private final double doubleValue1;

    public ICatchEvent(int eventID, int intValue1, int intValue2, double doubleValue1) {
        this.eventID = eventID;
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
        this.doubleValue1 = doubleValue1;
    }

    public int getEventID() {
        return eventID;
    }

    public int getIntValue1() {
        return intValue1;
    }

    public int getIntValue2() {
        return intValue2;
    }

    public double getDoubleValue1() {
        return doubleValue1;
    }
}
