/*
 * Bottom sheet that lets the user choose how a list is sorted: by points, by name or by distance.
 * On opening it checks the radio button for the stored sort. A new selection, or pressing apply,
 * records an analytics event, stores the choice through Sort, informs the optional listener and
 * dismisses the sheet. getSortId, getSortBy and getSortName translate between Sort constants,
 * radio ids and analytics labels, and each treats any unknown value as distance.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solnolix.android.R;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Sort;

public class SortFragment extends BottomSheetDialogFragment {

    @BindView(R.id.sort)
    RadioGroup mSort;

    /**
     * Set only through setOnSortListener, so it is null when the sheet is shown without one and
     * after the system recreates the fragment.
     */
    private OnSortListener mListener;

    private Unbinder mUnbinder;

    private int getSortId(int sort) {
        switch (sort) {
            case Sort.SORT_BY_POINTS:
                return R.id.sort_by_points;
            case Sort.SORT_BY_NAME:
                return R.id.sort_by_name;
            default:
                return R.id.sort_by_distance;
        }
    }

    private int getSortBy(int id) {
        switch (id) {
            case R.id.sort_by_points:
                return Sort.SORT_BY_POINTS;
            case R.id.sort_by_name:
                return Sort.SORT_BY_NAME;
            case R.id.sort_by_distance:
            default:
                return Sort.SORT_BY_DISTANCE;
        }
    }

    private String getSortName(int sort) {
        switch (sort) {
            case Sort.SORT_BY_POINTS:
                return "points";
            case Sort.SORT_BY_NAME:
                return "name";
            default:
                return "distance";
        }
    }

    public static SortFragment newInstance() {
        return new SortFragment();
    }

    SortFragment setOnSortListener(OnSortListener onSortListener) {
        mListener = onSortListener;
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
        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Sort sort = Sort.getInstance(view.getContext());
        // The stored sort is checked before the listener is attached, so restoring it does not
        // count as a change and does not dismiss the sheet.
        mSort.check(getSortId(sort.getSort()));
        mSort.setOnCheckedChangeListener((group, checkedId) ->
                onSortChanged(getSortBy(checkedId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views when the view is destroyed, because the fragment instance can
        // outlive its view.
        mUnbinder.unbind();
    }

    @OnClick(R.id.action_close)
    void onActionClose() {
        dismiss();
    }

    @OnClick(R.id.action_apply)
    void onActionApply() {
        // If no button is checked the id is -1, which getSortBy maps to distance.
        onSortChanged(getSortBy(mSort.getCheckedRadioButtonId()));
    }

    private void onSortChanged(int sort) {
        String name = getSortName(sort);
        Analytics.getInstance(getActivity()).trackSelect("Sort List", name, null);
        Sort.getInstance(getContext()).setSort(sort);
        if (mListener != null) {
            mListener.onSort(sort);
        }
        dismiss();
    }

    interface OnSortListener {

        void onSort(int sort);

    }

}
