// Stand-in for Gensee's ServiceType (vendor SDK, not served): the two service kinds the app names.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, ST_CASTLINE
}
