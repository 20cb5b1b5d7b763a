/*
 * Empty marker interface implemented by the cast label and person views.
 */
package com.dorrovo.arghearthlings;

public interface AECastTranslating {

}
