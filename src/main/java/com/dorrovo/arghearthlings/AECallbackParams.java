/*
 * Named callback parameters, kept in insertion order as a LinkedHashMap.
 */
package com.dorrovo.arghearthlings;

import java.util.LinkedHashMap;

class AECallbackParams extends LinkedHashMap<String, Object> {
    AECallbackParams() { }
}
