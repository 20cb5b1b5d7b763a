/*
 * Static helpers that read typed values from plain strings or from AEXmlAttributes. Ensure
 * variants return the caller's default when the value is absent; the FromDict variants also treat
 * an empty string as absent, then trim and parse with the standard wrapper parsers, so text that
 * is not a number throws NumberFormatException, while Boolean.valueOf never throws. Require
 * variants only log an error when the value is missing and then carry on: null gives 0 or false,
 * string variants return what they got, and an empty string still reaches the int, float, double
 * or unified parser and throws there. DTRequireObject is the only helper that throws on a missing
 * value.
 */
package com.dorrovo.arghearthlings;

public class AEXmlTools
{
    private static final AELogger LOGGER = new AELogger(AEGameController.class);

    /**
     *
     * Parse(optional)Bool
     *
     * @param string
     * @param deflt
     * @return
     */
    public static boolean DTEnsureBool(final String string, boolean deflt)
    {
        // Only null falls back to deflt; an empty string or any text other than "true" (ignoring
        // case, after trimming) gives false, even when deflt is true.
        if (null == string) {
            return deflt;
        }

        String s = string.trim();
        return Boolean.valueOf(s);
    }

    /**
     *
     * Dictionary(optional)Bool
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static boolean DTEnsureBoolFromDict(final AEXmlAttributes attributes, final String name, boolean deflt)
    {
        String val = attributes.defaultValue(name, null);
        // Here an empty attribute also gives deflt, which is how showinventory="" ends up true in
        // the scene loader.
        if (null == val || "".equals(val)) {
            return deflt;
        }
        val = val.trim();
        return Boolean.valueOf(val);
    }

    /**
     *
     * (optional)Double
     *
     * @param string
     * @param deflt
     * @return
     */
    public static double DTEnsureDouble(final String string, double deflt)
    {
        // Only null gives deflt; an empty or whitespace-only string throws NumberFormatException
        // after trimming.
        if (null == string) {
            return deflt;
        }

        String s = string.trim();
        return Double.valueOf(s);
    }

    /**
     *
     * Dictionary(optional)Double
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static double DTEnsureDoubleFromDict(final AEXmlAttributes attributes, final String name, double deflt)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            return deflt;
        }

        string = string.trim();
        return Double.valueOf(string);
    }

    /**
     *
     * (optional)Float
     *
     * @param string
     * @param deflt
     * @return
     */
    public static float DTEnsureFloat(final String string, float deflt)
    {
        // Same rule as DTEnsureDouble: null gives deflt, empty text throws.
        if (null == string) {
            return deflt;
        }

        final String s = string.trim();
        return Float.valueOf(s);
    }

    /**
     *
     * Dictionary(optional)Float
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static float DTEnsureFloatFromDict(final AEXmlAttributes attributes, final String name, float deflt)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            return deflt;
        }

        string = string.trim();
        return Float.valueOf(string);
    }

    /**
     *
     * (optional)Int
     *
     * @param string
     * @param deflt
     * @return
     */
    public static int DTEnsureInt(final String string, int deflt)
    {
        // Same rule: null gives deflt, while empty or whitespace-only text throws
        // NumberFormatException.
        if (null == string) {
            return deflt;
        }

        final String s = string.trim();
        return Integer.valueOf(s);
    }

    /**
     *
     * Dictionary(optional)Int
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static int DTEnsureIntFromDict(final AEXmlAttributes attributes, final String name, int deflt)
    {
        String string = attributes.defaultValue(name, null);
        // Empty values are caught here, but a whitespace-only value reaches DTEnsureInt and throws
        // once trimmed.
        if (null == string || "".equals(string)) {
            return deflt;
        }

        return DTEnsureInt(string, deflt);
    }

    /**
     *
     * (optional)Long
     *
     * @param string
     * @param deflt
     * @return
     */
    public static long DTEnsureLong(final String string, long deflt)
    {
        // Unlike the other numeric parsers, an empty string also gives deflt, but "  " is only
        // trimmed after this check and then throws.
        if (null == string || string.isEmpty()) {
            return deflt;
        }

        final String s = string.trim();
        return Long.valueOf(s);
    }

    /**
     *
     * Dictionary(optional)Long
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static long DTEnsureLongFromDict(final AEXmlAttributes attributes, final String name, long deflt)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            return deflt;
        }

        return DTEnsureLong(string, deflt);
    }

    /**
     *
     * (optional)String
     *
     * @param string
     * @param deflt
     * @return
     */
    public static String DTEnsureString(final String string, final String deflt)
    {
        // No trimming: an empty or padded string is returned unchanged.
        if (null == string) {
            return deflt;
        }

        return string;
    }

    /**
     *
     * Dictionary(optional)String
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static String DTEnsureStringFromDict(final AEXmlAttributes attributes, final String name, final String deflt)
    {
        String string = attributes.defaultValue(name, null);
        // An empty attribute gives deflt; other values are returned untrimmed.
        if (null == string || "".equals(string)) {
            return deflt;
        }

        return string;
    }

    /**
     *
     * (optional)Unified
     *
     * @param string
     * @param deflt
     * @return
     */
    public static AEUnifiedValue DTEnsureUnified(String string, double deflt)
    {
        if (null == string) {
            return new AEUnifiedValue(deflt);
        }

        // remove unified sign if any
        string = string.replaceFirst("u", "");
        return new AEUnifiedValue(Double.valueOf(string.trim()).doubleValue());
    }

