/*
 * Empty package-private class with no fields or methods.
 */
package com.dorrovo.arghearthlings;

class AELabel {
}
