/*
 * Renders one intro page from the arguments stored by newInstance and read back in onViewCreated.
 * A positive drawable id shows the image plus one button: open on the last image page and skip
 * elsewhere. Any other id, such as the -2 marker, hides both buttons over a blank background.
 * Either button hands control to the hosting IntroActivity, which moves on to sign-up.
 */
package com.mm.main.app.activity.storefront.intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

public class IntroItemFragment extends BaseFragment {
    private static final String ARG_DRAWABLE_ID = "ARG_DRAWABLE_ID";
    private static final String ARG_IS_LASTED_PAGE = "ARG_IS_LASTED_PAGE";
    private static final String ARG_IS_FAKE_LOGIN_PAGE = "ARG_IS_FAKE_LOGIN_PAGE";
    @BindView(R.id.imgBackGround)
    ImageView imgBackGround;
    @BindView(R.id.imgSkip)
    ImageView imgSkip;
    @BindView(R.id.imgOpen)
    ImageView imgOpen;

    /**
     * Arguments go in a Bundle rather than fields, so they survive the pager restoring this
     * fragment from saved state.
     */
    public static IntroItemFragment newInstance(int drawableId, boolean isLastedPage, boolean isSkipLoginPage) {
        IntroItemFragment f = new IntroItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWABLE_ID, drawableId);
        args.putBoolean(ARG_IS_LASTED_PAGE, isLastedPage);
        args.putBoolean(ARG_IS_FAKE_LOGIN_PAGE, isSkipLoginPage);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pager_intro, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The 0 default sends a missing id to the else branch, as does the -2 marker.
            if (getArguments().getInt(ARG_DRAWABLE_ID, 0) > 0) {
                imgBackGround.setImageResource(getArguments().getInt(ARG_DRAWABLE_ID));
                imgOpen.setVisibility(getArguments().getBoolean(ARG_IS_LASTED_PAGE, false) ? View.VISIBLE : View.GONE);
                imgSkip.setVisibility(getArguments().getBoolean(ARG_IS_LASTED_PAGE, false) ? View.GONE : View.VISIBLE);
            } else {
                imgOpen.setVisibility(View.GONE);
                imgSkip.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.imgSkip, R.id.imgOpen})
    void onSkip() {
        // Does nothing if the fragment is detached or hosted by another activity.
        if (getActivity() != null && getActivity() instanceof IntroActivity)
            ((IntroActivity) getActivity()).navigateToSignup();
    }

    @Override
    public Track getTrack() {
        return null;
    }
}
