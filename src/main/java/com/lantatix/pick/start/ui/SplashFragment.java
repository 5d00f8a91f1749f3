package com.lantatix.pick.start.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.base.R;

/**
 * Splash screen; asks for privacy consent before the page is shown.
 */
public class SplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per fragment, so coming back from an agreement page shows no second dialog.
        PrivacyDialog.create(getActivity())
                .withCancelable(false)
                .withCanceledOnTouchOutside(false)
                .setListener(new PrivacyDialog.PrivacyCallback() {
                    // Confirm hands over to MainActivity, which hides the splash and starts the
                    // page, as its tests check.
                    @Override
                    public void onConfirm() {
                        ((MainActivity) getActivity()).dismissSplash();
                    }

                    // Cancel finishes the activity, and MainActivity's finish also ends the
                    // process.
                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                })
                .show();
    }
}
