/*
 * Empty package-private class that declares no fields or methods.
 */
package com.dorrovo.arghearthlings;

class DTLocalizableString {
}
