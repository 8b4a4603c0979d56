/*
 * Describes a list filter of type tag, flag or sort, built only through the three static
 * factories; key, type and name are fixed, while enabled and value can change.
 */
package com.solnolix.android.data.model;

public class Filter {

  private final String key;
  private final Type type;
  private final String name;
  /**
   * Defaults to false, so a new filter starts off until setEnabled(true) is called.
   */
  private boolean enabled;
  private Object value;

  private Filter(String key, Type type, String name) {
    this.key = key;
    this.type = type;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getKey() {
    return key;
  }

  public Type getType() {
    return type;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Filter setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public static Filter fromTag(Tag tag) {
    return new Filter(tag.uuid, Type.TAG, tag.title);
  }

  public static Filter fromFlag(String key, String name) {
    return new Filter(key, Type.FLAG, name);
  }

  public static Filter fromSort(String key, Object value) {
    // Sort filters get no name, so toString shows, for example, "null (false)".
    Filter filter = new Filter(key, Type.SORT, null);
    filter.setValue(value);
    return filter;
  }

  @Override
  public String toString() {
    return String.format("%s (%s)", getName(), isEnabled());
  }

  public enum Type {
    TAG,
    FLAG,
    SORT
  }
}
