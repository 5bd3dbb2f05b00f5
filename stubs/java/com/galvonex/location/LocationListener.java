// Stand-in for the location SDK, which no registry serves: who receives a fix or its failure.
package com.galvonex.location;

public interface LocationListener {
    void onReceiveLocation(LocationType type, Location location);

    void onError(LocationType type, LocationErrorType errorType, String message);
}
