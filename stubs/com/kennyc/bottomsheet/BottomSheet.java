// Stand-in for the kennyc BottomSheet library (com.kennyc:bottomsheet), which Maven Central does not
// serve. The app only declares fields of type BottomSheet.Builder and never builds a sheet.
package com.kennyc.bottomsheet;

public class BottomSheet {

    public static class Builder {
    }
}
