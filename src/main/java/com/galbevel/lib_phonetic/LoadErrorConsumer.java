package com.galbevel.lib_phonetic;

import io.reactivex.functions.Consumer;

/**
 * On error, passes null to the matching apply method. That method ignores non-lists, so the
 * adapter keeps its current data and the throwable goes unused.
 */
public final class LoadErrorConsumer<T> implements Consumer {
    public final int type;
    public final Object fragment;

    public LoadErrorConsumer(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                Throwable th = (Throwable) obj;
                PractiseFragment.applyPractiseList((PractiseFragment) this.fragment, null);
                return;
            }
            throw null;
        }
        Throwable th2 = (Throwable) obj;
        PractiseFragment.applyCompareList((PractiseFragment) this.fragment, null);
    }

}
