/*
 * Shows the alphabet screen: a titled page with a two-column grid whose cells come from
 * AlphabetAdapter. initViews sets up the title bar, the grid layout manager and the spacing
 * decoration, and initData attaches the adapter. Every view lookup goes through findCachedView,
 * which keeps each view by id in viewCache.
 */
package com.galbevel.lib_alphabet;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_res.widget.CommonTitle;

import app.alphabet.AlphabetAdapter;
import app.base.BaseActivity;
import app.util.DimensionUtils;

import java.util.HashMap;

@Route(path = "/alphabet/AlphabetActivity")
public final class AlphabetActivity extends BaseActivity {


    /**
     * Maps view ids to views for findCachedView; it stays null until the first lookup creates it.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alphabet;
    }

    @Override
    public void initData() {
        ((RecyclerView) findCachedView(R.id.aa_recycler)).setAdapter(new AlphabetAdapter());
    }

    @Override
    public void initViews() {
        ((CommonTitle) findCachedView(R.id.aa_title)).setTitleText("字母表");
        ((CommonTitle) findCachedView(R.id.aa_title)).setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                AlphabetActivity.this.onBackPressed();
            }

            @Override
            public void onShareClick() {

            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.aa_recycler);
        recyclerView.setLayoutManager(
                new GridLayoutManager(this, 2)
        );
        ((RecyclerView) findCachedView(R.id.aa_recycler)).addItemDecoration(
                new AlphabetSpacingDecoration()
        );
    }

    /**
     * Calls findViewById only on a cache miss. A lookup that yields null is stored as null, so the
     * next call for that id misses and searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Adds extra space above the first row and below the last row of the two-column grid.
     */
    public final class AlphabetSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // With two columns, adapter positions 0 and 1 form the first row, which gets 14dp
            // above it instead of 4dp.
            if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                outRect.top = DimensionUtils.dpToPx(AlphabetActivity.this, 14.0f);
            } else {
                outRect.top = DimensionUtils.dpToPx(AlphabetActivity.this, 4.0f);
            }
            // Positions 24 and 25 are the last row only when the adapter holds 26 items; they get
            // 16dp below, and every other cell gets 4dp.
            if (childAdapterPosition == 24 || childAdapterPosition == 25) {
                outRect.bottom = DimensionUtils.dpToPx(AlphabetActivity.this, 16.0f);
            } else {
                outRect.bottom = DimensionUtils.dpToPx(AlphabetActivity.this, 4.0f);
            }
            // 4dp on both sides gives 8dp between the columns and 4dp at each outer edge, so
            // position 2 ends up with 4dp on every side.
            outRect.left = DimensionUtils.dpToPx(AlphabetActivity.this, 4.0f);
            outRect.right = DimensionUtils.dpToPx(AlphabetActivity.this, 4.0f);
        }
    }
}
