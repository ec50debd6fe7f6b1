/*
 * Wraps one-line constructions so callers can build log text, make a single-pair HashMap of
 * analytics parameters, and append knowledge entries or number/date rows to lists they own.
 */
package app.shared.common.util;

import app.model.NumDateItem;

import com.galbevel.lib_net.entity.knowledge.EnKnowledgeBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Small builders for log text, analytics parameters and the fixed word lists.
 */
public final class TextBuilder {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    // one-entry parameter map for MobclickAgent events
    public static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Appends to the caller's list in call order, so the order of calls fixes the order of the
     * entries, and duplicates are kept.
     */
    public static void addKnowledgeBean(String title, String url, ArrayList<EnKnowledgeBean> list) {
        list.add(new EnKnowledgeBean(title, url));
    }

    public static void addNumDateItem(int type, String title, String phonetic, String desc, ArrayList<NumDateItem> items) {
        items.add(new NumDateItem(type, title, phonetic, desc));
    }
}
