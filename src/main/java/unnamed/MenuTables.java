/*
 * Builds fixed menu tables once, at class initialization, pairing integer ids with display strings
 * fetched from ThemeResourceManager. Each id is a group number times 65536 plus a small index, for
 * example 131073 = 2 × 65536 + 1 in SECONDARY_TABLE, and several tables reuse the same ids and
 * strings. The strings are resolved only during this static block, so later reads return the text
 * captured then, and any exception from ThemeResourceManager here fails class initialization.
 * OCTAVE_TABLE is the only table whose contents depend on the platform level.
 */
package unnamed;

import com.uc.platform.SystemInfo;

public final class MenuTables {
    /**
     * Group 1 ids, 65537 through 65541, one per index 1 to 5.
     */
    public static final TableEntry[] PRIMARY_TABLE;
    /**
     * Group 2, indexes 1 to 7 and then 9; index 8 has no entry.
     */
    public static final TableEntry[] SECONDARY_TABLE;
    /**
     * Group 3, indexes 1 to 3; index 2 reuses the string of SECONDARY_TABLE's index 4.
     */
    public static final TableEntry[] TERTIARY_TABLE;
    /**
     * Group 7: one plain entry 458753, then seven sub-entries with ids 462849 to 462855, that is
     * 0x71001 to 0x71007, built with the three-argument TableEntry constructor so their flags
     * equal 0x71000.
     */
    public static final TableEntry[] QUATERNARY_TABLE;
    /**
     * Group 9, eight entries in unsorted id order; 589826 and 589837 carry the same string.
     */
    public static final TableEntry[] QUINARY_TABLE;
    /**
     * Group 9 again, seven entries; it shares 589836, 589833, 589827 and 589830 with
     * QUINARY_TABLE, each with the same string.
     */
    public static final TableEntry[] SENARY_TABLE;
    /**
     * Group 9, six entries; all but the first and last repeat ids and strings found in
     * SENARY_TABLE.
     */
    public static final TableEntry[] SEPTENARY_TABLE;
    /**
     * Declared without final; the static block assigns it twice, first null and then one of two
     * arrays.
     */
    public static TableEntry[] OCTAVE_TABLE;
    /**
     * Group 10, six entries mixing ids from OCTAVE_TABLE with 655372 and 655362, which appear in
     * no other table.
     */
    public static final TableEntry[] NONARY_TABLE;
    /**
     * Group 10, five entries with the same ids and strings as OCTAVE_TABLE's indexes 4, 8, 5, 6
     * and the last entry it gets below level 14, 655371.
     */
    public static final TableEntry[] DECIMAL_TABLE;
    /**
     * Group 10, two entries, matching the first two of NONARY_TABLE.
     */
    public static final TableEntry[] UNDECIMAL_TABLE;

