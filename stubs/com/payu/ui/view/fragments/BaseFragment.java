/* Stand-in for the PayU checkout UI's base fragment (billing SDK, not served): only what the observers call. */
package com.payu.ui.view.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
