/*
 * Base fragment that inflates the layout a subclass names and then runs setup hooks in a fixed
 * order once the view exists. Subclasses must supply getLayoutId, initViews and initData, while
 * initArguments and releaseViews are optional no-op hooks.
 */
package com.galbevel.lib_common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract int getLayoutId();

    public void initArguments() {
    }

    public abstract void initViews();

    public abstract void initData();

    public void releaseViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root and attachToRoot false, the root element's own layout attributes are
        // not applied here.
        return inflater.inflate(getLayoutId(), null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are handled first, so initViews and initData can already rely on them.
        initArguments();
        initViews();
        initData();
    }
}
