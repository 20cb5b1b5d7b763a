package com.dorrovo.arghearthlings;

public class AEWorldStateFutureEvent {
    public String contextName;
    public String eventName2;
    public String withParam;

    /**
     * The arguments come in event, param, context order, which differs from the field order.
     */
    AEWorldStateFutureEvent(String aEventName2, String aWithParam, String aContextName) {
        contextName = aContextName;
        eventName2 = aEventName2;
        withParam = aWithParam;
    }
}
