/*
 * Shows a bottom sheet that fetches the tags on a single-thread executor and turns the filter tags
 * into check boxes. Apply saves the state of the boxes and passes the list to the listener. Each
 * check box writes straight into its own Filter in mFilters, so apply saves what the user ticked
 * without reading the boxes back. The result listeners are registered with the activity and run on
 * the main thread, and they do nothing once the view is gone. The executor lives until onDestroy.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Filter;
import com.solnolix.android.data.model.Tag;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Filters;
import com.solnolix.android.util.Lists;
import com.solnolix.android.util.Tags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Bottom sheet listing the filter tags as check boxes. Apply saves them through Filters.
 */
public class FilterFragment extends BottomSheetDialogFragment {

    @BindView(R.id.filters)
    ViewGroup mFiltersContainer;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.filters_empty)
    TextView mEmpty;

    /**
     * Optional; when it is null, apply still saves but notifies no one.
     */
    private OnFilterListener mListener;

    private Unbinder mUnbinder;

    /**
     * setTags fills this, one entry per check box; it stays empty until the tags load, and
     * onActionApply treats that as not loaded.
     */
    private final List<Filter> mFilters = new ArrayList<>();

    /**
     * One thread, so the requests run one at a time; it is shut down in onDestroy.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * Returns this for chaining after newInstance. The listener is a plain field, not saved in the
     * arguments, so a recreated fragment has none.
     */
    FilterFragment setOnFilterListener(OnFilterListener onFilterListener) {
        mListener = onFilterListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Bespot_BottomSheet_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RequestCallable turns the tags request into a Callable, so Tasks.call runs it on
        // mExecutor, off the main thread.
        Tasks.call(mExecutor, new RequestCallable<>(DataModule.getService().tags()))
                .addOnSuccessListener(requireActivity(), tags -> {
                    // The view may have been destroyed while the request ran, which would leave
                    // the bound views null.
                    if (getView() != null) {
                        setTags(Tags.getFilters(tags));
                    }
                })
                .addOnFailureListener(requireActivity(), e -> {
                    Timber.w(e, "Could not get filters.");
                    if (getView() != null) {
                        mProgress.setVisibility(View.GONE);
                        mEmpty.setText(R.string.filter_error);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the callbacks check getView() first.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * One check box per filter tag, checked as stored in Filters.
     */
    private void setTags(List<Tag> tags) {
        // The progress indicator hides whether or not any filters came back.
        mProgress.setVisibility(View.GONE);
        if (Lists.isEmpty(tags)) {
            mEmpty.setText(R.string.filter_empty);
            mEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Filters keeps the stored on/off state per tag uuid.
        Filters filters = Filters.getInstance(requireContext());
        for (Tag tag : tags) {
            // The stored state for the tag's uuid sets both the Filter and its check box.
            Filter filter = Filter.fromTag(tag).setEnabled(filters.get(tag.uuid));
            mFilters.add(filter);
            CheckBox checkBox = new CheckBox(requireContext());
            checkBox.setText(filter.getName());
            checkBox.setChecked(filter.isEnabled());
            // Toggling only changes the Filter in mFilters; nothing is saved until apply.
            checkBox.setOnCheckedChangeListener((button, checked) -> filter.setEnabled(checked));
            mFiltersContainer.addView(checkBox);
        }
    }

    @OnClick(R.id.action_close)
    void onActionClose() {
        dismiss();
    }

    /**
     * Saves and notifies only when the filters were loaded, so a failed load keeps the stored
     * filters.
     */
    @OnClick(R.id.action_apply)
    void onActionApply() {
        // With no filters loaded, apply just dismisses and leaves the stored state untouched.
        if (!mFilters.isEmpty()) {
            Filters filters = Filters.getInstance(requireContext());
            filters.save(mFilters);
            // Tracked after save, so the names logged reflect the state just saved.
            Analytics.getInstance(getActivity()).trackSelect(Analytics.Select.FILTER_LIST, filters.getFilterNames(), null);
            if (mListener != null) {
                mListener.onFilter(mFilters);
            }
        }
        dismiss();
    }

    /**
     * Receives the whole filter list, enabled or not, after it has been saved.
     */
    interface OnFilterListener {

        void onFilter(List<Filter> filters);

    }

}
