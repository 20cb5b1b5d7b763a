/*
 * Adds no fields or methods to AECommonActionCommand; only its type differs.
 */
package com.dorrovo.arghearthlings;

public class AENextPositionActionCommand extends AECommonActionCommand {


}
