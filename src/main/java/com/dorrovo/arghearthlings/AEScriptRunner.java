/*
 * Runs queued event scripts one command at a time. runScript appends a script and starts the front
 * script when no command is in flight. Each command gets a completion observer; when the command
 * completes, that observer clears the command's observers and advances through fireNextCommand.
 * The next command is found by walking following siblings, where condition objects resolve through
 * the delegate to the first-sorted matching branch. When no command is left or an abort is
 * reached, the front script is removed, the delegate is told, and the next queued script starts.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AEScriptRunner {
	private static final AELogger LOGGER = new AELogger(AEScriptRunner.class);
	public boolean         running;
	public AEScriptRunning parentDelegate;
	/**
	 * A null value means the next lookup starts from the front script's first child.
	 */
	private AEAbstractCommand currentCommand = null;
	private Comparator aStatementConditionSorter = new AEStatementConditionSorter();
	public void callbackCommandDidComplete(AEAbstractCommand command){
		/* unregister all observers of the completed command */
		command.onComplete.unregisterObservers();
		fireNextCommand(this);}
	public List<AEEvent> scriptQueue = new ArrayList<AEEvent>();
	public void checkEventState(AEStatementCondition condition, List bucket){
		parentDelegate.checkEventStateEffectivity(condition, bucket);}
	public void clear(){
		scriptQueue.clear();
		currentCommand = null;}
	/**
	 * The observer is registered before the command is handed to the delegate, so a command that
	 * completes during executeCommand still advances the runner.
	 */
	public void executeCommand(AEAbstractCommand command){
		final AEScriptRunner runner = this;
		command.onComplete.registerObserver(new AEEventHandler(command){
			public void execute(){
				runner.callbackCommandDidComplete((AEAbstractCommand)sender());}});
		parentDelegate.executeCommand(this, command);}
	public AEStatement findCompatibleCommand(AECommandObject commandObject){
		List<AEStatementConditionMatch> objects = new ArrayList<AEStatementConditionMatch>();
		for (AEStatementCondition condition : commandObject.conditions)
			checkEventState(condition, objects);
		Collections.sort(objects, aStatementConditionSorter);
		// The match the sorter places first wins, and its first child is where the walk continues;
		// with no match the result is null, which ends the walk.
		return !objects.isEmpty() ? objects.get(0).condition.firstChild() : null;}
	public AEAbstractCommand findNextStatementRelativeToStatement(AEStatement statement){
		AEStatement nextCommand;
		// With no current statement the walk starts at the front script's first child; a script
		// without one throws.
		if (statement == null){
			if (scriptQueue.isEmpty()) return null;
			AEStatement command = scriptQueue.get(0).firstChild();
			nextCommand = command instanceof AEStatement ? command : null;
			if (nextCommand == null){
				LOGGER.error("Wrong script defined!");
				throw new RuntimeException("Wrong script defined!");}}
		else	nextCommand = statement.nextSibling();
		// Statements that are neither condition objects nor commands are stepped over through
		// their next sibling.
		while (nextCommand != null){
			if (nextCommand instanceof AECommandObject)
					nextCommand = findCompatibleCommand((AECommandObject)nextCommand);
			else if (nextCommand instanceof AEAbstractCommand)
					return (AEAbstractCommand)nextCommand;
			else	nextCommand = nextCommand.nextSibling();}
		return null;}
	public void fireNextCommand(Object sender){
		if (!nextCommand()){
			stopTopMostScript();
			if (!scriptQueue.isEmpty() && scriptQueue.get(0) != null)
				processTopMostScript();}}
	public boolean isRunning()
		{return !scriptQueue.isEmpty();}
	/**
	 * currentCommand is updated before execution so the completion callback resumes from this
	 * command. An abort resets it to null so the next script starts from its beginning.
	 */
	public boolean nextCommand(){
		AEAbstractCommand command = findNextStatementRelativeToStatement(currentCommand);
		currentCommand = command;
		if (command == null)
				return false;
		else if (command instanceof AECommandAbort){
			currentCommand = null;
			return false;}
		else{
			executeCommand(command);
			return true;}}
	public void processTopMostScript(){
		// Does nothing while a command is running, so scripts queued meanwhile wait until the
		// current one ends.
		if (currentCommand != null) return;
		AEEvent topMostScript = scriptQueue.get(0);
		if (parentDelegate != null)
			parentDelegate.willStartScript(this, topMostScript);
		fireNextCommand(this);}
	public void runScript(AEEvent script){
		if (script == null) return;
		scriptQueue.add(script);
		processTopMostScript();}
	public void skipCurrentCommand(){}
	/**
	 * Expects a non-empty queue; get(0) throws on an empty list.
	 */
	public void stopTopMostScript(){
		AEEvent script = scriptQueue.get(0);
		if (script != null)
			scriptQueue.remove(script);
		if (parentDelegate != null)
			parentDelegate.didEndScript(this, script);}}
