/*
 * Extracts the ids of the tags a profile marks as interests, turning the profile loaded by the
 * previous task into a list of uuid strings.
 */
package com.solnolix.android.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solnolix.android.data.model.Profile;
import com.solnolix.android.data.model.Tag;
import com.solnolix.android.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class UserInterestsContinuation implements Continuation<Profile, List<String>> {

    @Override
    public List<String> then(Task<Profile> task) throws Exception {
        List<String> interests = new ArrayList<>();
        List<Tag> allTags = task.getResult().interests;
        int count = Lists.size(allTags);
        // A profile with no interests yields an empty list rather than null.
        if (count > 0) {
            for (int i=0; i<count; i++) {
                Tag tag = allTags.get(i);
                if (tag.isInterest) {
                    interests.add(tag.uuid);
                }
            }
        }
        return interests;
    }
}
