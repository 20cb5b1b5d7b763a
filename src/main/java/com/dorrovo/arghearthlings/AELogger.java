/*
 * Wraps the libGDX `Logger` so that its tag is the name of the chosen level. Every debug, info and
 * error message is rewritten by `formatWithTime` before being passed on. The message is formatted
 * before the superclass decides whether the level allows printing.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.Logger;

public class AELogger extends Logger {

    private Class clazz;

    /**
     * @param clazz
     * @Description creates a new logger with the LEVEL_INFO level
     */
    public AELogger(Class clazz) {
        // Defaults to info level, so debug messages are filtered out by the superclass.
        this(clazz, Application.LOG_INFO);
    }

    /**
     * @param clazz
     * @param level
     * @Description creates a new logger for the given class and for the given level
     */
    public AELogger(Class clazz, int level) {
        // The tag shown in output is the level name; for example, `Application.LOG_ERROR` gives
        // "ERROR".
        super(formatLevel(level), level);
        this.clazz = clazz;
    }

    private static String formatLevel(int level) {

        switch (level) {

            case Application.LOG_NONE:
                return "NONE";

            case Application.LOG_DEBUG:
                return "DEBUG";

            case Application.LOG_INFO:
                return "INFO";

            case Application.LOG_ERROR:
                return "ERROR";
        }

        // Any level not listed above, such as `LOG_NONE` or an unknown value, is tagged "NONE".
        return "NONE";
    }

    @Override
    public void debug(String message) {
        super.debug(formatWithTime(message));
    }

    @Override
    public void debug(String message, Exception exception) {
        super.debug(formatWithTime(message), exception);
    }

    @Override
    public void error(String message) {
        super.error(formatWithTime(message));
    }

    @Override
    public void error(String message, Throwable exception) {
        super.error(formatWithTime(message), exception);
    }

    /*
     * Formats the log message with additional informations
     */
    public String formatWithTime(String text) {
        // Fills the four "{}" placeholders in order: the timer's current time, the class simple
        // name, the message, and the timer difference. The result reads like "<time> ms;
        // AEInventory; text; in <diff> ms".
        return AEUtils.format(
                "{} ms; {}; {}; in {} ms",
                String.valueOf(AETimer.instance().time()),
                clazz.getSimpleName(),
                text,
                String.valueOf(AETimer.instance().diff())
        );
    }

    @Override
    public void info(String message) {
        super.info(formatWithTime(message));
    }

    @Override
    public void info(String message, Exception exception) {
        super.info(formatWithTime(message), exception);
    }

}
