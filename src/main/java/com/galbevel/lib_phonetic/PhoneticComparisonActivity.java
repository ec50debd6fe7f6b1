/*
 * Shows two grids of phonetic comparison entries, vowels and consonants, each filled from a JSON
 * asset and opening a detail screen when a cell is tapped. initData reads and parses both asset
 * files on a new thread into vowelEntities and consonantEntities, then posts setupGridAdapters to
 * the main thread through uiHandler. afterViews attaches ItemClickListener instances that index
 * into the same two lists by position. findCachedView memoizes findViewById results in viewCache,
 * which is created on first use.
 */
package com.galbevel.lib_phonetic;

import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity;
import com.galbevel.lib_res.NoScrollGridView;
import com.galbevel.lib_res.widget.CommonTitle;
import com.google.gson.Gson;

import app.base.BaseActivity;
import app.res.R;
import app.res.PhoneticCompareAdapter;
import app.res.ResIds;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@Route(path = "/phonetic/PhoneticComparisonActivity")
public final class PhoneticComparisonActivity extends BaseActivity {

    /**
     * Written by the background thread in initData and null until then; read on the main thread by
     * setupGridAdapters and by ItemClickListener type 0.
     */
    public ArrayList<PhoneticCompareEntity> vowelEntities;
    /**
     * Same lifecycle as vowelEntities; read by ItemClickListener type 1.
     */
    public ArrayList<PhoneticCompareEntity> consonantEntities;
    /**
     * Created with the activity, so it is bound to the looper of the thread that built the
     * activity; initData posts through it to run view work there.
     */
    public Handler uiHandler = new Handler();
    /**
     * Views already looked up, keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Both lists must be non-null here, since checkNotNull throws otherwise; this is why it is
     * only posted after both files have been parsed.
     */
    public static final void setupGridAdapters(PhoneticComparisonActivity activity) {
        NoScrollGridView apc_gv_vowel = (NoScrollGridView) activity.findCachedView(R.id.apc_gv_vowel);
        Intrinsics.checkNotNullExpressionValue(apc_gv_vowel, "apc_gv_vowel");
        ArrayList<PhoneticCompareEntity> vowels = activity.vowelEntities;
        Intrinsics.checkNotNull(vowels);
        apc_gv_vowel.setAdapter(new PhoneticCompareAdapter(vowels));

        NoScrollGridView apc_gv_consonant = (NoScrollGridView) activity.findCachedView(R.id.apc_gv_consonant);
        Intrinsics.checkNotNullExpressionValue(apc_gv_consonant, "apc_gv_consonant");
        ArrayList<PhoneticCompareEntity> consonants = activity.consonantEntities;
        Intrinsics.checkNotNull(consonants);
        apc_gv_consonant.setAdapter(new PhoneticCompareAdapter(consonants));
    }

    /**
     * The vowel grid gets listener type 0 and the consonant grid type 1, each matching the list it
     * indexes into.
     */
    @Override
    public void afterViews() {
        ((CommonTitle) findCachedView(R.id.apc_ct_title)).setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                PhoneticComparisonActivity.this.onBackPressed();
            }

            @Override
            public void onShareClick() {

            }

        });

        ((NoScrollGridView) findCachedView(R.id.apc_gv_vowel)).setOnItemClickListener(new ItemClickListener(0, this));
        ((NoScrollGridView) findCachedView(R.id.apc_gv_consonant)).setOnItemClickListener(new ItemClickListener(1, this));
    }

    @Override
    public void initData() {
        // Asset reading and JSON parsing run on this new thread; the views are touched only in the
        // Runnable posted at the end.
        new Thread(new Runnable() {

            @Override
            public final void run() {
                try {
                    // One type token serves both files, since each holds a JSON array of
                    // PhoneticCompareEntity.
                    Type type = new EntityListTypeToken().getType();
                    InputStream vowelStream = PhoneticComparisonActivity.this.getAssets().open("compare/vowel.json");
                    Intrinsics.checkNotNullExpressionValue(vowelStream, "assets.open(\"compare/vowel.json\")");
                    BufferedReader vowelReader = new BufferedReader(new InputStreamReader(vowelStream));
                    String vowelJson;
                    try {
                        // lineSequence drops line terminators and lines are appended with nothing
                        // between them, so a file with the lines "[" and "{}]" becomes "[{}]".
                        Iterator<String> vowelLines = TextStreamsKt.lineSequence(vowelReader).iterator();
                        StringBuilder sb = new StringBuilder();
                        while (vowelLines.hasNext()) {
                            sb.append(vowelLines.next());
                        }
                        vowelJson = sb.toString();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(vowelReader, th);
                        }
                    }
                    // Normal path: the reader is closed with no pending throwable.
                    CloseableKt.closeFinally(vowelReader, null);
                    Intrinsics.checkNotNullExpressionValue(vowelJson, "BufferedReader(InputStre\u2026.toString()\n            }");
                    PhoneticComparisonActivity.this.vowelEntities = new Gson().fromJson(vowelJson, type);
                    // The consonant file is read only after the vowel file has been fully read,
                    // closed and parsed.
                    InputStream consonantStream = PhoneticComparisonActivity.this.getAssets().open("compare/consonant.json");
                    Intrinsics.checkNotNullExpressionValue(consonantStream, "assets.open(\"compare/consonant.json\")");
                    BufferedReader consonantReader = new BufferedReader(new InputStreamReader(consonantStream));
                    String consonantJson;
                    try {
                        Iterator<String> consonantLines = TextStreamsKt.lineSequence(consonantReader).iterator();
                        StringBuilder sb2 = new StringBuilder();
                        while (consonantLines.hasNext()) {
                            sb2.append(consonantLines.next());
                        }
                        consonantJson = sb2.toString();
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            CloseableKt.closeFinally(consonantReader, th2);
                        }
                    }
                    CloseableKt.closeFinally(consonantReader, null);
                    Intrinsics.checkNotNullExpressionValue(consonantJson, "BufferedReader(InputStre\u2026.toString()\n            }");
                    PhoneticComparisonActivity.this.consonantEntities = new Gson().fromJson(consonantJson, type);
                    // setupGridAdapters sets adapters on views, so it goes through uiHandler
                    // instead of running on this thread.
                    PhoneticComparisonActivity.this.uiHandler.post(new Runnable() {

                        @Override
                        public final void run() {
                            PhoneticComparisonActivity.setupGridAdapters(PhoneticComparisonActivity.this);
                        }
                    });
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable, checked or not, without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }).start();
    }

    @Override
    public void initViews() {
        ((CommonTitle) findCachedView(R.id.apc_ct_title)).setTitleText(getResources().getString(ResIds.public_phonetic_comparison));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phonetic_comparison;
    }

    /**
     * Returns the cached view for id, or looks it up on the activity and stores the result. A
     * lookup that finds nothing stores null, and get returns null for it again, so the next call
     * repeats the lookup.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

}
