package com.dorrovo.arghearthlings;

/**
 * @Description class for scheduling a specific task after a can be configured wait delay
 * @Wiki
 */
public class AELazyExecutor {
    private AEObserver observer = null;
    private long countdown = 0;
    private Object object = null;

    /**
     * @hidden
     */
    public void build() {
    }

    /**
     * Does nothing until an observer is set. Once the countdown drops to zero or below, the
     * observer is cleared before it is called. It therefore fires once, and process may re-arm
     * this executor.
     */
    public void countdown(long miliseconds) {
        if (observer != null) {
            countdown -= miliseconds;
            if (countdown <= 0) {
                AEObserver observerCopy = observer;
                countdown = 0;
                observer = null;
                observerCopy.process(observerCopy.getReceiver(), this.object);
            }
        }
    }

    /**
     * @Description sets the delay in milliseconds before invoking the given observer
     * @Param millis
     * @Return same AELazyExecutor instance
     * @Wiki
     */
    public AELazyExecutor withDelay(long millis) {
        countdown = millis;
        return this;
    }

    public AELazyExecutor withObject(Object object) {
        this.object = object;
        return this;
    }

    /**
     * @Description sets the observer that should be called after the specific time on method withDelay
     * @Param AEObserver
     * @Return same AELazyExecutor instance
     * @Wiki
     */
    public AELazyExecutor withObserver(AEObserver observer) {
        this.observer = observer;
        return this;
    }
}