    /**
     *
     * Dictionary(optional)Unified
     *
     * @param attributes
     * @param name
     * @param deflt
     * @return
     */
    public static AEUnifiedValue DTEnsureUnifiedFromDict(final AEXmlAttributes attributes, final String name, double deflt)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            return new AEUnifiedValue(deflt);
        }

        return DTEnsureUnified(string, deflt);
    }

    /**
     *
     * (required)Bool
     *
     * @param string
     * @return
     */
    public static boolean DTRequireBool(final String string)
    {
        // Logs and continues: both null and empty end up as false.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required boolean not present.");
        }

        return DTEnsureBool(string, false);
    }

    /**
     *
     * Dictionary(required)Bool
     *
     * @param attributes
     * @param name
     * @return
     */
    public static boolean DTRequireBoolFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            LOGGER.error("Required boolean '" + name + "' not present.");
        }

        return DTEnsureBool(string, false);
    }

    /**
     *
     * (required)Double
     * @param string
     * @return
     */
    public static double DTRequireDouble(final String string)
    {
        // Null gives 0 after the log, but an empty string goes on to Double.valueOf and throws.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required double not present.");
        }

        return DTEnsureDouble(string, 0);
    }

    /**
     *
     * Dictionary(required)Double
     *
     * @param attributes
     * @param name
     * @return
     */
    public static double DTRequireDoubleFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            LOGGER.error("Required double '" + name + "' not present.");
        }

        return DTEnsureDouble(string, 0);
    }

    /**
     *
     * (required)Float
     * @param string
     * @return
     */
    public static float DTRequireFloat(final String string)
    {
        // Null gives 0; an empty string throws after the log.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required float not present.");
        }

        return DTEnsureFloat(string, 0);
    }

    /**
     *
     * Dictionary(required)Float
     *
     * @param attributes
     * @param name
     * @return
     */
    public static float DTRequireFloatFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            LOGGER.error("Required float '" + name + "' not present.");
        }

        return DTEnsureFloat(string, 0);
    }

    /**
     *
     * (required)Int
     * @param string
     * @return
     */
    public static int DTRequireInt(final String string)
    {
        // Null gives 0; an empty string throws after the log.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required int not present.");
        }

        return DTEnsureInt(string, 0);
    }

    /**
     *
     * Dictionary(required)Int
     *
     * @param attributes
     * @param name
     * @return
     */
    public static int DTRequireIntFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        if (null == string || "".equals(string)) {
            LOGGER.error("Required int '" + name + "' not present.");
        }

        return DTEnsureInt(string, 0);
    }

    /**
     *
     * (required)Long
     *
     * @param string
     * @return
     */
    public static long DTRequireLong(final String string)
    {
        // Because DTEnsureLong treats empty as absent, both null and empty give 0 here.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required int not present.");
        }

        return DTEnsureLong(string, 0);
    }

    /**
     *
     * Dictionary(required)Long
     *
     * @param attributes
     * @param name
     * @return
     */
    public static long DTRequireLongFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        // A missing attribute gives 0, so in the scene loader a position without x or y is placed
        // at 0 on that axis after the log.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required int '" + name + "' not present.");
        }

        return DTEnsureLong(string, 0);
    }

    /**
     *
     * (required)Object
     * crashes if object is null
     *
     * @param obj
     * @param name
     * @return
     */
    public static Object DTRequireObject(final Object obj, final String name)
    {
        // Builds the default message from name, then defers to the three-argument overload.
        return DTRequireObject(obj, name, "Required object named '" + name + "' is not present.");
    }

    /**
     *
     * (required)Object
     * crashes if object is null
     *
     * @param obj
     * @param name
     * @param msg
     * @return
     */
    public static Object DTRequireObject(final Object obj, final String name, final String msg)
    {
        // The only helper that throws on absence, after logging the same message.
        if (null == obj) {
            LOGGER.error(msg);
            throw new AEBadImplementedException(msg);
        }

        return obj;
    }

    /**
     *
     * (required)String
     *
     * @param string
     * @return
     */
    public static String DTRequireString(final String string)
    {
        // Logs on null but still returns null to the caller.
        if (null == string) {
            LOGGER.error("Required String not present.");
        }
        return string;
    }

    /**
     *
     * Dictionary(required)String
     *
     * @param attributes
     * @param name
     * @return
     */
    public static String DTRequireStringFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        // Null or empty is logged and then returned unchanged, so callers such as parseScene may
        // receive null or "".
        if (null == string || "".equals(string)) {
            LOGGER.error("Required String '" + name + "' not present.");
        }

        return string;
    }

    /**
     *
     * (required)Unified
     *
     * @param string
     * @return
     */
    public static AEUnifiedValue DTRequireUnified(final String string)
    {
        // Null gives a unified value of 0; an empty string throws in Double.valueOf after the log.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required int not present.");
        }

        return DTEnsureUnified(string, 0);
    }

    /**
     *
     * Dictionary(required)Unified
     *
     * @param attributes
     * @param name
     * @return
     */
    public static AEUnifiedValue DTRequireUnifiedFromDict(final AEXmlAttributes attributes, final String name)
    {
        String string = attributes.defaultValue(name, null);
        // Same as DTRequireUnified: null gives 0, while empty text throws after the log.
        if (null == string || "".equals(string)) {
            LOGGER.error("Required int '" + name + "' not present.");
        }

        return DTEnsureUnified(string, 0);
    }
}
