/*
 * Builds a "talk" action from a line of text by turning every second character into a frame that
 * sets a mouth limb to the matching shape. Each frame carries a set-state command routed through
 * the shared dispatcher. transformCharacters drives the flow. It adds the character frames, then a
 * closing frame with the first limb's default shape, then, if the total is still short, a padding
 * frame. The fix methods depend on that order: the padding step sums every frame already in the
 * list.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpeechEngine {


    /**
     * Target total of frame durations for a speech action; shorter sequences get padded up to this
     * value.
     */
    final static int SPEECH_MIN_BUBBLE_SHOW_DURATION = 1700;
    /**
     * Base duration given to every frame created by newFrameWithState.
     */
    final static int SPEECH_ACTION_DURATION = 150;
    /**
     * Step through the text, so only even indices are shown: "hello" yields frames for h, l and o.
     */
    final static int SPEECH_ACTION_SKIP = 2;
    /**
     * Delegate attached to every set-state command this engine creates.
     */
    AEActionFunctionDispatching dispatcher;
    String currentSpeakingText;
    long currentSpeakingTextProgress;


    SpeechEngine(AEActionFunctionDispatching aeActionFunctionDispatching) {
        dispatcher = aeActionFunctionDispatching;
    }


    /**
     * Appends a frame that returns the mouth to the default shape of the limb picked by
     * scanCapabilities. Its duration is replaced by a default-constructed IntRange. If no limb is
     * found, the frame carries no command.
     */
    public void fixLastElementToBeStandardMouthShapeInto(final List<AEActionFrame> frames, final Map<String, AESceneElementLimb> limbMetadata, final AEActionItem action, final String executor) {
        // Mutable holder, because the anonymous callback can only capture final locals;
        // scanCapabilities fills it synchronously before the next line reads it.
        final AEInternalShapeSceneElementLimbPair pair = new AEInternalShapeSceneElementLimbPair();

        scanCapabilities(limbMetadata, new AECallback<SpeechEngine>(this) {
            @Override
            public void process(SpeechEngine instance, AECallbackParams params) {
                pair.shape = (String) params.get("name");
                pair.limb = (AESceneElementLimb) params.get("limb");
            }
        });

        AEActionFrame pfinalFrame = newFrameWithState(pair.shape, pair.limb, action, executor);
        pfinalFrame.duration = new IntRange();
        frames.add(pfinalFrame);
    }

    /**
     * Sums the durations of all frames and, only when the sum is above zero but below the minimum,
     * appends a default-shape frame covering the gap. For example, frames summing to 750 get an
     * extra frame of 1700 - 750 = 950, built with the action's speed factor. An empty or
     * zero-length sequence gets nothing.
     */
    public void fixShortDurationInLastFrameOfFrames(List<AEActionFrame> frames, final Map<String, AESceneElementLimb> limbMetadata, AEActionItem action, String executor) {
        // ensure min. show duration of speak animation
        int previousFramesDuration = 0;
        for (AEActionFrame frame : frames)
            previousFramesDuration += frame.duration.value();
        if (previousFramesDuration > 0 && previousFramesDuration < SPEECH_MIN_BUBBLE_SHOW_DURATION) {
            final AEInternalShapeSceneElementLimbPair pair = new AEInternalShapeSceneElementLimbPair();

            scanCapabilities(limbMetadata, new AECallback<SpeechEngine>(this) {
                @Override
                public void process(SpeechEngine instance, AECallbackParams params) {
                    pair.shape = (String) params.get("name");
                    pair.limb = (AESceneElementLimb) params.get("limb");
                }
            });

            AEActionFrame pfinalFrame = newFrameWithState(pair.shape, pair.limb, action, executor);
            pfinalFrame.duration = IntRange.newIntRangeWithInt((SPEECH_MIN_BUBBLE_SHOW_DURATION - previousFramesDuration), action.speedfactor);
            frames.add(pfinalFrame);
        }

    }


    /**
     * Creates a priority-1 action named "talk" and fills its frames from the text through
     * transformCharacters.
     */
    public AEActionItem newDynamicSpeechAction(String text, Map<String, AESceneElementLimb> metadata, String executor, float speedfactor) {
        AEActionItem action = new AEActionItem();
        action.name = "talk";
        action.priority = 1;
        action.speedfactor = speedfactor;
        boolean hasStrength = phraseHasStrength(text);
        transformCharacters(text, action.frames, metadata, hasStrength, action, executor);
        return action;
    }

    /**
     * Frame with the standard duration. It gets a command setting the limb's part to the given
     * state only when a limb is given; with a null limb it is a timing-only frame.
     */
    public AEActionFrame newFrameWithState(String state, AESceneElementLimb limb, AEActionItem parentAction, String executor) {
        AEActionFrame frame = new AEActionFrame(0L);
        frame.duration = IntRange.newIntRangeWithInt(SPEECH_ACTION_DURATION, parentAction.speedfactor);
        frame.parentAction = parentAction;
        if (limb != null) {
            AESetStateActionCommand command = new AESetStateActionCommand();
            command.ownerName = executor;
            command.priority = parentAction.priority;
            command.state = state;
            command.part = limb.name;
            command.delegate = dispatcher;
            frame.addCommand(command);
        }
        return frame;
    }

    public boolean phraseHasStrength(String text) {
        return text.endsWith("!");
    }


    /**
     * Treats the first value of the metadata map as the mouth limb. Which entry that is depends on
     * the map's iteration order. Passes the limb and its default shape name, falling back to an
     * empty name, to the callback under the keys "name" and "limb".
     */
    public void scanCapabilities(Map<String, AESceneElementLimb> limbMetadata, AECallback callback) {
        AESceneElementLimb mouthLimb = AEListUtils.firstObject(limbMetadata.values());
        String mouthShapeName = null;
        if (mouthLimb != null)
            mouthShapeName = mouthLimb.defaultShapeName;
        if (mouthShapeName == null)
            mouthShapeName = "";
        AECallbackParams params = new AECallbackParams();
        params.put("name", mouthShapeName);
        params.put("limb", mouthLimb);
        callback.process(callback.getReceiver(), params);
    }

    public void transformCharacters(String framecharacters, List<AEActionFrame> frames, Map<String, AESceneElementLimb> limbMetadata, boolean hasStrength, AEActionItem action, String executor) {

        // Lowercased so characters match the metadata keys.
        framecharacters = framecharacters.toLowerCase();
        // Key snapshot used to pick a random fallback shape by index.
        List<String> allcharacters = new ArrayList<String>(limbMetadata.keySet());
        long numberOfAvailableMouthShapes = limbMetadata.size();

        // if character not known => fallback to random character; space, 'h' and '.' => closed mouth 'm'
        for (int i = 0; i < framecharacters.length(); i += SPEECH_ACTION_SKIP) { // XXX atm showing only every second character

            String characterToUse = String.valueOf(framecharacters.charAt(i)).toLowerCase();

            // quick override whitespace
            if (characterToUse.equals(" ") || characterToUse.equals("h") || characterToUse.equals(".")) {
                characterToUse = "m";
            }

            AESceneElementLimb limb = limbMetadata.get(characterToUse);

            if (limb == null && numberOfAvailableMouthShapes > 0) {
                // Math.random() is below 1, so floor(random * n) lands in 0..n-1; with 3 shapes,
                // 0.9 gives index 2.
                characterToUse = allcharacters.get((int) (Math.floor(Math.random() * numberOfAvailableMouthShapes)));
                limb = limbMetadata.get(characterToUse);
            }

            // With empty metadata no limb is found, so the character produces no frame.
            if (limb != null) {

                AEActionFrame frame = newFrameWithState(characterToUse, limb, action, executor);
                frames.add(frame);
            }
        }

        // The closing frame is added first, so its duration counts toward the total the padding
        // step checks.
        fixLastElementToBeStandardMouthShapeInto(frames, limbMetadata, action, executor);
        fixShortDurationInLastFrameOfFrames(frames, limbMetadata, action, executor);

    }


}
