/*
 * Binds a list of categories to rows that each show a name, a fixed drawable and a background
 * colour, and reports taps with the category's id and name. Ids and names arrive through
 * updateList, while images and colours are fixed when the adapter is built. All four are read by
 * the same row position.
 */
package com.elrenia.yogasanainhindi.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.listeners.OnTapListener;

import java.util.ArrayList;

public class AdapterCategories extends RecyclerView.Adapter<AdapterCategories.ViewHolder> {

    private final ArrayList<String> mCategoryIds;
    private final ArrayList<String> mCategoryNames;
    private final ArrayList<Integer> mCategoryImages;
    /**
     * Colours from R.array.rainbow, used one per row position.
     */
    int[] rainbow;
    private OnTapListener onTapListener;
    Context mContext;
    Typeface tf;


    public AdapterCategories(Context ctx) {

        mContext = ctx;

        mCategoryIds = new ArrayList<String>();
        mCategoryNames = new ArrayList<String>();


        // Exactly five images are matched to rows by position: row 0 gets app0 and row 4 gets
        // app4. updateList should therefore supply no more than five categories, and no more than
        // rainbow has colours.
        mCategoryImages = new ArrayList<Integer>();
        mCategoryImages.add(R.drawable.app0);
        mCategoryImages.add(R.drawable.app1);
        mCategoryImages.add(R.drawable.app2);
        mCategoryImages.add(R.drawable.app3);
        mCategoryImages.add(R.drawable.app4);


        rainbow = ctx.getResources().getIntArray(R.array.rainbow);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_categories, null);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The listener keeps the position it was bound with, and taps do nothing until
        // setOnTapListener has been called.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onTapListener != null) {
                    onTapListener.onTapView(mCategoryIds.get(position), mCategoryNames.get(position));
                }
            }
        });

        // The font is read from assets again on every bind.
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/shruti.ttf");
        viewHolder.mTxtCategory.setTypeface(tf, Typeface.BOLD);
        viewHolder.mTxtCategory.setText(mCategoryNames.get(position));

        viewHolder.imgv_subcategory.setImageResource(mCategoryImages.get(position));

        viewHolder.imgv_subcategory.setBackgroundColor(rainbow[position]);

    }


    @Override
    public int getItemCount() {
        // The row count follows the ids, so the names list must be at least as long, since both
        // are read at the same position.
        return mCategoryIds.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtCategory;
        public ImageView imgv_subcategory;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mTxtCategory = itemLayoutView.findViewById(R.id.txtCategory);
            imgv_subcategory = itemLayoutView.findViewById(R.id.img_category);
        }

    }


    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists do
     * not reach the rows, then redraws every row.
     */
    public void updateList(ArrayList<String> mCategoryId, ArrayList<String> mCategoryName) {
        mCategoryIds.clear();
        mCategoryIds.addAll(mCategoryId);

        mCategoryNames.clear();
        mCategoryNames.addAll(mCategoryName);

        notifyDataSetChanged();
    }

    public void setOnTapListener(OnTapListener tapListener) {
        onTapListener = tapListener;
    }

}
