/*
 * Shows yoga records as rows with a name, a capitalised description and a thumbnail, and opens the
 * detail screen for a tapped row. The adapter keeps every record passed to updateList, plus a
 * second, filtered list that the rows are drawn from. getFilter narrows that list by a
 * case-insensitive match on the name. Thumbnails come either from the network through the shared
 * Volley image loader or from a drawable named by the record.
 */
package com.elrenia.yogasanainhindi.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.activities.ActivityDetail;
import com.elrenia.yogasanainhindi.model.YogaModel;
import com.elrenia.yogasanainhindi.utils.ImageLoaderFromDrawable;
import com.elrenia.yogasanainhindi.utils.MySingleton;

import java.util.ArrayList;

public class AdapterRecipes extends RecyclerView.Adapter<AdapterRecipes.ViewHolder> implements Filterable {

    /**
     * All records given to updateList; the filter always searches this list.
     */
    private final ArrayList<YogaModel> mYogaRecords;
    /**
     * Records now on screen; positions and the item count refer to this list, and publishResults
     * replaces it with the filter's result.
     */
    private ArrayList<YogaModel> mFilteredYogaRecords;
    private Context mContext;
    private String TAG = getClass().getSimpleName();
    private final ImageLoader IMAGE_LOADER;
    private ImageLoaderFromDrawable mImageLoaderFromDrawable;
    Typeface tf;


    public AdapterRecipes(Context context) {
        super();
        mContext = context;
        mYogaRecords = new ArrayList<YogaModel>();
        mFilteredYogaRecords = new ArrayList<YogaModel>();
        // Thumbnail size in pixels for drawable images; network images go through the shared
        // Volley loader from MySingleton.
        int mImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.thumb_width);
        int mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.thumb_height);
        IMAGE_LOADER = MySingleton.getInstance(context).getImageLoader();
        mImageLoaderFromDrawable = new ImageLoaderFromDrawable(mContext, mImageWidth, mImageHeight);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_recipes, null);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/shruti.ttf");

        viewHolder.mTxtRecipeName.setText(mFilteredYogaRecords.get(position).getYogaName());
        viewHolder.mTxtRecipeName.setTypeface(tf, Typeface.BOLD);

        // Upper-cases only the first character, so "mountain pose" becomes "Mountain pose"; the
        // text must not be empty, since substring(0, 1) needs one character.
        String mSingleCharString = mFilteredYogaRecords.get(position).getOther().substring(0, 1);
        String mDetailString = mFilteredYogaRecords.get(position).getOther().substring(1);
        String upperCaseMeaning = mSingleCharString.toUpperCase() + mDetailString;

        viewHolder.mTxtRecipeInfo.setText(upperCaseMeaning);
        viewHolder.mTxtRecipeInfo.setTypeface(tf, Typeface.BOLD);

        //Online Image
        if (mFilteredYogaRecords.get(position).getImageId().toLowerCase().contains("http")) {

            // An image id that contains "http" in any case is fetched as a URL, and empty_photo is
            // shown while loading and on error.
            IMAGE_LOADER.get(mFilteredYogaRecords.get(position).getImageId(),
                    ImageLoader.getImageListener(viewHolder.mImgRecipeImage,
                            R.mipmap.empty_photo,
                            R.mipmap.empty_photo));

        } else {
            // Any other id is looked up as a drawable name in this app's package;
            // Resources.getIdentifier returns 0 when no such drawable exists.
            int image = mContext.getResources().getIdentifier(
                    mFilteredYogaRecords.get(position).getImageId(),
                    "drawable",
                    mContext.getPackageName());

            mImageLoaderFromDrawable.loadBitmap(image, viewHolder.mImgRecipeImage);
        }


        // Opens ActivityDetail with the row's yoga id under the key "mudra_id_key", using the
        // position the row was bound with.
        viewHolder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, ActivityDetail.class);
                mIntent.putExtra("mudra_id_key", mFilteredYogaRecords.get(position).getYogaId());
                mContext.startActivity(mIntent);
            }
        });

    }

    @Override
    public int getItemCount() {

        return mFilteredYogaRecords.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtRecipeName;
        private TextView mTxtRecipeInfo;
        private RoundedImageView mImgRecipeImage;
        private RelativeLayout layoutMain;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mTxtRecipeName = itemLayoutView.findViewById(R.id.txtRecipeName);
            mTxtRecipeInfo = itemLayoutView.findViewById(R.id.txtRecipeInfo);
            mImgRecipeImage = itemLayoutView.findViewById(R.id.imgRecipeImage);

            layoutMain = itemLayoutView.findViewById(R.id.layout_main);
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread: the result reaches mFilteredYogaRecords only in
                // publishResults, and is never the full list itself.
                ArrayList<YogaModel> filteredList = new ArrayList<YogaModel>();
                // An empty query brings back every record. Otherwise a record matches when its
                // lower-cased name contains the lower-cased query, so "asan" matches "Tadasana".
                if (charString.isEmpty()) {

                    filteredList.addAll(mYogaRecords);
                } else {

                    for (YogaModel yoga : mYogaRecords) {

                        if (yoga.getYogaName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(yoga);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After this, mFilteredYogaRecords is the filter's own list rather than the one
                // made in the constructor, so later clears act on that list.
                mFilteredYogaRecords = (ArrayList<YogaModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Empties both lists but calls no notify method; FavoritesActivity detaches this adapter right
     * after calling it.
     */
    public void ClearArray() {
        mYogaRecords.clear();
        mFilteredYogaRecords.clear();
    }

    /**
     * Copies the records into both lists, so every record shows with no filter applied, then
     * redraws every row.
     */
    public void updateList(ArrayList<YogaModel> yogaRecords) {
        mYogaRecords.clear();
        mFilteredYogaRecords.clear();
        mYogaRecords.addAll(yogaRecords);
        mFilteredYogaRecords.addAll(yogaRecords);
        notifyDataSetChanged();
    }
}
