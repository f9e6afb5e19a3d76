/*
 * ArrayAdapter for contact-style lists. In the constructor it sorts the items once by the
 * upper-case pinyin of their display text and records where each leading letter first appears.
 * Those sections and positions back the SectionIndexer methods used by fast scroll, and search
 * mode makes them report no sections. Rows are inflated from the given layout or reused, and the
 * subclass fills each one.
 */
package com.pelledor.gxznwg.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.pelledor.gxznwg.ui.widget.pinyin.PinYin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人式列表的适配器：按拼音排序，以拼音首字母分段（供快速滚动条显示索引）；
 * 每行用 rowLayoutResID 生成，内容由子类的 populateDataForRow 填写
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
    private final int resource;
    private boolean inSearchMode = false;
    /**
     * Built once in the constructor, so items added or removed later are not reflected.
     */
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionPositions = new ArrayList<>();

    /**
     * 传入的列表按拼音原地排序，调用方按位置取项时与列表显示的顺序一致
     */
    public ContactListAdapter(Context context, int rowLayoutResID, List<ContactItemInterface> list) {
        super(context, rowLayoutResID, list);
        this.resource = rowLayoutResID;
        // Each key is computed once per item, so the sort does not repeat the pinyin conversion on
        // every comparison.
        final Map<ContactItemInterface, String> keys = new HashMap<>();
        for (ContactItemInterface item : list) {
            keys.put(item, PinYin.getPinYin(item.getDisplayInfo()).toUpperCase());
        }
        Collections.sort(list, new Comparator<ContactItemInterface>() {
            @Override
            public int compare(ContactItemInterface a, ContactItemInterface b) {
                return keys.get(a).compareTo(keys.get(b));
            }
        });
        for (int i = 0; i < list.size(); i++) {
            String key = keys.get(list.get(i));
            // An empty key falls under "#". For example, keys "BEIJING", "BAOTOU", "NANNING" sort
            // to BAOTOU, BEIJING, NANNING and give section B at 0 and N at 2.
            String letter = key.isEmpty() ? "#" : key.substring(0, 1);
            // A new section starts only when the letter differs from the previous one. This relies
            // on the sort having put equal letters next to each other.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
    }

    /**
     * 搜索结果不再分段
     */
    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        populateDataForRow(view, getItem(position), position);
        return view;
    }

    @Override
    public Object[] getSections() {
        return inSearchMode ? new String[0] : sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (inSearchMode || sectionPositions.isEmpty()) {
            return 0;
        }
        // Out-of-range indexes are clamped: with positions [0, 2], index 5 gives 2 and -1 gives 0.
        return sectionPositions.get(Math.max(0, Math.min(sectionIndex, sectionPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Keeps the last section that starts at or before the position, e.g. with starts [0, 2],
        // position 3 gives section 1. In search mode the loop does not run and the result is 0.
        for (int i = 0; i < sectionPositions.size() && !inSearchMode; i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
