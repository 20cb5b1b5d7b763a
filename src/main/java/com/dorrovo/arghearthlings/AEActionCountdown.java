package com.dorrovo.arghearthlings;

/**
 * A countdown for idle actions.
 * 
 */
public class AEActionCountdown {

  long counter;
  IntRange range = new IntRange();

  public void assign(AEActionCountdown actionCountdown) {
    counter = actionCountdown.counter;
    range.assign(actionCountdown.range);
    resetCounter();
  }

  /**
   * Counts down the given interval and notifies the observer when the counter runs out.
   *
   * @param interval time to count down
   * @param idleObserver observer to notify when the counter runs out
   */
  @SuppressWarnings("unchecked")
  public void countDownIdle(long interval, final AEObserver idleObserver) {
    // A range ending at or below zero disables idle countdown entirely.
    if (range.to <= 0) {
      // If the range ends at zero, don't bother with counter.
      return;
    }

    counter -= interval;
    // The counter restarts from a new range value before the observer runs.
    if (counter <= 0) {
      resetCounter();
      idleObserver.process(idleObserver.getReceiver(), null);
    }
  }

  public void resetCounter() {
    counter = range.value();
  }

  public void setRange(IntRange range) {
    // Passing the current range again is a no-op and does not restart the counter.
    if (this.range != range) {
      this.range = null;
      if (range != null) {
        this.range = range;
        resetCounter();
      }
    }
  }
}
