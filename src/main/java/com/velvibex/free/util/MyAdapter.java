/*
 * Binds each Server of the given list to a grid cell from item_server: the title text and a flag
 * image read from the app's assets. Clicks go to the single listener set with
 * setOnItemClickListener, which receives the server of the clicked cell; with no listener set,
 * clicks do nothing.
 */
package com.velvibex.free.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.free.R;
import com.velvibex.free.Retrofit.Server;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One grid cell per server: its flag from assets flag/ plus its iso, and its title.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final List<Server> servers;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Server server);
    }

    public MyAdapter(List<Server> servers, Context context) {
        this.servers = servers;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Server server = servers.get(position);
        holder.title.setText(server.getTitle());
        // The asset path has no extension, so a server with iso "de" reads flag/de;
        // try-with-resources closes the stream on both paths.
        try (InputStream ims = context.getAssets().open("flag/" + server.getIso())) {
            holder.flag.setImageDrawable(Drawable.createFromStream(ims, null));
        } catch (IOException ex) {
            // Clears the image, since a recycled holder would otherwise keep the previous server's
            // flag.
            holder.flag.setImageDrawable(null);
        }
        // The listener is set again on each bind, so a recycled cell reports the server now at
        // this position, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The field is read at click time, so a listener set after binding still gets the
                // click.
                if (onItemClickListener != null) onItemClickListener.onItemClick(server);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.flag);
            title = itemView.findViewById(R.id.title);
        }
    }
}
