/*
 * Builds a placeholder for an empty list by inflating a layout chosen by the listed object type
 * into this LinearLayout. If a listener is given, it is wired to the layout's empty_view_update
 * view.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import pl.tordanex.newmykrk2.R;

/**
 * EmptyList to pusty widok do wyświetlenia w sytuacji gdy lista jest pusta.
 */
public class EmptyList extends LinearLayout {

    public EmptyList(Context context, ObjectType type, View.OnClickListener onClickListener) {
        super(context);

        // A result of 0 means the type has no layout, so nothing is inflated and the listener is
        // dropped; RSS and KAL lists share one layout.
        int layoutId = layoutFor(type);

        if( layoutId != 0 ) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutId, this, true);

            if( onClickListener != null ) {
                findViewById(R.id.empty_view_update).setOnClickListener(onClickListener);
            }
        }
    }

    private int layoutFor(ObjectType type) {
        switch (type) {
            case RSS_OBJECT:
            case KAL_OBJECT:
                return R.layout.view_empty_list_rss;
            case MENU_OBJECT:
                return R.layout.view_empty_list_menu;
            default:
                return 0;
        }
    }

    public enum ObjectType {RSS_OBJECT, KAL_OBJECT, MENU_OBJECT}
}
