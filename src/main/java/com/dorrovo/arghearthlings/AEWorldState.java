/*
 * Keeps the game's saved progress as public collections: task values, progress keys, per-scene
 * state, texts already spoken per context, and buffered action stubs. It also keeps total playtime
 * and loading time. Scene and spoken-text entries are created on first access through
 * withSceneNamed and ensureSaidTextDict. Buffered actions are keyed by context and action name,
 * and collectActionStubsForContext hands them out and removes them.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AEWorldState {
    public long totalPlaytimeMillis = 0L;
    public long totalLoadingTimeMillis = 0L;

    public String version;
    public Map<String, String> tasks = new HashMap<>();
    public List<String> progress = new ArrayList<>();
    public Map<String, AEWorldStateScene> scenes = new HashMap<>();
    public Map<String, List> spokenTexts = new HashMap<>();
    public List<AEWorldStateActionStub> bufferedActions = new ArrayList<>();

    /**
     * Returns the first buffered stub with this context, in insertion order, or null when none
     * matches.
     */
    private AEWorldStateActionStub findActionByContext(String aContext) {
        for (final AEWorldStateActionStub action : bufferedActions) {
            if (action.contextName.equals(aContext)) {
                return action;
            }
        }

        return null;
    }

    /**
     * Replaces every buffered stub with the same context and action name, then appends the new one
     * at the end. Matches are gathered first and removed afterwards, because removing while
     * iterating the same list would throw ConcurrentModificationException.
     */
    public void addAction(AEWorldStateActionStub aAction) {
        List existing = new ArrayList<AEWorldStateActionStub>();

        for (final AEWorldStateActionStub actionStub : bufferedActions) {
            if (aAction.contextName.equals(actionStub.contextName) &&
                aAction.actionName.equals(actionStub.actionName)) {
                existing.add(actionStub);
            }
        }
        bufferedActions.removeAll(existing);

        bufferedActions.add(aAction);
    }

    public void addSceneState(AEWorldStateScene aSceneState) {
        scenes.put(aSceneState.name, aSceneState);
    }

    /**
     * A task with no stored value is matched as the text "?".
     */
    public boolean checkTaskWithKeyCnformsValue(String aTaskKey, String aValue) {
        final String oldValueText = tasks.get(aTaskKey);
        if (oldValueText != null) {
            return DTTools.matchesOneOf(oldValueText, aValue);
        } else {
            return DTTools.matchesOneOf("?", aValue);
        }
    }

    /**
     * Unlike getSaidTextsForContext, this lookup does not create an empty list for an unknown
     * context.
     */
    public boolean checkTextWasSaidForActionContext(String aText, String aActionContext) {
        List list = spokenTexts.get(aActionContext);
        if (list != null) {
            return list.contains(aText);
        }

        return false;
    }

    /**
     * Clears the caller's list and fills it with every stub for the context, in buffer order. It
     * then removes those stubs from the buffer, so each stub is handed out only once.
     */
    public void collectActionStubsForContext(String aContext, List outList) {
        outList.clear();

        for (final AEWorldStateActionStub action : bufferedActions) {
            if (action.contextName.equals(aContext)) {
                outList.add(action);
            }
        }
        bufferedActions.removeAll(outList);
    }

    /**
     * Creates and stores an empty list on first use, so callers always get a list that is kept in
     * the map.
     */
    public List ensureSaidTextDict(String aContext) {
        List dict = spokenTexts.get(aContext);
        if (dict == null) {
            dict = new ArrayList();
            spokenTexts.put(aContext, dict);
        }

        return dict;
    }

    public List getSaidTextsForContext(String aContext) {
        List dict = ensureSaidTextDict(aContext);
        return dict;
    }

    public boolean isProgressMatching(String aKey, String aPattern) {
        if (progress.contains(aKey)) {
            return true;
        }

        return false;
    }

    /**
     * Adds the text only once per context.
     */
    public void rememberTextWasSaidForActionContext(String aText, String aActionContext) {
        List list = ensureSaidTextDict(aActionContext);
        if (!list.contains(aText)) {
            list.add(aText);
        }
    }

    /**
     * Progress, spoken texts and both time counters are kept across a reset.
     */
    public void reset() {
        tasks.clear();
        scenes.clear();
        bufferedActions.clear();
    }

    public void setProgressWithKey(String aProgressKey) {
        // A progress key is kept only once, in the order it was first set.
        if (!progress.contains(aProgressKey)) {
            progress.add(aProgressKey);
        }
    }

    /**
     * Ensures a scene entry exists for the name and discards the result.
     */
    public void setScene(String aName) {
        withSceneNamed(aName);
    }

    public void setTaskWithKey(String aKey, String aValue) {
        tasks.put(aKey, aValue);
    }

    /**
     * A null scene name counts the time as loading. Otherwise the scene's playtime and the total
     * playtime both grow, so 500 ms for scene "x" adds 500 to each.
     */
    public void updatePlaytimeWithSceneNamed(long aDuration, String aSceneName) {
        if (aSceneName != null) {
            AEWorldStateScene currentScene = withSceneNamed(aSceneName);
            currentScene.updatePlaytime(aDuration);
            totalPlaytimeMillis += aDuration;
        } else {
            totalLoadingTimeMillis += aDuration;
        }
    }

    /**
     * Looks up the scene by name, and creates and stores it if it is absent.
     */
    AEWorldStateScene withSceneNamed(String aName) {
        AEWorldStateScene scene = scenes.get(aName);
        if (scene == null) {
            scene = new AEWorldStateScene(aName);
            addSceneState(scene);
        }
        return scene;
    }
}
