package com.galbevel.lib_home

import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.galbevel.lib_res.NoScrollGridView
import app.home.PhoneticMenuAdapter
import app.home.ResourceIds

class HomeActivity {

    /**
     * Holds no state, so this one object can serve every dialog that needs a dismiss listener but
     * has nothing to do on dismiss.
     */
    object EmptyDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // no-op
        }
    }

    /**
     * One instance is attached per grid with a fixed index, which picks both the grid to play
     * through and the offset added to the clicked position.
     */
    class MenuItemClickListener(
        private val index: Int,
        private val activity: HomeActivity
    ) : AdapterView.OnItemClickListener {

        /**
         * Position is the cell within this one grid. In any mode other than 0, every list read
         * with !! must already be loaded, or the click throws NullPointerException before anything
         * opens.
         */
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Index names the grid this listener was built for, not the clicked cell. 0 to 9 are
            // mm_gv_double2 and the consonant grids, and 10 to 13 are the single, middle, back and
            // double vowel grids. Any other index throws NullPointerException on the first click,
            // so callers must pass 0 to 13.
            when (index) {
                0 -> {
                    // Mode 0 only plays the clicked cell through that grid's own adapter, and any
                    // other mode opens the detail view instead. The grid's adapter must be a
                    // PhoneticMenuAdapter, or the cast throws.
                    if (activity.getMode2() == 0) {
                        // The grid id has to match the index. Playing through another grid's
                        // adapter would sound the cell at the same position in the wrong group.
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_double2)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // Detail opens by a flat index over all groups in a fixed order:
                        // singleVowels, middleVowels, backVowels, doubleVowels, doubleVowels2,
                        // then consonants through consonants8. Grid 0 maps to the slot after
                        // doubleVowels, so the four vowel groups before it are skipped. For
                        // example, with group sizes 7, 5, 5 and 8, position 2 here opens entry 7 +
                        // 5 + 5 + 8 + 2 = 27.
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                position
                        )
                    }
                }
                1 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // Each branch adds one more group than the one before it. Adding or
                        // reordering a group means changing every sum together, or clicks open the
                        // wrong entry.
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                position
                        )
                    }
                }
                2 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant2)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                position
                        )
                    }
                }
                3 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant3)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                position
                        )
                    }
                }
                4 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant4)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                activity.consonants3!!.size +
                                position
                        )
                    }
                }
                5 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant5)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                activity.consonants3!!.size +
                                activity.consonants4!!.size +
                                position
                        )
                    }
                }
                6 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant6)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                activity.consonants3!!.size +
                                activity.consonants4!!.size +
                                activity.consonants5!!.size +
                                position
                        )
                    }
                }
                7 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant7)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                activity.consonants3!!.size +
                                activity.consonants4!!.size +
                                activity.consonants5!!.size +
                                activity.consonants6!!.size +
                                position
                        )
                    }
                }
                8 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant8)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                activity.consonants3!!.size +
                                activity.consonants4!!.size +
                                activity.consonants5!!.size +
                                activity.consonants6!!.size +
                                activity.consonants7!!.size +
                                position
                        )
                    }
                }
                9 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_consonant9)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // This is the longest offset. Every group through consonants8 is skipped
                        // before the clicked position is added.
                        activity.openPhoneticDetail(
                            activity.singleVowels!!.size +
                                activity.middleVowels!!.size +
                                activity.backVowels!!.size +
                                activity.doubleVowels!!.size +
                                activity.doubleVowels2!!.size +
                                activity.consonants!!.size +
                                activity.consonants2!!.size +
                                activity.consonants3!!.size +
                                activity.consonants4!!.size +
                                activity.consonants5!!.size +
                                activity.consonants6!!.size +
                                activity.consonants7!!.size +
                                activity.consonants8!!.size +
                                position
                        )
                    }
                }
                10 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_single)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // Single vowels come first in the flat order, so their position is used
                        // with no offset.
                        activity.openPhoneticDetail(position)
                    }
                }
                11 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_single_middle)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // Middle vowels follow single vowels, so position 0 here is entry
                        // singleVowels.size.
                        activity.openPhoneticDetail(activity.singleVowels!!.size + position)
                    }
                }
                12 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_single_back)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // Back vowels follow single and middle vowels in the flat order.
                        activity.openPhoneticDetail(activity.singleVowels!!.size + activity.middleVowels!!.size + position)
                    }
                }
                13 -> {
                    if (activity.getMode2() == 0) {
                        activity.findViewById<NoScrollGridView>(ResourceIds.mm_gv_double)
                            .adapter
                            .let { it as PhoneticMenuAdapter }
                            .onItemPlayClicked(position)
                    } else {
                        // Double vowels follow the three single-vowel groups, so position 0 here
                        // maps to singleVowels + middleVowels + backVowels.
                        activity.openPhoneticDetail(activity.singleVowels!!.size + activity.middleVowels!!.size + activity.backVowels!!.size + position)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}
