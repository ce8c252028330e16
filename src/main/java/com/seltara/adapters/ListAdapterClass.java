/*
 * Shows a list of quote strings in a RecyclerView, one row per string, and opens
 * QuoteDetailActivity when a row's text is tapped. Binding stores each row's position as a tag on
 * its text view. The click handler reads that tag back and sends it, the list size and the shown
 * text as intent extras.
 */
package com.seltara.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltara.motivationalqoutes.Constants;
import com.seltara.motivationalqoutes.QuoteDetailActivity;
import com.seltara.motivationalqoutes.R;

import java.util.ArrayList;

public class ListAdapterClass extends RecyclerView.Adapter<ListAdapterClass.QuoteViewHolder> {

    private static final String TAG = ListAdapterClass.class.getName();

    /**
     * Held by reference, not copied, and must be non-null, since getItemCount and binding call it
     * directly.
     */
    private ArrayList<String> quoteArray;
    private Context mContext;


    public ListAdapterClass(Context ctx, ArrayList<String> quoteArr) {
        mContext = ctx;
        quoteArray = quoteArr;
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View oneRow = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.quote_list_item_layout, parent, false);
        QuoteViewHolder holder = new QuoteViewHolder(oneRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {

        holder.textView.setText(quoteArray.get(position));
        // The click handler casts this tag to Integer, so every bound row needs it set here;
        // rebinding a recycled row overwrites the old position.
        holder.textView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return quoteArray.size();
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        CardView cardView;
        TextView textView;

        @TargetApi(21)
        public QuoteViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            // The listener is on the text view, so the view passed to onClick is this textView and
            // carries the position tag.
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            int size = quoteArray.size();
            String quote = textView.getText().toString();

            Intent intent = new Intent(mContext, QuoteDetailActivity.class);
            intent.putExtra(Constants.EXTRA_QUOTE_INDEX,index);
            intent.putExtra(Constants.EXTRA_QUOTEARR_SIZE,size);
            intent.putExtra(Constants.EXTRA_QUOTE_TEXT,quote);
            // QuoteActivity builds this adapter with the application context, and starting an
            // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
