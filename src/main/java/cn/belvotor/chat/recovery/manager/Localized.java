package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.util.Locale;

/**
 * Base class for a localized value.
 */
public abstract class Localized {

  /**
   * Fields are public but final and set only in the constructor. The getters return these same
   * references.
   */
  public final String name;
  public final Locale locale;
  public final Object value;

  public Localized(String name, Locale locale, Object value) {
    this.name = name;
    this.locale = locale;
    this.value = value;
  }

  /**
   * Retrieve the value.
   *
   * @return The value for this object.
   */
  public Object getValue() {
    return value;
  }

  /**
   * Retrieve the locale.
   *
   * @return The locale for this object.
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * Retrieve the name from this object.
   *
   * @return The name associated with this object.
   */
  public String getName() {
    return name;
  }

  /**
   * Resolve the value for the given name and locale.
   */
  public abstract ResolvedValue resolve(
      String objectName, Locale locale) throws IOException;

  /**
   * Resolve the value for the given name.
   */
  public abstract ResolvedValue resolveName(String name) throws IOException;

  /**
   * Return an empty result.
   */
  public ResolvedValue getEmpty() {
    // Gives subclasses a shared no-result value from ResolvedValue.empty().
    return ResolvedValue.empty();
  }
}
