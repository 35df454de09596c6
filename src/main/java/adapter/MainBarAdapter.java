/*
 * Builds the main tab bar in a RecyclerView: each row binds a MainBarList's icon and title, is
 * marked selected when its type equals selectedType, and shows a red dot only on type "6" while
 * redDotVisible is set. The two setters change that state and rebind every row. A click goes to
 * the listener: onScrollTop for the tab already selected, onItemClick with the row's position
 * otherwise.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.bean.MainBarList;
import com.tfking_meconomist.R;

import java.util.List;

/**
 * The main tab bar: an item per entry with its icon and title, the selected type shown selected,
 * and the red dot on the "我的" tab (type 6). The template and the exam-switch flag don't change
 * the bar's look.
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {
    private int selectedType;
    private final Context context;
    private final List<MainBarList> list;
    private boolean redDotVisible;
    private OnItemClickListener listener;

    public MainBarAdapter(int selectedType, Context context, List<MainBarList> list, int templateId, boolean redDotVisible,
                          boolean isSwitchExaminPage) {
        this.selectedType = selectedType;
        this.context = context;
        this.list = list;
        this.redDotVisible = redDotVisible;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public void setRedDotVisible(boolean redDotVisible) {
        this.redDotVisible = redDotVisible;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MainBarList bar = list.get(position);
        // Types are strings, so selectedType 3 matches a bar whose type is "3".
        final boolean selected = String.valueOf(selectedType).equals(bar.getType());
        // An icon of 0 means no drawable: the image is left as it is and the view is hidden.
        if (bar.getIcon() != 0) {
            holder.icon.setImageResource(bar.getIcon());
        }
        holder.icon.setVisibility(bar.getIcon() != 0 ? View.VISIBLE : View.GONE);
        holder.title.setText(bar.getTitle());
        holder.redDot.setVisibility(redDotVisible && "6".equals(bar.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(selected);
        // The selected flag is captured at bind time; setSelectedType rebinds every row, so it
        // stays current.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (selected) {
                listener.onScrollTop(v);
            } else {
                // getAdapterPosition reads the row's position at click time rather than the bound
                // one.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once so binding doesn't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View redDot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bar_icon);
            title = itemView.findViewById(R.id.bar_title);
            redDot = itemView.findViewById(R.id.bar_red_dot);
        }
    }

    /**
     * onItemClick gets the clicked row's position; onScrollTop gets clicks on the tab already
     * selected.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onScrollTop(View v);
    }
}
