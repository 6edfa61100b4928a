/*
 * Checks that the languages screen lays out its subcategories in a two-column grid, in the
 * server's order. It also checks that each row's image has the colour
 * CommonFunctions.getLanguageColor derives from that row's name.
 */
package talritra.videostatus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import talritra.videostatus.activity.LangCommunityActivity;
import talritra.videostatus.config.CommonFunctions;

import static org.junit.Assert.assertEquals;

public class LangCommunityActivityTest extends AppTestSupport {

    @Test
    public void gridShowsEachSubcategoryWithAnImagePickedFromItsName() {
        LangCommunityActivity screen = start(LangCommunityActivity.class, new Intent(app, LangCommunityActivity.class));
        RecyclerView grid = screen.findViewById(R.id.rv_lang);
        // Only the adapter is awaited; rows binds each position directly, without depending on
        // layout.
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> names = rows(grid, R.id.tv_title);
        assertEquals(Arrays.asList("Hindi", "English", "Punjabi", "Tamil", "Gujarati"), names);

        for (int position = 0; position < names.size(); position++) {
            // A fresh holder is bound for each position, so each image reflects only that row's
            // name.
            RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(row, position);
            ColorDrawable image = (ColorDrawable) ((ImageView) row.itemView.findViewById(R.id.iv_lang)).getDrawable();
            // The name is the assertion message, so a mismatch reports which language failed.
            assertEquals(names.get(position), Color.parseColor(CommonFunctions.getLanguageColor(names.get(position))), image.getColor());
        }
    }
}
