package com.dorrovo.arghearthlings;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DTTools {

    private static final AELogger LOGGER = new AELogger(DTTools.class);

    /**
     * Returns a persisted identifier, uppercase on every path. A new random one is stored when
     * none exists or a reset was requested.
     */
    public static String UUID() {

        NSUserDefaults userDefaults = NSUserDefaults.sharedInstance();

        // One-shot reset: the flag is cleared along with the identifier, so the next call keeps
        // the newly stored value.
        if (userDefaults.getBoolean("ResetUniversalUniqueIdentifier")) {
            userDefaults.putBoolean("ResetUniversalUniqueIdentifier", false);
            userDefaults.putString("UniversalUniqueIdentifier", null);
        }

        String uuid = userDefaults.getString("UniversalUniqueIdentifier");
        if (uuid != null && !uuid.isEmpty()) {

            LOGGER.info("Found UUID: " + uuid.toUpperCase());

            return uuid.toUpperCase();
        }

        final java.util.UUID generatedUUID = java.util.UUID.randomUUID();
        int variant = generatedUUID.variant(); // 2
        int version = generatedUUID.version(); // 4

        uuid = generatedUUID.toString().toUpperCase();

        LOGGER.info("Created UUID: " + generatedUUID);
        userDefaults.putString("UniversalUniqueIdentifier", uuid);

        return uuid;
    }

    public static int compare(double a, double b) {

        if (a < b) {
            return -1;
        } else if (a > b) {
            return 1;
        }

        return 0;
    }

    public static int compare(long a, long b) {

        if (a < b) {
            return -1;
        } else if (a > b) {
            return 1;
        }

        return 0;
    }

    public static String copyrightTextSince(long year) {
        Calendar cal = new GregorianCalendar();
        // Ends with the current calendar year, so the range advances without changes here.
        return AEUtils.format("© Alex Sample, {}-{}", year, String.valueOf(cal.get(Calendar.YEAR)));
    }

    public static Object createInstance(Class clazz) {

        Object obj = null;
        try {
            // Returns null when instantiation fails. The stack trace is printed and nothing is
            // thrown.
            obj = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns the current country in ISO two letter format.
     */
    public static String currentCountry() {
        // Always returns this fixed value, whatever the device settings.
        return "DE";
    }

    public static String currentCountryLanguage() {
        // The country comes first, giving "DE-de".
        return AEUtils.format("{}-{}", currentCountry(), currentLanguage());
    }

    /**
     * Returns the current language in ISO two letter format.
     */
    public static String currentLanguage() {
        return "de";
    }


    /**
     * Fill a list with points, that represent the path of a moving item.
     */
    public static void fillPointsInto(List<AEPoint> points, AEPoint from, AEPoint to, float vel) {

        // The step is (to - from) / vel, and points are added for m = 0 up to m <= vel. With vel 4
        // from (0,0) to (8,0), this adds (0,0), (2,0), (4,0), (6,0), (8,0). A fractional vel stops
        // short of to.
        AEPoint v = to.shift(from.negate()).multiply(1f / vel);

        for (long m = 0L; m <= vel; m++) {
            points.add(from.shift(v.multiply(m)));
        }
    }

    public static Object first(List list) {
        return list.size() > 0 ? list.get(0) : null;
    }

    public static String formatMillisToTime(float msecond) {

        // For example, 3723000 ms gives "1:02:03". Hours are not padded.
        double seconds = msecond / 1000;
        long h = (long) (seconds / (60 * 60));
        long m = (long) ((seconds / 60) % 60);
        long s = (long) (seconds % 60);

        // padLeft pads with spaces, and the replace turns them into zeros.
        return AEUtils.format("{}:{}:{}", h, padLeft("" + m, 2), padLeft("" + s, 2)).replaceAll(" ", "0");
    }

    public static long getTickCount() {
        return System.currentTimeMillis();
    }

    public static long getTickDiff(long start) {
        return getTickCount() - start;
    }

    public static boolean isDebugMode() {

        // Debug mode holds only when the mode property equals "debug". An unset property means
        // release.
        String property = System.getProperty("mode", "release");

        return "debug".equals(property);
    }

    public static Object last(List list) {
        return list.size() > 0 ? list.get(list.size() - 1) : null;
    }

    public static String matchBestLocaleFromList(List locales) {

        String match = null;

        // Only "de" is ever matched; otherwise the result is null.
        if (locales.contains("de")) {
            match = "de";
        }

        return match;
    }

    /**
     * Check if two strings are a match. A pattern b of "*" matches everything; if a contains a wildcard *,
     * it matches when b contains a without its wildcards.
     *
     * @param a is a plain string or a pattern with wildcards
     * @param b is the string to compare with
     * @return true, if a and b are a match
     */
    public static boolean matches(String a, String b) {

        // identical?
        if (a.equals(b)) {
            return true;

        // * matches all
        } else if (b.equals("*")) {
            return true;
        }

        // Without a wildcard in a, only exact equality or a b of "*" matches.
        if (!a.contains("*")) {
            return false;
        }

        // get substring
        final String s = a.replaceAll("\\*", "");

        return b.contains(s);
    }

    /**
     * Check if the name matches one of the packs split from keyPack by AEStringUtils.split.
     */
    public static boolean matchesOneOf(String name, String keyPack) {

        List<String> stringList = AEStringUtils.split(keyPack);
        for (String substr : stringList) {

            if (matches(name, substr)) {
                return true;
            }
        }
        return false;
    }

    public static String padLeft(String s, int n) {
        // Right-aligns s in a field of n characters with spaces. Longer strings are kept whole.
        return String.format("%1$" + n + "s", s);
    }

    public static int random(int min, int max) {
        // The upper bound is exclusive: random(0, 3) yields 0, 1 or 2, and min == max always
        // yields min.
        return (int) (Math.random() * (max - min)) + min;
    }

    public static long random(long min, long max) {
        // Same bounds as the int version: max is exclusive.
        return (long) (Math.random() * (max - min)) + min;
    }

    public static Object random(List list) {

        if (list.isEmpty()) {
            return null;
        }

        // upper bound is exclusive
        int key = random(0, list.size());

        return list.get(key);
    }

    public static int sign(float a) {

        // NaN yields 0.
        return a > 0 ? 1 : a < 0 ? -1 : 0;
    }


}
