package com.tencent.mtgp.gift.data;

/**
 * A game role from the role queries (2002 in one zone, 2003 over all zones).
 */
public class GameRole {
    public String id;
    public String name;
    public int areaId;
    public String zoneName;
    /** The zone the role is in, found by zoneName in the zone list. */
    public int zoneId;
    public int level;
    /** Position in the role picker. */
    public int index;

    public GameRole() {
    }
}
