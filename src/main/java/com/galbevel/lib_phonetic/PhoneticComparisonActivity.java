package com.galbevel.lib_phonetic;

import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity;
import com.galbevel.lib_res.NoScrollGridView;
import com.galbevel.lib_res.widget.CommonTitle;
import com.google.gson.Gson;

import app.base.BaseActivity;
import app.res.LayoutIds;
import app.res.PhoneticCompareAdapter;
import app.res.ResIds;
import app.res.ViewIds;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Registered under this path so other screens open it through ARouter by path instead of referring
 * to the class.
 */
@Route(path = "/phonetic/PhoneticComparisonActivity")
public final class PhoneticComparisonActivity extends BaseActivity {

    /**
     * Both lists stay null until the background load in initData assigns them. Adapter setup and
     * item clicks read them only after that.
     */
    public ArrayList<PhoneticCompareEntity> vowelEntities;
    public ArrayList<PhoneticCompareEntity> consonantEntities;
    /**
     * The Handler is built while the activity is constructed, on the UI thread. Runnables posted
     * to it therefore run on the UI thread.
     */
    public Handler uiHandler = new Handler();
    /**
     * Views already looked up, keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Must run on the UI thread after both lists are assigned. If either list is still null, the
     * null check throws.
     */
    public static final void setupGridAdapters(PhoneticComparisonActivity activity) {
        NoScrollGridView apc_gv_vowel = (NoScrollGridView) activity.findCachedView(ViewIds.apc_gv_vowel);
        Intrinsics.checkNotNullExpressionValue(apc_gv_vowel, "apc_gv_vowel");
        ArrayList<PhoneticCompareEntity> arrayList = activity.vowelEntities;
        Intrinsics.checkNotNull(arrayList);
        apc_gv_vowel.setAdapter(new PhoneticCompareAdapter(arrayList));

        NoScrollGridView apc_gv_consonant = (NoScrollGridView) activity.findCachedView(ViewIds.apc_gv_consonant);
        Intrinsics.checkNotNullExpressionValue(apc_gv_consonant, "apc_gv_consonant");
        ArrayList<PhoneticCompareEntity> arrayList1 = activity.consonantEntities;
        Intrinsics.checkNotNull(arrayList1);
        apc_gv_consonant.setAdapter(new PhoneticCompareAdapter(arrayList1));
    }

    /**
     * The first argument to ItemClickListener chooses the list it reads: 0 for vowels, 1 for
     * consonants.
     */
    @Override
    public void afterViews() {
        ((CommonTitle) findCachedView(ViewIds.apc_ct_title)).setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                PhoneticComparisonActivity.this.onBackPressed();
            }

            @Override
            public void onShareClick() {

            }

        });

        ((NoScrollGridView) findCachedView(ViewIds.apc_gv_vowel)).setOnItemClickListener(new ItemClickListener(0, this));
        ((NoScrollGridView) findCachedView(ViewIds.apc_gv_consonant)).setOnItemClickListener(new ItemClickListener(1, this));
    }

    @Override
    public void initData() {
        // Asset reading and JSON parsing run on a plain worker thread. Only the adapter setup is
        // posted back to the UI thread.
        new Thread(new Runnable() {

            @Override
            public final void run() {
                try {
                    // One type token serves both files, since each holds a list of
                    // PhoneticCompareEntity.
                    Type type = new EntityListTypeToken().getType();
                    InputStream open = PhoneticComparisonActivity.this.getAssets().open("compare/vowel.json");
                    Intrinsics.checkNotNullExpressionValue(open, "assets.open(\"compare/vowel.json\")");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
                    String string;
                    try {
                        Sequence<String> readLineSequence = TextStreamsKt.lineSequence(bufferedReader);
                        Iterator<String> iterator = readLineSequence.iterator();
                        StringBuilder sb = new StringBuilder();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            sb.append(next);
                        }
                        // Lines are appended with no separator, so line breaks are dropped from
                        // the text handed to Gson.
                        string = sb.toString();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(bufferedReader, th);
                        }
                    }
                    CloseableKt.closeFinally((Closeable) bufferedReader, (Throwable) null);
                    Intrinsics.checkNotNullExpressionValue(string, "BufferedReader(InputStre\u2026.toString()\n            }");
                    // Gson returns null for empty input. In that case the later null check in
                    // setupGridAdapters throws on the UI thread.
                    PhoneticComparisonActivity.this.vowelEntities = (ArrayList) new Gson().fromJson(string, type);
                    InputStream open2 = PhoneticComparisonActivity.this.getAssets().open("compare/consonant.json");
                    Intrinsics.checkNotNullExpressionValue(open2, "assets.open(\"compare/consonant.json\")");
                    BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(open2));
                    String string2;
                    try {
                        Sequence<String> readLineSequence2 = TextStreamsKt.lineSequence(bufferedReader2);
                        Iterator<String> iterator2 = readLineSequence2.iterator();
                        StringBuilder sb2 = new StringBuilder();
                        while (iterator2.hasNext()) {
                            String next2 = iterator2.next();
                            sb2.append(next2);
                        }
                        string2 = sb2.toString();
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            CloseableKt.closeFinally(bufferedReader2, th2);
                        }
                    }
                    CloseableKt.closeFinally((Closeable) bufferedReader2, (Throwable) null);
                    Intrinsics.checkNotNullExpressionValue(string2, "BufferedReader(InputStre\u2026.toString()\n            }");
                    PhoneticComparisonActivity.this.consonantEntities = (ArrayList) new Gson().fromJson(string2, type);
                    // Posted only after both lists are assigned, so the adapters never see one
                    // list loaded and the other not.
                    PhoneticComparisonActivity.this.uiHandler.post(new Runnable() {

                        @Override
                        public final void run() {
                            PhoneticComparisonActivity.setupGridAdapters(PhoneticComparisonActivity.this);
                        }
                    });
                } catch (Throwable thrown) {
                    // Any read or parse failure is rethrown unchecked and ends the worker thread,
                    // so no adapter is ever set.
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
        ((CommonTitle) findCachedView(ViewIds.apc_ct_title)).setTitleText(getResources().getString(ResIds.public_phonetic_comparison));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_phonetic_comparison;
    }

    /**
     * Lookups are cached by id. A null result is stored but counts as a miss, so the next call
     * searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

}
