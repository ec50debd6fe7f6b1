/*
 * Error callback for the two cache loads in PractiseFragment. Type 0 passes null to
 * applyPractiseList and type 1 passes null to applyExamList; both ignore anything that is not a
 * List, so a failed load leaves the adapter's current list in place.
 */
package com.galbevel.lib_phonetic;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer<Throwable> {
    public final int type;
    public final PractiseFragment fragment;

    public LoadErrorConsumer(int type, PractiseFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable error) {
        if (this.type != 0) {
            if (this.type == 1) {
                PractiseFragment.applyExamList(this.fragment, null);
                return;
            }
            throw null;
        }
        PractiseFragment.applyPractiseList(this.fragment, null);
    }

}
