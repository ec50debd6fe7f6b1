/*
 * Opens the comparison detail screen through ARouter for a tapped grid cell, passing the entity at
 * the tapped position under the "compare" key. Type 0 reads the activity's vowelEntities and type
 * 1 its consonantEntities, so the type must match the grid it is attached to in afterViews.
 */
package com.galbevel.lib_phonetic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity;

import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final PhoneticComparisonActivity activity;

    public ItemClickListener(int type, PhoneticComparisonActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.type != 0) {
            if (this.type == 1) {
                Bundle bundle = new Bundle();
                ArrayList<PhoneticCompareEntity> entities = this.activity.consonantEntities;
                // A null list puts null under "compare". A non-null list must hold the position,
                // or get throws; the grid only shows cells after setupGridAdapters has set
                // adapters over these same lists.
                bundle.putSerializable("compare", entities != null ? entities.get(position) : null);
                ARouter.getInstance().build("/phonetic/PhoneticCompareDetailActivity").with(bundle).navigation();
                return;
            }
            throw null;
        }
        Bundle bundle = new Bundle();
        ArrayList<PhoneticCompareEntity> entities = this.activity.vowelEntities;
        bundle.putSerializable("compare", entities != null ? entities.get(position) : null);
        ARouter.getInstance().build("/phonetic/PhoneticCompareDetailActivity").with(bundle).navigation();
    }

}
