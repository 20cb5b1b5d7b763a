/*
 * Models one timed step of an action: a duration range, an optional event name and the commands
 * run when the frame finishes. parentAction links the frame back to the action that owns it, and
 * the queue reads the owner from there.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * An Action frame.
 */
public class AEActionFrame {

  public AEActionItem parentAction = null;

  public IntRange duration;

  public String eventName;
  public List<AECommonActionCommand> commands;

  AEActionFrame(long duration) {
    this(IntRange.newIntRangeWithInt(duration, 1.0));
  }

  AEActionFrame(AEActionFrame actionFrame) {
    duration = new IntRange();
    eventName = null;
    commands = new ArrayList<AECommonActionCommand>();
    assign(actionFrame);
  }

  AEActionFrame(IntRange arduration) {
    duration = new IntRange();
    eventName = null;
    commands = new ArrayList<AECommonActionCommand>();
    // The given range object is stored, not copied, so later changes to it show in this frame.
    duration = arduration;
  }

  /**
   * Also makes this frame the command's parent frame, then hands the same command back.
   */
  public Object addCommand(AECommonActionCommand command) {
    commands.add(command);
    command.setParentFrame(this);
    return command;
  }

  public void assign(AEActionFrame actionFrame) {
    // The list is refilled with the other frame's command objects, so both frames share those
    // commands.
    commands.clear();
    commands.addAll(actionFrame.commands);
    eventName = actionFrame.eventName;
    duration.assign(actionFrame.duration);
    parentAction = actionFrame.parentAction;
  }

  public void finishFrameWithPriority(long priority) {
    for (AECommonActionCommand command : commands) {
      command.finishWithPriority(priority);
    }
  }
}
