/*
 * Subclasses supply the holders. On each bind the adapter records the position on the holder
 * before calling its bind hook, so the holder's later code can read itemPosition.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList; each holder learns its position and binds itself.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    public List<T> dataList = new ArrayList<>();

    /**
     * Keeps the given list reference instead of copying it, then redraws every row. A null list
     * would make getItemCount throw.
     */
    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.itemPosition = position;
        holder.bind(position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public int itemPosition;

        public Holder(View view) {
            super(view);
        }

        public void bind(int position) {
        }
    }
}
