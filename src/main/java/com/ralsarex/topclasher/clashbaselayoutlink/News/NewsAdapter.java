/*
 * Binds a list of News to news_row views. The holder looks up the row's views once, and
 * onBindViewHolder fills the text, toggles the new mark and starts a Glide image load. The list is
 * held by reference, and Activity_news swaps in a new adapter instead of changing the list.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsarex.topclasher.clashbaselayoutlink.R;

import java.util.List;

/**
 * News rows: image, title, description, date, and a "new" mark on the items with is_new.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public Context context;
    public List<News> newsList;

    /**
     * Caches the five child views so that binding a recycled row needs no findViewById.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView newsImage;
        public TextView newsTitle;
        public TextView newsDescription;
        public TextView newsDate;
        public TextView newsNew;

        public NewsViewHolder(View view) {
            super(view);
            this.newsImage = view.findViewById(R.id.news_image);
            this.newsTitle = view.findViewById(R.id.news_title);
            this.newsDescription = view.findViewById(R.id.news_description);
            this.newsDate = view.findViewById(R.id.news_date);
            this.newsNew = view.findViewById(R.id.news_new);
        }
    }

    public NewsAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getItemCount() {
        // The count is the list size at each call, so the list must not be null.
        return newsList.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params, and the RecyclerView attaches the row itself.
        return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int i) {
        News news = newsList.get(i);
        holder.newsTitle.setText(news.getNews_title());
        holder.newsDescription.setText(news.getNews_description());
        holder.newsDate.setText(news.getNews_date());
        // Both states are set on every bind because holders are recycled; setting only VISIBLE
        // would leave the mark on a reused row.
        holder.newsNew.setVisibility(news.getIs_new() == 1 ? View.VISIBLE : View.GONE);
        // Glide ties the load to the context's lifecycle and replaces any pending load into a
        // recycled ImageView, so a late image does not land in the wrong row. The placeholder
        // shows until the image arrives.
        Glide.with(context).load(news.getNews_img_link()).apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(holder.newsImage);
    }
}
