/*
 * Filters the tag list from the previous task down to the tags marked as interests, building a new
 * list and leaving the input as it was.
 */
package com.solnolix.android.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solnolix.android.data.model.Tag;
import com.solnolix.android.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class TagCleanContinuation implements Continuation<List<Tag>, List<Tag>> {

    @Override
    public List<Tag> then(Task<List<Tag>> task) throws Exception {
        List<Tag> cleaned = new ArrayList<>();
        List<Tag> allTags = task.getResult();
        int count = Lists.size(allTags);
        // When Lists.size reports zero the loop is skipped and an empty list is returned, never
        // null.
        if (count > 0) {
            for (int i=0; i<count; i++) {
                Tag tag = allTags.get(i);
                if (tag.isInterest) {
                    cleaned.add(tag);
                }
            }
        }

        return cleaned;
    }
}
