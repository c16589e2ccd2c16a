/*
 * Shows a list of color swatches, each with a check mark when its Colors item reports isSelect.
 * notifiData stores the list and a selection listener without redrawing, while notifyDataChanged
 * swaps the list and redraws. Tapping a row only reports its position to the listener. The adapter
 * itself never changes which item is selected.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.user63.Colors;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ColorsAdapter extends BaseViewAdapter {

    private List<Colors> colors;
    private ViewHolder holder;
    private Context context;
    private SelectColorListener listener;

    public ColorsAdapter(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Does not call notifyDataSetChanged; the listener set here must be present before any row is
     * tapped, since getView's click handler calls it directly.
     */
    public void notifiData(List<Colors> colors, SelectColorListener listener) {
        this.colors = colors;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return colors == null ? 0 : colors.size();
    }


    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = getInflaterView(R.layout.item_colors);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Colors colorInfo = colors.get(position);
        // Selection is read from the item on each bind, so a recycled view shows the current
        // item's state.
        if (colorInfo.isSelect()) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            holder.ivChecked.setVisibility(View.GONE);
        }
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // position is final, so each row reports the index it was bound with.
                listener.getPos(position);

            }
        });
        // Loads whatever getDrawable returns into the swatch view on each bind.
        Picasso.with(context).load(colorInfo.getDrawable()).into(holder.imageView);
        return convertView;
    }

    /**
     * Writes the new holder into the holder field as well as returning it.
     */
    private ViewHolder getViewHolder(View convertView) {
        holder = new ViewHolder();
        holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.iv_color);
        holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_checked);
        holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
        return holder;
    }

    public void notifyDataChanged(List<?> arrsList) {
        // Unchecked cast; the list must hold Colors, or getView fails when it reads an element.
        colors = (List<Colors>) arrsList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private RoundAngleImageView imageView;
        private ImageView ivChecked;
        private RelativeLayout parent;
    }

    public interface SelectColorListener {
        void getPos(int pos);
    }

}
