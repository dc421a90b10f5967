/*
 * Menu row that shows a MenuItem's name and icon on a coloured background. When tapped, it asks
 * AppModulTypeEnum.preformAction for an Intent and starts it. The item is kept in a field, so the
 * click handler reads it at tap time.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.AppModulTypeEnum;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.model.MenuItemIconEnum;

public class MenuRowView extends LinearLayout {
    /**
     * Shared by all rows for picking the background colour.
     */
    public static Random random = new Random();

    private int[] accentColors = {Color.rgb(0, 164, 227), Color.rgb(236, 25, 70), Color.rgb(255, 201, 4)};

    private MenuItem menuItem;

    public MenuRowView(Context context) {
        this(context, null);
    }

    public MenuRowView(Context context, MenuItem menuItem) {
        super(context, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_menu_row, this, true);

        View row = findViewById(R.id.menu_row);
        row.setBackgroundColor(accentColors[random.nextInt(1)]);

        // A row made with only a context has no item to show yet.
        if (menuItem != null) {
            ((TextView) findViewById(R.id.menu_name)).setText(menuItem.getName());
            ((ImageView) findViewById(R.id.menu_image)).setImageResource(MenuItemIconEnum.resorcesId(menuItem.getIcon()));
        }

        this.menuItem = menuItem;

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // preformAction may return null, and then the tap does nothing. It receives the
                // item even when the row was built with none.
                final Intent intent = AppModulTypeEnum.preformAction(getContext(), MenuRowView.this.menuItem);
                if (intent != null) {
                    getContext().startActivity(intent);
                }
			}
		});

    }
}
