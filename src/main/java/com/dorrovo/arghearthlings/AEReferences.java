/*
 * Holds a store id plus two URL templates, set through chainable with* methods that change this
 * instance and return it. appstoreLink and reviewLink each pass their template and the id to
 * AEUtils.format, and return null while that template is unset.
 */
package com.dorrovo.arghearthlings;

/******************************************************************************
 * ストアへの参照。
 */
class AEReferences
{
  /**
   * Defaults to 0 until withId is called, so any link built before then uses 0.
   */
  public int IN_APP_STORE_ID = 0;
  public String IN_APP_WEBSITE = null;
  public String IN_APP_RATE_WEBSITE = null;

  /***************************************************************************
   * アプリケーションへのウェブサイトリンク。
   */
  public String appstoreLink()
  {
    return IN_APP_WEBSITE != null ? AEUtils.format(IN_APP_WEBSITE, IN_APP_STORE_ID) : null;
  }

  /***************************************************************************
   * アプリケーションをレビューするためのウェブサイトリンク。
   */
  public String reviewLink()
  {
    return IN_APP_RATE_WEBSITE != null ? AEUtils.format(IN_APP_RATE_WEBSITE, IN_APP_STORE_ID) : null;
  }

  public AEReferences withAppStoreUrl(final String webUrl)
  {
    IN_APP_WEBSITE = webUrl;
    return this;
  }

  public AEReferences withId(final int storeId)
  {
    IN_APP_STORE_ID = storeId;
    return this;
  }

  public AEReferences withReviewUrl(final String webUrl)
  {
    IN_APP_RATE_WEBSITE = webUrl;
    return this;
  }

}
