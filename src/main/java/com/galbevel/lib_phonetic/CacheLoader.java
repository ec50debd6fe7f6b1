package com.galbevel.lib_phonetic;

import app.storage.ObjectCache;
import app.util.AppHolder;
import app.common.util.PhoneticUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Type 0 loads the object stored under the practise cache key, and type 1 the one under the exam key. Both
 * keys are built from the fragment's categoryId. The load runs on the io thread.
 */
public final class CacheLoader<T> implements ObservableOnSubscribe<Serializable> {
    public final int type;
    public final Object fragment;

    public CacheLoader(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(ObservableEmitter<Serializable> observableEmitter) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                Intrinsics.checkNotNullParameter(observableEmitter, "it");
                Serializable load = ObjectCache.getInstance().load(PhoneticUtils.examCacheKey(AppHolder.INSTANCE.getContext(), ((PractiseFragment) this.fragment).categoryId));
                // Emits one value and never completes. RxJava 2 rejects a null from load and sends
                // it to the error consumer instead.
                observableEmitter.onNext(load);
                return;
            }
            throw null;
        }
        Intrinsics.checkNotNullParameter(observableEmitter, "it");
        Serializable load2 = ObjectCache.getInstance().load(PhoneticUtils.practiseCacheKey(AppHolder.INSTANCE.getContext(), ((PractiseFragment) this.fragment).categoryId));
        observableEmitter.onNext(load2);
    }

}
