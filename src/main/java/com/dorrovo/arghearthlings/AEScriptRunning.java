/*
 * Callbacks an AEScriptRunner relies on to execute commands, collect condition matches into a
 * list, and report the start and end of each script.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

public interface AEScriptRunning {
	void checkEventStateEffectivity(AEStatementCondition condition, List bucket);
	void didEndScript(Object delegator, AEEvent script);
	void executeCommand(Object delegator, AEAbstractCommand command);
	void willStartScript(Object delegator, AEEvent script);}
