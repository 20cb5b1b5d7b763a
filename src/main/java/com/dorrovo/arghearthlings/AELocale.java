package com.dorrovo.arghearthlings;

/**
 * <p>
 * Type which represents a language for the <code>I18N</code> support in
 * your {@link AEGame game}.
 * </p>
 *
 */
public class AELocale {

    public static final AELocale EN = AELocale.create("en");
    public static final AELocale DE = AELocale.create("de");
    public static final AELocale FR = AELocale.create("fr");
    public static final AELocale ES = AELocale.create("es");

    private String locale;

    public static AELocale create(String locale) {
        return new AELocale(locale);
    }

    public AELocale(String locale) {
        this.locale = locale;
    }

    /**
     * Two locales are equal when their codes match exactly; the comparison is case-sensitive.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this)
            return true;

        if (!(obj instanceof AELocale))
            return false;

        AELocale otherLocale = (AELocale) obj;

        if (!locale.equals(otherLocale.locale))
            return false;

        return true;
    }

    /**
     * Returns the locale code of this {@link AELocale language}.
     *
     * @return the locale code of this {@link AELocale language}
     */
    public String getLocale() {
        return locale;
    }

    /**
     * The result depends only on the locale code, so equal locales always hash alike, as equals
     * requires.
     */
    @Override
    public int hashCode() {
        String seed = "481";
        // we start with the name
        seed += locale;
        return seed != null ? locale.hashCode() : 0;
    }

    @Override
    public String toString() {
        return locale;
    }

}
