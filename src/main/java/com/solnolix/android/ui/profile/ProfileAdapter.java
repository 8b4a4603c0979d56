package com.solnolix.android.ui.profile;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

/**
 * A {@link ListDelegationAdapter} for the Profile screen.
 */
public class ProfileAdapter extends ListDelegationAdapter<List<Object>> {
    /**
     * Instantiates a new {@code ProfileAdapter}.
     *
     * @param context The current context.
     */
    public ProfileAdapter(@NonNull Context context) {
        // add adapter delegates
        delegatesManager.addDelegate(new ProfileSummaryAdapterDelegate(context))
            .addDelegate(new ProfileSectionHeaderAdapterDelegate(context))
            .addDelegate(new ProfilePromosAdapterDelegate(context))
            .addDelegate(new ProfileRecentsAdapterDelegate(context))
            .addDelegate(new ProfileQuickLinksAdapterDelegate(context))
            .addDelegate(new ProfileInterestsAdapterDelegate(context));
    }
}
