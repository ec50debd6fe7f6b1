/*
 * Shows a titled single-column list of English-knowledge topics, each a Chinese label paired with
 * an image URL. initData fills knowledgeList through TextBuilder.addKnowledgeBean and binds it to
 * a KnowledgeAdapter under a LinearLayoutManager. initViews sets the title text and the back
 * handling. Views are fetched through findCachedView, which keeps them by id in viewCache.
 */
package com.galbevel.lib_alphabet;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_net.entity.knowledge.EnKnowledgeBean;
import com.galbevel.lib_res.widget.CommonTitle;

import app.alphabet.KnowledgeAdapter;
import app.base.BaseActivity;
import app.shared.common.util.TextBuilder;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/alphabet/EnKnowledgeActivity")
public final class EnKnowledgeActivity extends BaseActivity {


    /**
     * Backing list for the adapter. initData appends to it without clearing first, so one call
     * leaves it with 12 entries.
     */
    public ArrayList<EnKnowledgeBean> knowledgeList = new ArrayList<>();

    /**
     * Maps view ids to views for findCachedView; it stays null until the first lookup creates it.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_en_knowledge;
    }

    @Override
    public void initData() {
        TextBuilder.addKnowledgeBean("关于音标", "http://cdn.example/phonetic/pdf/about_phonetic.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("音节", "http://cdn.example/phonetic/pdf/syllable.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("词类表", "http://cdn.example/phonetic/pdf/part_of_speech.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("名词", "http://cdn.example/phonetic/pdf/noun.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("动词", "http://cdn.example/phonetic/pdf/verb.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("形容词", "http://cdn.example/phonetic/pdf/adjective.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("数词", "http://cdn.example/phonetic/pdf/numeral.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("代词", "http://cdn.example/phonetic/pdf/pronoun.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("副词", "http://cdn.example/phonetic/pdf/adverb.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("介词", "http://cdn.example/phonetic/pdf/preposition.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("冠词", "http://cdn.example/phonetic/pdf/article.jpg", this.knowledgeList);
        TextBuilder.addKnowledgeBean("连词", "http://cdn.example/phonetic/pdf/conjunction.jpg", this.knowledgeList);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.aek_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives knowledgeList only after all 12 entries are added;
        // notifyDataSetChanged then asks the RecyclerView to rebind every row.
        KnowledgeAdapter adapter = new KnowledgeAdapter(this.knowledgeList);
        ((RecyclerView) findCachedView(R.id.aek_recycler)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        ((CommonTitle) findCachedView(R.id.aek_ct_title)).setTitleText("英语知识");
        ((CommonTitle) findCachedView(R.id.aek_ct_title)).setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                // finish closes this screen directly rather than going through back-press
                // handling.
                EnKnowledgeActivity.this.finish();
            }

            @Override
            public void onShareClick() {
            }
        });
    }

    /**
     * Calls findViewById only when the cache has no non-null entry for id. A null result is
     * stored, but the next call for that id searches again.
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

}
