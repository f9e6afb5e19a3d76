/*
 * Shows chat messages in a RecyclerView, using the right-hand layout for type 1 and the left-hand
 * layout for every other type, and reports row clicks to an optional listener. The message list is
 * shared with the caller, so changes appear only after the caller notifies the adapter.
 */
package com.pelledor.gxznwg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.Message;

import java.util.List;

/**
 * Chat lines: the user's (type 1) on the right, the answers (type 0) on the left. The list is kept
 * by reference; callers add to it and notify.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Message> messages;
    private OnItemRecycleClickListener listener;

    public MessageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    public void setOnItemClickListener(OnItemRecycleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type serves as the view type, so RecyclerView keeps separate recycling pools
        // per type, and onCreateViewHolder picks the layout from it.
        return messages.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.chat_message_right : R.layout.chat_message_left;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.content.setText(messages.get(position).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items are inserted above. While a layout is pending it
                    // is NO_POSITION (-1).
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.chat_message);
        }
    }
}
