/*
 * Lists knowledge entries by title and opens a detail screen for the tapped entry. The adapter
 * keeps the caller's list reference rather than a copy, so later changes to that list appear once
 * the caller notifies the adapter. getItemCount reads the list's size on every call.
 */
package app.alphabet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.lib_net.entity.knowledge.EnKnowledgeBean;

import java.util.ArrayList;

public final class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.KnowledgeViewHolder> {

    public int getItemCount() {
        return data.size();
    }

    public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, int position) {
        if (holder.titleView != null) {
            holder.titleView.setText(data.get(position).getTitle());
        }
        // A fresh listener is created on each bind, so a recycled holder routes taps to the entry
        // it now shows. Only the index travels to the detail screen, not the bean.
        holder.itemView.setOnClickListener(new KnowledgeClickListener(position));
    }

    @NonNull
    public KnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enknowledge_recycler, parent, false);
        return new KnowledgeViewHolder(view);
    }

    public KnowledgeAdapter(ArrayList<EnKnowledgeBean> data) {
        this.data = data;
    }

    public ArrayList<EnKnowledgeBean> data;

    public final static class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        /**
         * Points to the same view as the inherited itemView.
         */
        public View itemView;

        public KnowledgeViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.titleView = view.findViewById(R.id.ier_tv_title);
        }
    }
}
