/*
 * Builds a map from four locales to their translation objects. Each object is an instance of a
 * per-locale class loaded by reflection.
 */
package com.dorrovo.arghearthlings.metadata;

import com.dorrovo.arghearthlings.AELocale;

import java.util.HashMap;
import java.util.Map;

public final class AETranslationPack {

    public final Map<AELocale, AETranslation> packs;

    public AETranslationPack() {
        packs = new HashMap<AELocale, AETranslation>();
        add( AELocale.DE);
        add(AELocale.EN);
        add(AELocale.FR);
        add(AELocale.ES);
    }

    private void add(final AELocale locale) {
        // The class is looked up in a subpackage named after the locale string.
        final String CLASSNAME = "com.dorrovo.arghearthlings.metadata." + locale.getLocale() + ".AETranslationMetadata";
        try {
            AETranslation o = (AETranslation) Class.forName(CLASSNAME).newInstance();
            packs.put(locale, o);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

}
