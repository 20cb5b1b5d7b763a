/*
 * Expands one include marker inside an action's frame list into copies of the frames of the action
 * it names. The constructor captures the marker, its list, the action lookup map and the action
 * that owns the list. replace() splices the copies in after the marker, rescales their durations
 * to the receiving action's speed, then deletes the marker.
 */
package com.dorrovo.arghearthlings;

import java.util.List;
import java.util.Map;

/**
 * Replacement of include actions
 */
public class AEIncludeReplaceJob {
    private static final AELogger LOGGER = new AELogger(AEIncludeReplaceJob.class);
    AEActionFrameInclude include;
    /**
     * Raw list holding AEActionFrame and AEActionFrameInclude entries; replace() edits it in
     * place.
     */
    List frames;
    Map<String, AEActionItem> actions;
    AEActionItem receivingAction;

    public AEIncludeReplaceJob(AEActionFrameInclude include, List frames, Map<String, AEActionItem> actions, AEActionItem receivingAction) {
        this.include = include;
        this.frames = frames;
        this.actions = actions;
        this.receivingAction = receivingAction;
    }

    /**
     * Replace this frame by the frames of the included action; speedfactor is adjusted
     */
    public void replace() {
        AEActionItem includedAction = this.actions.get(this.include.actionName);
        int currentIndex = this.frames.indexOf(this.include);

        // If the marker is no longer in this list, the error is logged and the list is left
        // unchanged.
        if (currentIndex < 0) {
            AEIncludeReplaceJob.LOGGER.error(AEUtils.format("Unexpected include action name '{}'.", this.include.actionName));
            return;
        }

        // Insertion begins right after the marker, so the marker stays at currentIndex until it is
        // removed at the end. For example, [A, inc, B] with included [X, Y] becomes [A, inc, X, Y,
        // B] and then [A, X, Y, B].
        int i = currentIndex;

        for (Object object : includedAction.frames) {
            ++i;

            if (object instanceof AEActionFrame) {
                AEActionFrame includedFrame = (AEActionFrame)object;
                includedFrame = new AEActionFrame(includedFrame);
                // The factor is includedAction.speedfactor divided by receivingAction.speedfactor;
                // speedfactors 2 and 1 pass 2. Duration and parentAction are set on the copy, not
                // on the included action's frame object.
                includedFrame.duration = IntRange.newIntRangeWithRange(includedFrame.duration, includedAction.speedfactor / this.receivingAction.speedfactor);
                includedFrame.parentAction = this.receivingAction;
                this.frames.add(i, includedFrame);
            } else {
                // Any element that is not an AEActionFrame is cast to AEActionFrameInclude, so
                // frame lists hold only these two types. Nested includes are copied, not expanded
                // here.
                AEActionFrameInclude includedInclude = (AEActionFrameInclude)object;
                includedInclude = new AEActionFrameInclude(includedInclude);
                this.frames.add(i, includedInclude);
            }
        }

        // Remove obsolete include-statement
        this.frames.remove(currentIndex);
    }
}
