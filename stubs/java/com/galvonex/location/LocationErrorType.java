// Stand-in for the location SDK, which no registry serves: why a fix failed.
package com.galvonex.location;

public enum LocationErrorType {
    PERMISSION_DENIED, LOCATION_DISABLED, TIMEOUT, UNKNOWN
}
