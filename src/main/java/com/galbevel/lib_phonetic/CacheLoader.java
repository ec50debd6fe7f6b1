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
public final class CacheLoader implements ObservableOnSubscribe<Serializable> {
    public final int type;
    public final PractiseFragment fragment;

    public CacheLoader(int type, PractiseFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(ObservableEmitter<Serializable> emitter) {
        if (this.type != 0) {
            if (this.type == 1) {
                Intrinsics.checkNotNullParameter(emitter, "it");
                // Emits one value and never completes. RxJava 2 rejects a null from load and sends
                // it to the error consumer instead.
                emitter.onNext(ObjectCache.getInstance().load(PhoneticUtils.examCacheKey(AppHolder.getContext(), this.fragment.categoryId)));
                return;
            }
            throw null;
        }
        Intrinsics.checkNotNullParameter(emitter, "it");
        emitter.onNext(ObjectCache.getInstance().load(PhoneticUtils.practiseCacheKey(AppHolder.getContext(), this.fragment.categoryId)));
    }

}
