/*
 * A named sequence of frames, which may loop, followed by a final frame whose commands are cleared
 * on each execute. execute hands the item to its processor, and the queue then asks nextFrameTo
 * for each following frame until it returns null. A skip swaps the last frame's duration for a
 * fresh range and restores the saved one when that frame is passed or the item runs again.
 * Completion is announced through onDidFlow.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AEActionItem {
  AEActionItemProcessing actionItemProcessor;
  boolean initial;
  String name;
  List<AEActionFrame> frames;
  AEActionFrame finalFrame;
  boolean looping;
  float speedfactor;
  String until;
  String effect;
  /**
   * Set by setPriorityByLifetime: 0 permanent, 1 script, 2 dynamic; isPermanent tests for 0.
   */
  int priority;
  boolean skipping;
  private AEActionFrame skippedLastFrame;
  private IntRange skippedDuration;
  AEActionCountdown idleCountdown;
  String finishWithAction;

  Object ownerElement;

  Object scriptCommandReference;

  long executionCount;

  AEObservers onDidFlow;

  public AEActionItem() {
    name = "";
    frames = new ArrayList<AEActionFrame>();
    finalFrame = new AEActionFrame(0L);
    looping = false;
    speedfactor = 1.0F;
    effect = null;
    priority = 0;
    skipping = false;
    idleCountdown = new AEActionCountdown();

    finishWithAction = "";
    executionCount = 0L;

    // The final frame must point back here, because the queue finds an owner through each frame's
    // parentAction.
    finalFrame.parentAction = this;
    onDidFlow = new AEObservers();
  }

  public AEActionItem(String name, boolean looping) {
    this();

    this.name = name;
    this.looping = looping;
  }

  public Object addFrame(AEActionFrame actionFrame) {
    actionFrame.parentAction = this;
    frames.add(actionFrame);
    return actionFrame;
  }

  public void announceCompletion() {
    onDidFlow.fire();
  }

  public void assign(AEActionItem actionItem) {
    actionItemProcessor = actionItem.actionItemProcessor;
    name = actionItem.name;
    // Appends the other item's frames to any already present rather than replacing them.
    frames.addAll(actionItem.frames);
    finalFrame.assign(actionItem.finalFrame);
    looping = actionItem.looping;
    speedfactor = actionItem.speedfactor;
    until = actionItem.until;
    priority = actionItem.priority;
    skipping = actionItem.skipping;
    initial = actionItem.initial;
    finishWithAction = actionItem.finishWithAction;
    onDidFlow.assign(actionItem.onDidFlow);


    ownerElement = actionItem.ownerElement;

    scriptCommandReference = actionItem.scriptCommandReference;
    executionCount = actionItem.executionCount;
    effect = actionItem.effect;

    idleCountdown.assign(actionItem.idleCountdown);
  }

  public void countDownIdle(long interval, AEObserver idleObserver) {
    // Wraps the observer so it always receives this action item, as the parameter beside its own
    // receiver.
    idleCountdown.countDownIdle(interval, new AEObserver<AEActionItem>(this) {
      @Override
      @SuppressWarnings("unchecked")
      void process(AEActionItem receiver, Object arg) {
        idleObserver.process(idleObserver.getReceiver(), AEActionItem.this);
      }
    });
  }

  public void execute() {
    // Drops commands left in the final frame by an earlier run and undoes any skip-shortened
    // duration before the processor starts the item.
    finalFrame.commands.clear();
    restoreSkippedDuration();
    actionItemProcessor.processActionItem(this);
  }

  private void restoreSkippedDuration() {
    if (skippedLastFrame != null) {
      skippedLastFrame.duration = skippedDuration;
      skippedLastFrame = null;
      skippedDuration = null;
    }
  }

  public AEActionFrame firstFrame() {
    return (frames.isEmpty() == false) ? frames.get(0) : null;
  }

  public AEActionFrame getFinalFrameRelativeToFrame(AEActionFrame frame) {
    // A null result, for looping items or when the final frame itself is passed, ends the
    // sequence.
    return ((frame != finalFrame) && (looping == false)) ? finalFrame : null;
  }

  public AEActionFrame getLastFrameRelativeToFrame(AEActionFrame frame) {
    // Only non-looping items skip. The original duration is saved only once, so a second skip does
    // not overwrite it with the replacement range.
    if (looping == false) {
      AEActionFrame lastFrame = lastFrame();
      // The last frame's duration is replaced by a new IntRange until the skipped frame has played.
      if (skippedLastFrame == null) {
        skippedLastFrame = lastFrame;
        skippedDuration = lastFrame.duration;
      }
      lastFrame.duration = new IntRange();

      return lastFrame;
    }

    return null;
  }

  public void incExecution() {
    executionCount++;
  }

  public boolean isPermanent() {
    return priority == 0;
  }

  public AEActionFrame lastFrame() {
    return (frames.isEmpty() == false) ? frames.get(frames.size() - 1) : null;
  }

  /**
   * The order of checks matters. Passing the skipped frame restores its duration first, the final
   * frame ends the sequence, and a pending skip jumps to the last frame. Example, three frames A,
   * B, C, not looping: A gives B, B gives C, C gives the final frame, and the final frame gives
   * null. A frame not in the list also gives null.
   */
  public AEActionFrame nextFrameTo(AEActionFrame actionFrame) {
    if (actionFrame == null) {
      return null;
    }

    if (actionFrame == skippedLastFrame) {
      restoreSkippedDuration();
    }

    if (actionFrame == finalFrame) {
      return null;
    }

    if (frames.size() == 0) {
      return null;
    }

    if (skipping) {
      skipping = false;
      return getLastFrameRelativeToFrame(actionFrame);
    }

    int index = frames.indexOf(actionFrame);
    if (index < 0) {
      return null;
    }

    if (++index < frames.size()) {
      return frames.get(index);
    } else {
      return getFinalFrameRelativeToFrame(actionFrame);
    }
  }


  public void setPriorityByLifetime(String lifetime, boolean dynamic) {
    // Example: an unknown lifetime with dynamic true gives 2, and with dynamic false gives 0. A
    // known lifetime string overrides the flag.
    int _priority = dynamic ? 2 : 0;

    if (lifetime.equals("permanent")) {
      _priority = 0;
    } else if (lifetime.equals("script")) {
      _priority = 1;
    } else if (lifetime.equals("dynamic")) {
      _priority = 2;
    }

    priority = _priority;
  }

  public void skip() {
    // The flag is consumed by the next call to nextFrameTo.
    skipping = true;
  }
}
