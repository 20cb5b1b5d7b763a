/*
 * Maps string keys to scenes; adds nothing to HashMap.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;

public class AESceneCache extends HashMap<String, AEScene> {
}
