package com.veldanex.nemoahn.control;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    /**
     * @param view   item view inflated from xml.
     * @param id     id of view
     * @param <T>    type of view
     * @return       view found by the given id
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The view's tag is taken over as the cache; any other tag object set on this view causes
        // a ClassCastException here.
        SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
        if(viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id caches null, so it is looked up again on every call.
        if(childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
