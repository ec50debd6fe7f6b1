/*
 * Shows a two-column grid of English number words with phonetics and Chinese meanings, grouped
 * under full-width section rows, and fetches an audio URL for each word. initArguments creates a
 * PhoneticPresenter for this fragment and passes it to setPresenter. initData rebuilds words, asks
 * the presenter for the type-0 titles and installs the grid. The results come back through
 * onSuccess or onFailure, which set the EmptyView state and copy the URLs into each item's alias.
 * initViews adds the spacing decoration and attaches the EmptyView in its loading state, and a tap
 * on that view reruns initData.
 */
package com.galbevel.lib_alphabet;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.lib_common.BaseFragment;
import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;
import com.galbevel.lib_res.EmptyView;

import app.alphabet.NumDateAdapter;
import app.alphabet.PhoneticPresenter;
import app.alphabet.PhoneticRequester;
import app.alphabet.PhoneticView;
import app.model.NumDateItem;
import app.util.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NumTableFragment extends BaseFragment implements PhoneticView {
    /**
     * Stays null until setPresenter runs, and while it is null initData builds the grid without
     * sending a request.
     */
    public PhoneticRequester  presenter;
    /*================================================================*
     * Variables                                                      *
     *================================================================*/
    /** The view caches. */
    public HashMap  viewCache;

    public EmptyView  emptyView;

    /**
     * Holds the rows in adapter order: type 1 is a section row that spans both columns, and type 0
     * is a word. The same list instance is shared by the adapter, the span lookup and the
     * decoration.
     */
    public ArrayList<NumDateItem> words = new ArrayList<>();

    @Override
    public void setPresenter(PhoneticRequester presenter) {
        this.presenter = presenter;
    }

    /*================================================================*
     * View initialization                                            *
     *================================================================*/

    @Override public int getLayoutId() {
        return R.layout.fragment_num_date;
    }
    @Override public void initData() {
        // Rebuilt from scratch on every reload.
        words.clear();
        // The first argument is the row type that getType later returns. The list ends up with 35
        // rows: 4 section rows and 31 words.
        words.add(new NumDateItem(1, "1～10", "", ""));
        words.add(new NumDateItem(0, "one", "wʌn", "num.一"));
        words.add(new NumDateItem(0, "two", "tuː", "num.二"));
        words.add(new NumDateItem(0, "three", "θri\u02D0", "num.三"));
        words.add(new NumDateItem(0, "four", "fɔ\u02D0(r)", "num.四"));
        words.add(new NumDateItem(0, "five", "faɪv", "num.五"));
        words.add(new NumDateItem(0, "six", "sɪks", "num.六"));
        words.add(new NumDateItem(0, "seven", "\u02C8sevn", "num.七"));
        words.add(new NumDateItem(0, "eight", "eɪt", "num.八"));
        words.add(new NumDateItem(0, "nine", "naɪn", "num.九"));
        words.add(new NumDateItem(0, "ten", "tɛn", "num.十"));
        words.add(new NumDateItem(1, "11～19", "", ""));
        words.add(new NumDateItem(0, "eleven", "ɪ\u02C8levn", "num.十一"));
        words.add(new NumDateItem(0, "twelve", "twelv", "num.十二"));
        words.add(new NumDateItem(0, "thirteen", "\u02CCθɜ\u02D0\u02C8ti\u02D0n", "num.十三"));
        words.add(new NumDateItem(0, "fourteen", "\u02CCfɔ\u02D0\u02C8ti\u02D0n", "num.十四"));
        words.add(new NumDateItem(0, "fifteen", "\u02CCfɪf\u02C8ti\u02D0n", "num.十五"));
        words.add(new NumDateItem(0, "sixteen", "\u02CCsɪks\u02C8ti\u02D0n", "num.十六"));
        words.add(new NumDateItem(0, "seventeen", "\u02CCsevn\u02C8ti\u02D0n", "num.十七"));
        words.add(new NumDateItem(0, "eighteen", "\u02CCeɪ\u02C8ti\u02D0n", "num.十八"));
        words.add(new NumDateItem(0, "nineteen", "\u02CCnaɪn\u02C8ti\u02D0n", "num.十九"));
        words.add(new NumDateItem(1, "20～90", "", ""));
        words.add(new NumDateItem(0, "twenty", "\u02C8twenti", "num.二十"));
        words.add(new NumDateItem(0, "thirty", "\u02C8θɜ\u02D0ti", "num.三十"));
        words.add(new NumDateItem(0, "forty", "\u02C8fɔ\u02D0ti", "num.四十"));
        words.add(new NumDateItem(0, "fifty", "\u02C8fɪfti", "num.五十"));
        words.add(new NumDateItem(0, "sixty", "\u02C8sɪksti", "num.六十"));
        words.add(new NumDateItem(0, "seventy", "\u02C8sevnti", "num.七十"));
        words.add(new NumDateItem(0, "eighty", "\u02C8eɪti", "num.八十"));
        words.add(new NumDateItem(0, "ninety", "\u02C8naɪnti", "num.九十"));
        words.add(new NumDateItem(1, "100以上", "", ""));
        words.add(new NumDateItem(0, "a hundred", "ə \u02C8hʌndrəd", "num.一百"));
        words.add(new NumDateItem(0, "a thousand", "ə \u02C8θaʊznd", "num.一千"));
        words.add(new NumDateItem(0, "a million", "ə \u02C8mɪljən", "num.一百万"));
        words.add(new NumDateItem(0, "a billion", "ə \u02C8bɪljən", "num.十亿"));
        // Only the 31 type-0 titles are sent, so the section labels are never looked up.
        ArrayList<String> titles = new ArrayList<>();
        for (NumDateItem word : words) {
            if (word.getType() == 0) {
                titles.add(word.title);
            }
        }

        if (presenter != null) {
            presenter.requestPhonetics(titles);
        }

        // Section rows take both spans and words take one. For example, "1～10" at position 0 fills
        // a row, then "one" and "two" share the next row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(words.get(position).getType() ==1){
                    return 2;
                }
                return 1;
            }
        });

        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.fnd_recycler);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Because the adapter gets the same list, the aliases written in onSuccess land on the
        // items it displays.
        recyclerView.setAdapter(new NumDateAdapter(words));
    }

    /** Binds a new presenter to its view. */
    @Override
    public void initArguments() {
        // setPresenter is called on the presenter's view with the presenter itself, which stores
        // it in presenter before initData needs it.
        PhoneticPresenter phoneticPresenter = new PhoneticPresenter(this);
        phoneticPresenter.view.setPresenter(phoneticPresenter);
    }

    @Override public void initViews() {
        ((RecyclerView)findCachedView(R.id.fnd_recycler)).addItemDecoration(new SpacingDecoration());

        // The panel stays in the loading state until onSuccess hides it or a response sets the
        // network-error state.
        emptyView = new EmptyView(getActivity());
        if (emptyView != null) {
            emptyView.setEmptyViewClickListener(new EmptyView.OnEmptyViewClickListener() {
                @Override
                public final void onEmptyViewClick(View reloadView) {
                    if (emptyView != null) {
                        // A tap switches back to loading, then initData clears and refills words
                        // and sends the request again.
                        emptyView.setState(EmptyView.STATE_LOADING);
                    }
                    initData();
                }
            });
        }
        if (emptyView != null) {
            emptyView.setState(EmptyView.STATE_LOADING);
        }
        if (emptyView != null) {
            emptyView.attachTo((FrameLayout) findCachedView(R.id.root));
        }
    }

    /*================================================================*
     * Overridden methods                                             *
     *================================================================*/

    @Override
    public void releaseViews() {
        // Clearing the cache stops views from an earlier view hierarchy being returned after the
        // fragment's view is created again.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    /*================================================================*
     * Inner classes                                                  *
     *================================================================*/

    /**
     * The RecyclerView spacing decoration.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if(position == 0){
                outRect.top = DimensionUtils.dpToPx(getActivity(), 16.0F);
            }else if(words.get(position).getType()==1){
                outRect.top = DimensionUtils.dpToPx(getActivity(), 8.0F);
            }
            if(position==(words.size()-1)||position==(words.size()-2)){
                outRect.bottom = DimensionUtils.dpToPx(getActivity(), 24.0F);
            }else{
                outRect.bottom = DimensionUtils.dpToPx(getActivity(), 8.0F);
            }
            outRect.left = DimensionUtils.dpToPx(getActivity(), 4.0F);
            outRect.right = DimensionUtils.dpToPx(getActivity(), 4.0F);
        }
    }
    /*================================================================*
     * Common methods                                                 *
     *================================================================*/

    /**
     * Finds a view in this fragment's view by its id, caching the result.
     *
     * @param id the id
     * @return the view, if found, or null if not found or the fragment has no view
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View parent = getView();
            // Returning before the put leaves nothing cached, so a later call made once the view
            // exists can still find it.
            if(parent==null)return null;
            view = parent.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onSuccess(BaseResponse<? extends List<WordUrlBean>> result) {
        // Null or empty data is handled like a failure and shows the network-error state.
        if(result.getData()!=null && result.getData().size()>0){
            if (emptyView != null) {
                emptyView.setState(EmptyView.STATE_HIDE);
            }
            // Keyed by word text, so if a word appears twice in the response, the later entry's
            // URL wins.
            HashMap<String , String> audioUrls = new HashMap<>();
            for (WordUrlBean wordUrlBean : result.getData()) {
                // Entries missing either the word or the audio URL are skipped.
                if(wordUrlBean.getWord()!=null&&wordUrlBean.getEn_audio_url()!=null ){
                    audioUrls.put(wordUrlBean.getWord(),wordUrlBean.getEn_audio_url() );
                }
            }
            // Section rows are left untouched, and a word with no matching response entry gets a
            // null alias.
            for (int i = 0, size = words.size(); i < size; i++) {
                if (words.get(i).getType() == 0) {
                    words.get(i).alias = audioUrls.get(words.get(i).title);
                }
            }
        }else{
            if (emptyView != null) {
                emptyView.setState(EmptyView.STATE_NETWORK_ERROR);
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failed request shows the network-error panel, whose refresh requests again.
        if (emptyView != null) {
            emptyView.setState(EmptyView.STATE_NETWORK_ERROR);
        }
    }
}