    static {
        // Indexes 1 to 5 of group 1 in ascending order, so array position is index minus 1, e.g.
        // position 0 holds 65537.
        PRIMARY_TABLE = new TableEntry[] { new TableEntry(65537, ThemeResourceManager.getInstance().getString(0x20)), new TableEntry(
                65538, ThemeResourceManager.getInstance().getString(0x1f)), new TableEntry(65539, ThemeResourceManager
                        .getInstance().getString(0)), new TableEntry(65540, ThemeResourceManager.getInstance().getString(0x7b)), new TableEntry(
                                65541, ThemeResourceManager.getInstance().getString(0x50)) };

        SECONDARY_TABLE = new TableEntry[] { new TableEntry(131073, ThemeResourceManager.getInstance().getString(0x53)), new TableEntry(131074,
                ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(131075, ThemeResourceManager.getInstance().getString(0x52)), new TableEntry(
                        131076, ThemeResourceManager.getInstance().getString(0x5f)), new TableEntry(131077, ThemeResourceManager.getInstance()
                        .getString(0x4f)), new TableEntry(131078, ThemeResourceManager.getInstance().getString(0x54)), new TableEntry(
                                131079, ThemeResourceManager.getInstance().getString(0x51)), new TableEntry(131081, ThemeResourceManager
                                        .getInstance().getString(0x73)) };

        TERTIARY_TABLE = new TableEntry[] { new TableEntry(196609, ThemeResourceManager.getInstance().getString(0x61)), new TableEntry(196610,
                ThemeResourceManager.getInstance().getString(0x5f)), new TableEntry(196611, ThemeResourceManager.getInstance().getString(0x60)) };

        // The following local tables are built but not stored.
        TableEntry[] group5Entries = new TableEntry[] { new TableEntry(327681, ThemeResourceManager.getInstance().getString(0x28d)), new TableEntry(327682,
                ThemeResourceManager.getInstance().getString(0x90)), new TableEntry(327683, ThemeResourceManager.getInstance().getString(0x2ae)) };
        TableEntry[] group6Entries = new TableEntry[] { new TableEntry(393217, ThemeResourceManager.getInstance().getString(0x2af)), new TableEntry(393218,
                ThemeResourceManager.getInstance().getString(0x28d)), new TableEntry(393219, ThemeResourceManager.getInstance().getString(0x90)), new TableEntry(
                        393220, ThemeResourceManager.getInstance().getString(0x2ae)) };
        // The sub-entries 462853 and 462854 reuse the strings of 462851 and 462852, so two pairs
        // show the same text under different ids.
        QUATERNARY_TABLE = new TableEntry[] { new TableEntry(458753, ThemeResourceManager.getInstance().getString(0x5d)), new TableEntry(462849,
                ThemeResourceManager.getInstance().getString(0x5a), (byte) 0), new TableEntry(462850, ThemeResourceManager.getInstance().getString(0x5b), (byte) 0),
                new TableEntry(462851, ThemeResourceManager.getInstance().getString(0x5e), (byte) 0), new TableEntry(462852,
                        ThemeResourceManager.getInstance().getString(0x5c), (byte) 0), new TableEntry(462853, ThemeResourceManager.getInstance()
                        .getString(0x5e), (byte) 0), new TableEntry(462854, ThemeResourceManager.getInstance().getString(0x5c), (byte) 0), new TableEntry(462855,
                                ThemeResourceManager.getInstance().getString(0x59), (byte) 0) };
        TableEntry[] group8Entries = new TableEntry[] { new TableEntry(524292, ThemeResourceManager.getInstance().getString(0x68)), new TableEntry(524289,
                ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(524293, ThemeResourceManager.getInstance().getString(0x6c)), 
                new TableEntry(524294, ThemeResourceManager.getInstance().getString(0x6e)), new TableEntry(524295,
                        ThemeResourceManager.getInstance().getString(0x6a)), new TableEntry(524296, ThemeResourceManager.getInstance()
                        .getString(0x6d)), new TableEntry(524297, ThemeResourceManager.getInstance().getString(0x73)), new TableEntry(524290,
                                ThemeResourceManager.getInstance().getString(0x6b)), new TableEntry(524291, ThemeResourceManager.getInstance()
                                        .getString(0x69)) };
        // Index order here is 12, 9, 15, 1, 2, 13, 3, 6, so array position does not follow the id.
        QUINARY_TABLE = new TableEntry[] { new TableEntry(589836, ThemeResourceManager.getInstance().getString(0x219)), new TableEntry(589833,
                ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(589839, ThemeResourceManager.getInstance().getString(0x72)), new TableEntry(
                        589825, ThemeResourceManager.getInstance().getString(0x58)), new TableEntry(589826, ThemeResourceManager.getInstance()
                        .getString(0x222)), new TableEntry(589837, ThemeResourceManager.getInstance().getString(0x222)), new TableEntry(589827,
                        ThemeResourceManager.getInstance().getString(0x29b)), new TableEntry(589830, ThemeResourceManager.getInstance()
                        .getString(0x220)) };
        SENARY_TABLE = new TableEntry[] { new TableEntry(589836, ThemeResourceManager.getInstance().getString(0x219)), new TableEntry(589833,
                ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(589832, ThemeResourceManager.getInstance().getString(0x4a)), new TableEntry(
                        589827, ThemeResourceManager.getInstance().getString(0x29b)), new TableEntry(589829, ThemeResourceManager.getInstance()
                        .getString(0x10)), new TableEntry(589830, ThemeResourceManager.getInstance().getString(0x220)), new TableEntry(589835,
                        ThemeResourceManager.getInstance().getString(0x221)) };

        SEPTENARY_TABLE = new TableEntry[] { new TableEntry(589828, ThemeResourceManager.getInstance().getString(0x21a)), new TableEntry(589832,
                ThemeResourceManager.getInstance().getString(0x4a)), new TableEntry(589829, ThemeResourceManager.getInstance().getString(0x10)), new TableEntry(
                        589830, ThemeResourceManager.getInstance().getString(0x220)), new TableEntry(589835,
                        ThemeResourceManager.getInstance().getString(0x221)), new TableEntry(589838, ThemeResourceManager.getInstance()
                        .getString(0x73)) };
        // SystemInfo.getSdkVersion is read once here, so the choice holds for as long as the class
        // stays loaded.
        OCTAVE_TABLE = null;
        // Platforms before API level 14 get a different last entry.
        if (SystemInfo.getSdkVersion() < 14) {
            // The two arrays agree on their first seven entries; only the last differs, 655371
            // with the string of DECIMAL_TABLE's last entry below 14, and 655373 with a string of
            // its own from 14 on.
            OCTAVE_TABLE = new TableEntry[] { new TableEntry(655361, ThemeResourceManager.getInstance().getString(0x70)), new TableEntry(655364,
                    ThemeResourceManager.getInstance().getString(0x21a)), new TableEntry(655369, ThemeResourceManager.getInstance().getString(0x6f)), 
                    new TableEntry(655368, ThemeResourceManager.getInstance().getString(0x4a)), 
                    new TableEntry(655363, ThemeResourceManager.getInstance().getString(0x57)), new TableEntry(655365, ThemeResourceManager
                            .getInstance().getString(0x10)), new TableEntry(655366, ThemeResourceManager.getInstance().getString(0x220)), new TableEntry(
                                    655371, ThemeResourceManager.getInstance().getString(0x221)) };
        } else
            OCTAVE_TABLE = new TableEntry[] { new TableEntry(655361, ThemeResourceManager.getInstance().getString(0x70)), new TableEntry(655364,
                    ThemeResourceManager.getInstance().getString(0x21a)), new TableEntry(655369, ThemeResourceManager.getInstance().getString(0x6f)), 
                    new TableEntry(655368, ThemeResourceManager.getInstance().getString(0x4a)), 
                    new TableEntry(655363, ThemeResourceManager.getInstance().getString(0x57)), new TableEntry(655365, ThemeResourceManager
                            .getInstance().getString(0x10)), new TableEntry(655366, ThemeResourceManager.getInstance().getString(0x220)), new TableEntry(
                                    655373, ThemeResourceManager.getInstance().getString(0x55)) };
        // Index order 9, 1, 12, 2, 3, 6; 655369 and 655361 come first here but third and first in
        // OCTAVE_TABLE.
        NONARY_TABLE = new TableEntry[] { new TableEntry(655369, ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(655361,
                ThemeResourceManager.getInstance().getString(0x70)), new TableEntry(655372, ThemeResourceManager.getInstance().getString(0x58)), 
                new TableEntry(655362, ThemeResourceManager.getInstance().getString(0x222)), new TableEntry(655363, ThemeResourceManager.getInstance()
                        .getString(0x57)), new TableEntry(655366, ThemeResourceManager.getInstance().getString(0x220)) };

        DECIMAL_TABLE = new TableEntry[] { new TableEntry(655364, ThemeResourceManager.getInstance().getString(0x21a)), new TableEntry(655368,
                ThemeResourceManager.getInstance().getString(0x4a)), new TableEntry(655365, ThemeResourceManager.getInstance().getString(0x10)), new TableEntry(
                        655366, ThemeResourceManager.getInstance().getString(0x220)), new TableEntry(655371,
                        ThemeResourceManager.getInstance().getString(0x221)) };

        UNDECIMAL_TABLE = new TableEntry[] { new TableEntry(655369, ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(655361,
                ThemeResourceManager.getInstance().getString(0x70)) };

        TableEntry[] group11ShortEntries = new TableEntry[] { new TableEntry(720900, ThemeResourceManager.getInstance().getString(0x21a)), new TableEntry(720897,
                ThemeResourceManager.getInstance().getString(0x4a)) };
        TableEntry[] group11Entries = new TableEntry[] { new TableEntry(720901, ThemeResourceManager.getInstance().getString(0x219)), new TableEntry(720898,
                ThemeResourceManager.getInstance().getString(0x6f)), new TableEntry(720897, ThemeResourceManager.getInstance().getString(0x4a)), 
                new TableEntry(720899, ThemeResourceManager.getInstance().getString(0x2ad)) };
        TableEntry[] group12Entries = new TableEntry[] { new TableEntry(786433, ThemeResourceManager.getInstance().getString(0x2b0)), new TableEntry(786434,
                ThemeResourceManager.getInstance().getString(0x2b6)) };
    }
}
