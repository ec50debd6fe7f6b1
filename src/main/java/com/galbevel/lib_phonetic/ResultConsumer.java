package com.galbevel.lib_phonetic;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Runs on the main thread because of observeOn. Its type must match the CacheLoader type: 0 goes
 * to applyPractiseList, 1 to applyExamList.
 */
public final class ResultConsumer implements Consumer<Serializable> {
    public final int type;
    public final PractiseFragment fragment;

    public ResultConsumer(int type, PractiseFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Serializable result) {
        if (this.type != 0) {
            if (this.type == 1) {
                PractiseFragment.applyExamList(this.fragment, result);
                return;
            }
            throw null;
        }
        PractiseFragment.applyPractiseList(this.fragment, result);
    }

}
