/*
 * Sorts the tag list from the previous task by title, in place, and passes the same list on.
 */
package com.solnolix.android.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solnolix.android.data.model.Tag;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagSortContinuation implements Continuation<List<Tag>, List<Tag>> {

  public TagSortContinuation() {
  }

  @Override
  public List<Tag> then(Task<List<Tag>> task) throws Exception {
    List<Tag> tags = task.getResult();

    Collections.sort(tags, new TagComparator());

    return tags;
  }

  private class TagComparator implements Comparator<Tag> {

    public TagComparator() {
    }

    @Override
    public int compare(Tag t1, Tag t2) {
      // String.compareTo is case-sensitive, so "Zoo" sorts before "apple"; a null title on either
      // side throws.
      return t1.title.compareTo(t2.title);
    }
  }
}
