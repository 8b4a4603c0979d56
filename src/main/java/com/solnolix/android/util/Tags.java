/*
 * Derives filtered or projected lists from Tag lists, keeping the input order.
 */
package com.solnolix.android.util;

import com.solnolix.android.data.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class Tags {

  /**
   * Returns the argument itself when it is empty; otherwise returns a new list holding only the
   * tags whose isFilter is set.
   */
  public static List<Tag> getFilters(List<Tag> tags) {
    if (Lists.isEmpty(tags)) {
      return tags;
    }

    List<Tag> filters = new ArrayList<>();
    for (Tag tag : tags) {
      if (tag.isFilter) {
        filters.add(tag);
      }
    }

    return filters;
  }

  /**
   * Always returns a new list with one uuid per tag, and it is empty when the input is empty.
   */
  public static List<String> getTagIds(List<Tag> tags) {
    List<String> tagIds = new ArrayList<>();
    if (Lists.isEmpty(tags)) {
      return tagIds;
    }

    for (Tag tag : tags) {
      tagIds.add(tag.uuid);
    }

    return tagIds;
  }

  public static List<String> getTagNames(List<Tag> tags) {
    List<String> tagNames = new ArrayList<>();
    if (Lists.isEmpty(tags)) {
      return tagNames;
    }

    for (Tag tag : tags) {
      tagNames.add(tag.title);
    }

    return tagNames;
  }
}
