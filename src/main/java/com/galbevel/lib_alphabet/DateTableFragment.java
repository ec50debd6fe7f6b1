/*
 * Builds a fixed vocabulary table of seasons, weekdays, months and ordinal dates, shows it in a
 * two-column grid, and asks a phonetic presenter about its words. initArguments creates a
 * PhoneticPresenter that hands itself back through setPresenter. initData rebuilds items, sends
 * the word titles through that presenter, and installs a fresh layout manager and NumDateAdapter.
 * The PhoneticView callbacks onSuccess and onFailure drive the EmptyView overlay set up in
 * initViews, and onSuccess copies audio URLs into the items. Item type 1 marks a section header
 * and type 0 a word entry.
 */
package com.galbevel.lib_alphabet;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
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
import app.shared.common.util.TextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class DateTableFragment extends BaseFragment implements PhoneticView {

    /**
     * View-id cache for findCachedView; it is cleared when the fragment's view is released so
     * views from an old hierarchy are not handed out.
     */
    public HashMap viewCache;

    /**
     * Set only through setPresenter; while it is null, initData skips the phonetic request.
     */
    public PhoneticRequester presenter;


    /**
     * Loading and error overlay created in initViews; the null checks stop the result callbacks
     * from failing if they run before it exists.
     */
    public EmptyView emptyView;

    /**
     * The table behind the grid. The span lookup and the spacing decoration index it by adapter
     * position, so its order must match what the adapter shows.
     */
    public ArrayList<NumDateItem> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_num_date;
    }

    @Override
    public void setPresenter(PhoneticRequester presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initData() {
        // Clearing first lets the retry path call initData again without doubling the list.
        items.clear();
        // Resulting layout: header at 0, seasons 1-4, header 5, days 6-12, header 13, months
        // 14-25, header 26, dates 27-57, for 58 items in all.
        TextBuilder.addNumDateItem(1, "Seasons 季节", "", "", items);
        TextBuilder.addNumDateItem(0, "spring", "sprɪŋ", "n.春天", items);
        TextBuilder.addNumDateItem(0, "summer", "ˈsʌmə(r)", "n.夏天", items);
        TextBuilder.addNumDateItem(0, "autumn", "ˈɔːtəm", "n.秋天", items);
        TextBuilder.addNumDateItem(0, "winter", "ˈwɪntə(r)", "n.冬天", items);
        TextBuilder.addNumDateItem(1, "Days 星期", "", "", items);
        TextBuilder.addNumDateItem(0, "Monday", "ˈmʌndeɪ", "n.星期一", items);
        TextBuilder.addNumDateItem(0, "Tuesday", "ˈtjuːzdeɪ", "n.星期二", items);
        TextBuilder.addNumDateItem(0, "Wednesday", "wenzdeɪ", "n.星期三", items);
        TextBuilder.addNumDateItem(0, "Thursday", "ˈθɜːzdeɪ", "n.星期四", items);
        TextBuilder.addNumDateItem(0, "Friday", "ˈfraɪdeɪ", "n.星期五", items);
        TextBuilder.addNumDateItem(0, "Saturday", "ˈsætədeɪ", "n.星期六", items);
        TextBuilder.addNumDateItem(0, "Sunday", "ˈsʌndeɪ", "n.星期日", items);
        TextBuilder.addNumDateItem(1, "Months 月份", "", "", items);
        TextBuilder.addNumDateItem(0, "January", "ˈdʒænjuəri", "n.一月", items);
        TextBuilder.addNumDateItem(0, "February", "ˈfebruəri", "n.二月", items);
        TextBuilder.addNumDateItem(0, "March", "mɑːtʃ", "n.三月", items);
        TextBuilder.addNumDateItem(0, "April", "ˈeɪprəl", "n.四月", items);
        TextBuilder.addNumDateItem(0, "May", "meɪ", "n.五月", items);
        TextBuilder.addNumDateItem(0, "June", "dʒuːn", "n.六月", items);
        TextBuilder.addNumDateItem(0, "July", "dʒuˈlaɪ", "n.七月", items);
        TextBuilder.addNumDateItem(0, "August", "ɔːˈɡʌst", "n.八月", items);
        TextBuilder.addNumDateItem(0, "September", "sepˈtembə(r)", "n.九月", items);
        TextBuilder.addNumDateItem(0, "October", "ɒkˈtəʊbə(r)", "n.十月", items);
        TextBuilder.addNumDateItem(0, "November", "nəʊˈvembə(r)", "n.十一月", items);
        TextBuilder.addNumDateItem(0, "December", "dɪˈsembə(r)", "n.十二月", items);
        TextBuilder.addNumDateItem(1, "Dates 日期", "", "", items);
        TextBuilder.addNumDateItem(0, "the first", "ðə fɜːst", "1st", items);
        TextBuilder.addNumDateItem(0, "the second", "ðə 'sek(ə)nd", "2nd", items);
        TextBuilder.addNumDateItem(0, "the third", "ðə θɜːd", "3rd", items);
        TextBuilder.addNumDateItem(0, "the fourth", "ðə fɔːθ", "4th", items);
        TextBuilder.addNumDateItem(0, "the fifth", "ðə fɪfθ", "5th", items);
        TextBuilder.addNumDateItem(0, "the sixth", "ðə sɪksθ", "6th", items);
        TextBuilder.addNumDateItem(0, "the seventh", "ðə ˈsevnθ", "7th", items);
        TextBuilder.addNumDateItem(0, "the eighth", "ðə eɪtθ", "8th", items);
        TextBuilder.addNumDateItem(0, "the ninth", "ðə naɪnθ", "9th", items);
        TextBuilder.addNumDateItem(0, "the tenth", "ðə tenθ", "10th", items);
        TextBuilder.addNumDateItem(0, "the eleventh", "ðə ɪˈlevnθ", "11th", items);
        TextBuilder.addNumDateItem(0, "the twelfth", "ðə twelfθ", "12th", items);
        TextBuilder.addNumDateItem(0, "the thirteenth", "ðə ˌθɜːˈtiːnθ", "13th", items);
        TextBuilder.addNumDateItem(0, "the fourteenth", "ðə ˌfɔːˈtiːnθ", "14th", items);
        TextBuilder.addNumDateItem(0, "the fifteenth", "ðə ˌfɪfˈtiːnθ", "15th", items);
        TextBuilder.addNumDateItem(0, "the sixteenth", "ðə ˌsɪksˈtiːnθ", "16th", items);
        TextBuilder.addNumDateItem(0, "the seventeenth", "ðə ˌsevnˈtiːnθ", "17th", items);
        TextBuilder.addNumDateItem(0, "the eighteenth", "ðə ˌeɪˈtiːnθ", "18th", items);
        TextBuilder.addNumDateItem(0, "the nineteenth", "ðə ˌnaɪnˈtiːnθ", "19th", items);
        TextBuilder.addNumDateItem(0, "the twentieth", "ðə ˈtwentiəθ", "20th", items);
        TextBuilder.addNumDateItem(0, "the twenty-first", "ðə ˈtwenti fɜːst", "21st", items);
        TextBuilder.addNumDateItem(0, "the twenty-second", "ðə ˈtwenti 'sek(ə)nd", "22nd", items);
        TextBuilder.addNumDateItem(0, "the twenty-third", "ðə ˈtwenti θɜːd", "23rd", items);
        TextBuilder.addNumDateItem(0, "the twenty-fourth", "ðə ˈtwenti fɔːθ", "24th", items);
        TextBuilder.addNumDateItem(0, "the twenty-fifth", "ðə ˈtwenti fɪfθ", "25th", items);
        TextBuilder.addNumDateItem(0, "the twenty-sixth", "ðə ˈtwenti sɪksθ", "26th", items);
        TextBuilder.addNumDateItem(0, "the twenty-seventh", "ðə ˈtwenti ˈsevnθ", "27th", items);
        TextBuilder.addNumDateItem(0, "the twenty-eighth", "ðə ˈtwenti eɪtθ", "28th", items);
        TextBuilder.addNumDateItem(0, "the twenty-ninth", "ðə ˈtwenti naɪnθ", "29th", items);
        TextBuilder.addNumDateItem(0, "the thirtieth", "ðə ˈθɜːtiəθ", "30th", items);
        items.add(new NumDateItem(0, "the thirty-first", "ðə ˈθɜːti fɜːst", "31st"));
        // Collects only the 54 word titles (4 + 7 + 12 + 31) and skips the four headers; these are
        // the words sent with the request.
        ArrayList<String> titles = new ArrayList<>();
        for (NumDateItem item : items) {
            if (item.getType() == 0) {
                titles.add(item.title);
            }
        }

        // Without a presenter the table is still built and shown, but no request is sent.
        if (presenter != null) {
            presenter.requestPhonetics(titles);
        }
        // A new layout manager and adapter are installed on every call, so a retry replaces the
        // previous ones.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Section headers and the longer date entries take the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span both columns. From index 39, which is "the thirteenth", every date
                // entry does as well, so the seasons, days, months and the first twelve dates sit
                // two per row.
                return DateTableFragment.this.items.get(position).getType() == 1 ? 2 : position >= 39 ? 2 : 1;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.fnd_recycler);
        recyclerView.setLayoutManager(layoutManager);
        ((RecyclerView) findCachedView(R.id.fnd_recycler)).setAdapter(new NumDateAdapter(this.items));
    }

    @Override
    public void initArguments() {
        // The presenter reaches this fragment through its own view field. That call lands in
        // setPresenter, which stores it in presenter.
        PhoneticPresenter phoneticPresenter = new PhoneticPresenter(this);
        phoneticPresenter.view.setPresenter(phoneticPresenter);
    }

    @Override
    public void initViews() {
        ((RecyclerView) findCachedView(R.id.fnd_recycler)).addItemDecoration(new DateSpacingDecoration());
        emptyView = new EmptyView(getActivity());
        // On retry the empty view goes back to loading and initData runs again, which issues a new
        // phonetic request.
        emptyView.setEmptyViewClickListener(clickedView -> {
            EmptyView current = DateTableFragment.this.emptyView;
            if (current != null) {
                current.setState(EmptyView.STATE_LOADING);
            }
            DateTableFragment.this.initData();
        });
        // The overlay starts in the loading state until onSuccess or onFailure changes it.
        if (emptyView != null) {
            emptyView.setState(EmptyView.STATE_LOADING);
        }
        if (emptyView != null) {
            emptyView.attachTo((FrameLayout) findCachedView(R.id.root));
        }
    }

    @Override
    public void onSuccess(BaseResponse<? extends List<WordUrlBean>> result) {
        // A null or empty data list is handled like a failure and shows the network-error state.
        if (result.getData() == null || result.getData().size() <= 0) {
            if (emptyView != null) {
                emptyView.setState(EmptyView.STATE_NETWORK_ERROR);
            }
            return;
        }
        if (emptyView != null) {
            emptyView.setState(EmptyView.STATE_HIDE);
        }
        // Maps each word to its audio URL. Beans missing either value are skipped, and if a word
        // appears twice the later URL wins.
        HashMap<String, String> audioUrls = new HashMap<>();
        for (WordUrlBean wordUrlBean : result.getData()) {
            if (!(wordUrlBean.getWord() == null || wordUrlBean.getEn_audio_url() == null)) {
                String word = wordUrlBean.getWord();
                Objects.requireNonNull(word);
                String audioUrl = wordUrlBean.getEn_audio_url();
                Objects.requireNonNull(audioUrl);
                audioUrls.put(word, audioUrl);
            }
        }
        // Each word entry's alias is overwritten by exact title match: an entry titled "March"
        // takes the URL of the bean whose word is "March". A title with no match gets null, and
        // headers are left untouched.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getType() == 0) {
                items.get(i).alias = audioUrls.get(items.get(i).title);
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

    @Override
    public void releaseViews() {
        // Drops views of the released hierarchy so the next lookup searches the current view.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache the same way as releaseViews, so either path leaves no destroyed view
        // behind.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Searches the fragment's root view. When getView() is null it returns null and caches
     * nothing, so a later call made once the view exists still finds the view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Adds space above section headers and below the last entry of the list.
     */
    public final class DateSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // super sets every side of outRect to 0, so any side not set below stays 0. Word
            // entries get no top offset and are spaced by the 8dp bottom of the row above.
            super.getItemOffsets(outRect, view, parent, state);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // The first item, the Seasons header, gets 16dp on top; the other headers at 5, 13 and
            // 26 get 8dp.
            if (childAdapterPosition == 0) {
                FragmentActivity activity = DateTableFragment.this.getActivity();
                // getActivity() is null once the fragment is detached, and requireNonNull then
                // throws NullPointerException.
                Objects.requireNonNull(activity);
                outRect.top = DimensionUtils.dpToPx(activity, 16.0f);
            } else if (DateTableFragment.this.items.get(childAdapterPosition).getType() == 1) {
                FragmentActivity activity = DateTableFragment.this.getActivity();
                Objects.requireNonNull(activity);
                outRect.top = DimensionUtils.dpToPx(activity, 8.0f);
            }
            // Only the last item, index 57 in the list built above, gets 24dp below; every other
            // item gets 8dp.
            if (childAdapterPosition == DateTableFragment.this.items.size() - 1) {
                FragmentActivity activity = DateTableFragment.this.getActivity();
                Objects.requireNonNull(activity);
                outRect.bottom = DimensionUtils.dpToPx(activity, 24.0f);
            } else {
                FragmentActivity activity = DateTableFragment.this.getActivity();
                Objects.requireNonNull(activity);
                outRect.bottom = DimensionUtils.dpToPx(activity, 8.0f);
            }
            FragmentActivity activity = DateTableFragment.this.getActivity();
            Objects.requireNonNull(activity);
            // 4dp on each side gives 8dp between paired cells and 4dp at the outer edges.
            outRect.left = DimensionUtils.dpToPx(activity, 4.0f);
            activity = DateTableFragment.this.getActivity();
            Objects.requireNonNull(activity);
            outRect.right = DimensionUtils.dpToPx(activity, 4.0f);
        }
    }
}
