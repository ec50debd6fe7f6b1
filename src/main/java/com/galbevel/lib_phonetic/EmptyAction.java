/*
 * Completion callback for the two cache loads in PractiseFragment: FIRST goes with the type 0 load
 * and SECOND with the type 1 load.
 */
package com.galbevel.lib_phonetic;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {
    public static final EmptyAction FIRST = new EmptyAction(0);
    public static final EmptyAction SECOND = new EmptyAction(1);
    public final int type;

    public EmptyAction(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        // Types 0 and 1 both do nothing on completion.
        if (this.type != 0) {
            if (this.type == 1) {
                return;
            }
            throw null;
        }
    }

}
