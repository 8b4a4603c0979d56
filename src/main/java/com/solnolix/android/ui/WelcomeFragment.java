/*
 * Shows one onboarding page whose title, description and image come from resource ids kept in the
 * argument bundle, and passes presses of its next button to the host activity. Callers build it
 * with newInstance() followed by the chained title, description, image and screenName setters.
 * onCreate reads the screen name, onViewCreated fills the bound views, and onResume reports the
 * screen to analytics. A click on the next button reaches the host only when the host implements
 * OnActionNextListener.
 */
package com.solnolix.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solnolix.android.R;
import com.solnolix.android.util.Analytics;

import timber.log.Timber;

/**
 * A fragment showing a welcome or onboarding message.
 */
public class WelcomeFragment extends Fragment {

    // the fragment initialization parameters
    private static String ARG_TITLE = "title";
    /**
     * Keys into the argument bundle: the chained setters write them, and onCreate and
     * onViewCreated read them back, so each key must stay the same on both sides.
     */
    private static String ARG_DESCRIPTION = "description";
    private static String ARG_IMAGE = "image";
    private static String ARG_SCREEN_NAME = "screen_name";

    /**
     * ButterKnife fills these in onCreateView and unbind sets them back to null in onDestroyView,
     * so they can only be used while the view exists.
     */
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.image) ImageView mImage;

    /**
     * Kept from onCreateView until onDestroyView, so the view references can be released when the
     * view is torn down but the fragment itself survives.
     */
    private Unbinder mUnbinder;

    private String mScreenName;
    /**
     * Stays null when the host context does not implement the interface; onActionNext checks for
     * that before calling it.
     */
    private OnActionNextListener mOnActionNextListener;

    /**
     * Creates a new instance with an empty argument bundle.
     * @return A new instance of fragment WelcomeFragment.
     */
    public static WelcomeFragment newInstance() {
        // Starting with an empty bundle lets the chained setters write into it directly.
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the screen name is read here, because onResume needs it; the display values are
        // read once the view exists. screenName must therefore be called before the fragment is
        // created.
        if (getArguments() != null) {
            mScreenName = getArguments().getString(ARG_SCREEN_NAME);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // verify the host activity implements callback interface
        try {
            // A failed cast is only logged at debug level and leaves the listener null, so the
            // page still shows but its next button does nothing.
            mOnActionNextListener = (OnActionNextListener) context;
        } catch (ClassCastException e) {
            // host activity does not implement callback interface, ignore
            Timber.d("%s must implement OnActionNextListener.",
                    context.getClass().getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate layout
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound fields.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is always set by onCreateView before this runs, and unbinding drops the
        // references to the views that are now gone.
        mUnbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are null only if neither newInstance nor a setter supplied a bundle; the
        // views then keep their layout defaults.
        if (getArguments() == null) {
            Timber.w("No arguments to populate this fragment.");
            return;
        }

        // populate the views
        int title = getArguments().getInt(ARG_TITLE);
        // getInt gives 0 for a missing key, so title, description and image all need to be set
        // before the view is created.
        mTitle.setText(title);
        int description = getArguments().getInt(ARG_DESCRIPTION);
        mDescription.setText(description);
        int image = getArguments().getInt(ARG_IMAGE);
        mImage.setImageResource(image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mScreenName is passed on unchanged, so it is null if screenName was never called.
        Analytics
                .getInstance(getActivity())
                .trackScreen(getActivity(), mScreenName);
    }

    @OnClick(R.id.action_next)
    void onActionNext() {
        if (mOnActionNextListener != null) {
            mOnActionNextListener.onActionNext();
        }
    }

    public WelcomeFragment title(@StringRes int resId) {
        // Each setter creates the bundle if none exists, writes one key and returns this for
        // chaining, as in newInstance().title(a).description(b).image(c).screenName(s).
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt(ARG_TITLE, resId);
        return this;
    }

    public WelcomeFragment description(@StringRes int resId) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt(ARG_DESCRIPTION, resId);
        return this;
    }

    public WelcomeFragment image(@DrawableRes int resId) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt(ARG_IMAGE, resId);
        return this;
    }

    public WelcomeFragment screenName(String screenName) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString(ARG_SCREEN_NAME, screenName);
        return this;
    }

    /**
     * The callback for next action.
     */
    public interface OnActionNextListener {
        /** On action next. */
        void onActionNext();
    }
}
