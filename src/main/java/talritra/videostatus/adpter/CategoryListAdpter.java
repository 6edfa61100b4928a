/*
 * Shows each entry of a CategoryListData's data list as one text row. Tapping a row opens
 * CategoryVideoListActivity with that entry's id and name as the extras "cat_id" and "cat_title".
 * The adapter keeps the list object it was given, not a copy, so clear() empties the caller's list
 * and the row count follows its size.
 */
package talritra.videostatus.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talritra.videostatus.R;
import talritra.videostatus.activity.CategoryVideoListActivity;
import talritra.videostatus.model.CategoryListData;

public class CategoryListAdpter extends RecyclerView.Adapter<CategoryListAdpter.MyViewHolder> {
    private CategoryListData categoryListData;
    Activity activity;

    public CategoryListAdpter(CategoryListData categoryListData, Activity activity) {
        this.categoryListData = categoryListData;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Any exception here, such as a position past the list's end, is printed, and the
            // recycled row keeps whatever text it last showed.
            CategoryListData.DataEntity list_data = categoryListData.data.get(position);

            holder.tv_cate.setText(list_data.name);

            // A fresh listener is set on every bind and replaces the previous one, so a recycled
            // row always opens the category it currently shows.
            holder.tv_cate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, CategoryVideoListActivity.class);
                    i.putExtra("cat_id", list_data.id);
                    i.putExtra("cat_title", list_data.name);
                    activity.startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     public void clear() {
        // Empties the shared list in place; notifyDataSetChanged then makes getItemCount report 0
        // and drops all rows.
        categoryListData.data.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // data must be non-null from construction on, as its size is read directly.
        return categoryListData.data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_cate;

        public MyViewHolder(View view) {
            super(view);
            tv_cate = view.findViewById(R.id.tv_cate);
        }
    }
}
