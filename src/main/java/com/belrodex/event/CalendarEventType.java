/*
 * Event categories, stored by name in NBT and by ordinal over the network.
 */
package com.belrodex.event;

public enum CalendarEventType {
    FESTIVAL,
    MARKET,
    TOURNAMENT,
    POLITICAL,
    RELIGIOUS,
    OTHER
}
