/*
 * Names a buffered action by action name and context name; the pair acts as the key for
 * replacement in addAction.
 */
package com.dorrovo.arghearthlings;

public class AEWorldStateActionStub {
    public String actionName;
    public String contextName;

    AEWorldStateActionStub(String aName, String aContext) {
        actionName = aName;
        contextName = aContext;
    }
}
