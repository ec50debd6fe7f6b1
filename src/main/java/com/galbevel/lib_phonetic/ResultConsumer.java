package com.galbevel.lib_phonetic;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Runs on the main thread because of observeOn. Its type must match the CacheLoader type: 0 goes
 * to applyCompareList, 1 to applyPractiseList.
 */
public final class ResultConsumer<T> implements Consumer {
    public final int type;
    public final Object fragment;

    public ResultConsumer(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                Serializable serializable = (Serializable) obj;
                PractiseFragment.applyPractiseList((PractiseFragment) this.fragment, serializable);
                return;
            }
            throw null;
        }
        Serializable serializable2 = (Serializable) obj;
        PractiseFragment.applyCompareList((PractiseFragment) this.fragment, serializable2);
    }

}
