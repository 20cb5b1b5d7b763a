/*
 * Holds XML attributes as a string map; lookups lowercase the key first.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;

public class AEXmlAttributes extends HashMap<String, String> {
    public String defaultValue(String aKey, String aDefault) {
        // Because the key is lowercased, a call with "SpeedFactor" finds only an entry stored as
        // "speedfactor". A key that is present with a null value returns null, not the default.
        if (!containsKey(aKey.toLowerCase())) {
            return aDefault;
        } else {
            return get(aKey.toLowerCase());
        }
    }
}
