/*
 * Lists the entries of a CategoryListData as rows, each with the entry's name and an image set by
 * CommonFunctions.setImage. The value passed to setImage comes from
 * CommonFunctions.getLanguageColor. Rows have no click handling. The adapter holds the caller's
 * list object, so clear() empties it for the caller as well, and the row count follows its size.
 */
package talritra.videostatus.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import talritra.videostatus.R;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.model.CategoryListData;

public class LangCommunityListAdpter extends RecyclerView.Adapter<LangCommunityListAdpter.MyViewHolder> {
    private CategoryListData categoryListData;
    Activity activity;

    public LangCommunityListAdpter(CategoryListData categoryListData, Activity activity) {
        this.categoryListData = categoryListData;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // An out-of-range position, or a failure in either CommonFunctions call, is printed by
            // the catch below, and the row keeps its previous content.
            CategoryListData.DataEntity list_data = categoryListData.data.get(position);
            holder.tv_title.setText(list_data.name);
           // The image is chosen from the entry's name alone through getLanguageColor. The id
           // plays no part.
           String  str_color = CommonFunctions.getLanguageColor(list_data.name);

            // The activity given at construction is the context for setImage, so the adapter is
            // tied to that activity's lifetime.
            CommonFunctions.setImage(activity, holder.iv_lang, str_color);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // Clears the list shared with the caller, then redraws with zero rows.
        categoryListData.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categoryListData.data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title,tv_title_en;
        public PorterShapeImageView iv_lang;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_title_en = view.findViewById(R.id.tv_title_en);
            // itemView was set to view by super(view) just above, so this searches the same row as
            // the two lookups before it.
            iv_lang = itemView.findViewById(R.id.iv_lang);
        }
    }
}
