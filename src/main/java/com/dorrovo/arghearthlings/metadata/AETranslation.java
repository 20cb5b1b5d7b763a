/*
 * Holds one language's values as a mutable string map; values() returns the live map, so callers
 * fill it directly.
 */
package com.dorrovo.arghearthlings.metadata;

import java.util.HashMap;
import java.util.Map;

public class AETranslation {

    private final Map<String, String> VALUES;

    public AETranslation() {
        VALUES = new HashMap<String, String>();
    }

    public Map<String, String> values() {
        return VALUES;
    }

}
