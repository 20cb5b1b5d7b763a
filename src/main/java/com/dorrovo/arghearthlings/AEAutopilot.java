/*
 * Steps through an ordered list of script commands. play takes the next command from nextCommand
 * and hands it to the OnWillExecute observers. When no command remains, finish stops the run and
 * fires OnDidSucceed. If an observer throws, fail and failWithMessage fire OnDidFail. Both paths
 * first call stop, which clears the state and fires OnDidEnd. Playtime grows through
 * measurePlaytime only while running is true.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAutopilot {
    private static final AELogger LOGGER = new AELogger(AEAutopilot.class);

    // When true, nextCommand passes over commands whose optional flag is set.
    boolean skipOptionalTouches = true;
    List<AEAutopilotCommand> commands;
    AEAutopilotCommand currentCommand;
    AEObservers OnWillExecute;
    AEObservers OnDidEnd;
    AEObservers OnDidSucceed;
    AEObservers OnDidFail;
    boolean debug;
    boolean active;
    boolean running;
    boolean performing;
    long playtime;
    String currentVersion;
    String currentSavegame;

    public AEAutopilot() {
        commands = new ArrayList<>();
        currentCommand = null;
        OnWillExecute = new AEObservers();
        OnDidEnd = new AEObservers();
        OnDidSucceed = new AEObservers();
        OnDidFail = new AEObservers();
        debug = false;
        active = false;
        running = false;
        performing = false;
        playtime = 0;
        currentVersion = "1.0";
        currentSavegame = null;

        clearCommands();
    }

    // Sets the command's parent link so the command can reach the autopilot that holds it.
    public void addCommand(AEAutopilotCommand command) {
        command.parent = this;
        commands.add(command);
    }

    public void clearCommands() {
        this.commands.clear();
    }

    // Reads currentCommand.text, so a current command must be set, as it is in play's catch block.
    public void fail() {
        String text = currentCommand.text;
        LOGGER.error(AEUtils.format("Game stops at {}.", text));

        failWithMessage(text);
    }

    // Playtime is logged after stop but reset only after OnDidFail, so both the log and the
    // observers see the finished run's time.
    public void failWithMessage(String message) {
        stop();
        logPlaytime();

        OnDidFail.fire(message);

        playtime = 0;
    }

    public void finish() {
        stop();
        logPlaytime();

        OnDidSucceed.fire();

        playtime = 0;
    }

    // Throws IndexOutOfBoundsException when no commands were added.
    public AEAutopilotCommand firstCommand() {
        return commands.get(0);
    }

    public String formatInitialPlaytime() {
        return "00:00:00";
    }

    // For 3,725,000 ms: 3725 s gives s=5, m=62%60=2 and h=1; the values go to format without
    // padding.
    public String formatPlaytime() {
        long seconds = playtime / 1000;
        long s = seconds % 60;
        long m = seconds / 60 % 60;
        long h = seconds / 60 / 60;

        return AEUtils.format("{}:{}:{}", h, m, s);
    }

    public boolean hasCommands() {
        return !commands.isEmpty();
    }

    public boolean isWaiting() {
        return active && currentCommand != null && !running;
    }

    // For 125,500 ms: sec=125.5, mins=2, sec becomes 5.5, and it logs 2 and 5 after truncation.
    public void logPlaytime() {
        double sec = playtime / (double) 1000;
        double mins = Math.floor(sec / 60);
        sec = sec - (mins * 60);

        LOGGER.info(AEUtils.format("Game runs {}:{} minutes.", (long) mins, (long) sec));
    }

    // Delta is added in the unit that the formatters divide by 1000. Nothing is counted while
    // paused or stopped.
    public void measurePlaytime(long delta) {
        if (running) playtime += delta;
    }

    // With no current command, index 0 is chosen even if that command is optional. Otherwise the
    // scan starts after the current command, so with [A, B optional, C] and current A it returns
    // C. If nothing qualifies, index stays at size and the result is null.
    public AEAutopilotCommand nextCommand() {
        int index;

        if (currentCommand != null) {
            index = commands.size();

            for (int i=commands.indexOf(currentCommand) + 1; i < commands.size(); i++) {
                AEAutopilotCommand command = commands.get(i);
                if (!command.optional || !skipOptionalTouches) {
                    index = i;
                    break;
                }
            }
        } else {
            index = 0;
        }

        currentCommand = index < commands.size() ? commands.get(index) : null;

        return currentCommand;
    }

    public void pause() {
        this.running = false;
        this.performing = false;
    }

    // running is set before the empty check, but stop resets it at once. performing is cleared
    // whether the observers succeed or fail.
    public void play() {
        this.running = true;

        if (!hasCommands()) {
            stop();
            return;
        }

        AEAutopilotCommand command = nextCommand();

        if (command != null) {
            LOGGER.info(AEUtils.format("{}, {}", this.getClass().getSimpleName(), command.toString()));
            logPlaytime();

            try {
                OnWillExecute.fire(command);
            } catch (Exception e) {
                fail();
            }

            performing = false;
        }
        else {
            finish();
        }
    }

    // Clearing currentCommand makes the next play restart from the first command.
    public void stop() {
        LOGGER.info(AEUtils.format("{}.stop()", this.getClass().getSimpleName()));

        this.currentCommand = null;
        this.running = false;
        this.active = false;
        this.performing = false;

        OnDidEnd.fire();
    }
}
