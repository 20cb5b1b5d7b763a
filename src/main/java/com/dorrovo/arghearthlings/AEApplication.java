/*
 * Creates a shared instance lazily on first request and reports the device identifier and locale.
 */
package com.dorrovo.arghearthlings;

class AEApplication {

  private static AEApplication sharedApplication;

  public static AEApplication sharedApplication() {
    if (sharedApplication == null) {
      sharedApplication = new AEApplication();
    }
    return sharedApplication;
  }

  public String UUID() {
    return DTTools.UUID();
  }

  public String currentCountryLanguage() {
    // Prefers user.locale. Otherwise it joins language and country with a hyphen and falls back to
    // user.region when the country is empty. Example: language en and country GB give en-GB.
    String combinedLanguage = System.getProperty("user.locale");
    if ((combinedLanguage == null) || "".equals(combinedLanguage)) {
      String language = System.getProperty("user.language");
      String country = System.getProperty("user.country");
      if ((country == null) || "".equals(country)) {
        country = System.getProperty("user.region");
      }
      combinedLanguage = language + "-" + country;
    }
    return combinedLanguage;
  }
}
