/*
 * Shows a dialog in which the user picks one reason why a place's details are wrong; a free-text
 * note is required only for the "other" reason. The place travels in the fragment arguments and is
 * unwrapped in onCreate. Views are bound in onCreateView and released in onDestroyView. On submit,
 * the checked radio button is mapped to a reason string and validated. The reason and the place's
 * uuid then go to the listener set through listener(), after which the dialog closes.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnolix.android.R;
import com.solnolix.android.data.model.POI;

import org.parceler.Parcels;

public class SuggestEditDialogFragment extends DialogFragment {

    private static final String ARG_POI = "poi";

    @BindView(R.id.type)
    RadioGroup mTypes;
    @BindView(R.id.notes)
    TextInputEditText mNotes;
    @BindView(R.id.notes_container)
    TextInputLayout mNotesContainer;
    @BindView(R.id.action_submit)
    View mActionSubmit;
    @BindView(R.id.action_cancel)
    View mActionCancel;
    private Unbinder mUnbinder;
    private POI mPOI;
    private OnSubmitSuggestionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameter.
     *
     * @return A new instance of fragment SuggestEditDialogFragment.
     */
    static SuggestEditDialogFragment newInstance(POI poi) {
        SuggestEditDialogFragment fragment = new SuggestEditDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_POI, Parcels.wrap(poi));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when no arguments bundle was set; newInstance always sets one
        // that holds the wrapped place.
        mPOI = Parcels.unwrap(requireArguments().getParcelable(ARG_POI));
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Bespot_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poi_suggestion, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The note field is shown only while "other" is checked. Any earlier empty-note error is
        // cleared whenever the choice changes.
        mTypes.setOnCheckedChangeListener((group, checkedId) -> {
            mNotesContainer.setVisibility(checkedId == R.id.suggestion_other ? View.VISIBLE : View.GONE);
            mNotesContainer.setError(null);
        });
        // Hidden until the "other" reason is checked.
        mNotesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields and detaches the click listeners; a second unbind on the
        // same binding throws.
        mUnbinder.unbind();
    }

    /**
     * Returns this so the call can be chained onto newInstance. With no listener set, submitting
     * still closes the dialog but reports nothing.
     */
    public SuggestEditDialogFragment listener(OnSubmitSuggestionListener listener) {
        this.mListener = listener;
        return this;
    }

    @OnClick(R.id.action_submit)
    void onSubmit() {
        // getCheckedRadioButtonId gives -1 when nothing is checked. That maps to null here, so a
        // warning is shown and the dialog stays open.
        String type = getSuggestionType(mTypes.getCheckedRadioButtonId());
        if (type == null) {
            Toast.makeText(getActivity(), R.string.poi_suggestion_warn_no_type, Toast.LENGTH_SHORT).show();
            return;
        }
        // If type is "other", ensure we have notes
        if ("other".equals(type)) {
            // getText may be null, so an empty string stands in. The emptiness check uses the
            // trimmed text, so a note of only spaces is rejected, but the untrimmed note is what
            // gets sent.
            String notes = mNotes.getText() != null ? mNotes.getText().toString() : "";
            if (TextUtils.isEmpty(notes.trim())) {
                mNotesContainer.setError(getString(R.string.poi_suggestion_error_empty));
                // Returns without dismissing so the user can fill in the note.
                return;
            } else {
                if (mListener != null) {
                    mListener.onSubmitSuggestion(mPOI.uuid, type, notes);
                }
            }
        } else {
            if (mListener != null) {
                // For every reason other than "other", the note is passed as null.
                mListener.onSubmitSuggestion(mPOI.uuid, type, null);
            }
        }
        dismiss();
    }

    @OnClick(R.id.action_cancel)
    void onCancel() {
        dismiss();
    }

    /**
     * Maps a radio button id to the reason string sent to the listener. Any id not listed,
     * including -1 for no selection, gives null.
     */
    private String getSuggestionType(int id) {
        switch (id) {
            case R.id.suggestion_permanently_closed:
                return "permanently_closed";
            case R.id.suggestion_wrong_location:
                return "wrong_location";
            case R.id.suggestion_cannot_checkin:
                return "cannot_checkin";
            case R.id.suggestion_does_not_exist:
                return "does_not_exist";
            case R.id.suggestion_duplicate:
                return "duplicate";
            case R.id.suggestion_other:
                return "other";
        }
        return null;
    }

    interface OnSubmitSuggestionListener {
        void onSubmitSuggestion(String uuid, String type, String notes);
    }
}
