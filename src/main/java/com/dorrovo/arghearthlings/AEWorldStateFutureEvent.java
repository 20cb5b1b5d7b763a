/*
 * Holds an event name, a parameter and a context name. Note that the constructor takes the event
 * name first and the context name last.
 */
package com.dorrovo.arghearthlings;

public class AEWorldStateFutureEvent {
    public String contextName;
    public String eventName;
    public String withParam;

    AEWorldStateFutureEvent(String aEventName, String aWithParam, String aContextName) {
        contextName = aContextName;
        eventName = aEventName;
        withParam = aWithParam;
    }
}
