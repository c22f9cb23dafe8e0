/*
 * Shows a change log as a list in which each row has a title and a bulleted body. The constructor
 * reads the whole log from resources once into a jagged array, getItemCount exposes its row count,
 * onCreateViewHolder inflates a row layout, and onBindViewHolder formats one array row into the
 * holder's two text views.
 */
package uk.co.mitavel.android.apps.changelog;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.mitavel.android.apps.core.engine.ResourceIds.LayoutIds;
import uk.co.mitavel.android.apps.core.engine.ResourceIds.ViewIds;

public final class ChangeLogAdapter extends RecyclerView.Adapter<ChangeLogAdapter.ViewHolder> {

    private final Context context;
    /**
     * One inner array per log entry: the element at index 0 is the title and any later elements
     * are bullet lines.
     */
    private final String[][] changeLog;

    public ChangeLogAdapter(Context context) {
        this.context = context;

        int resId = this.context.getResources().getIdentifier("change_log", "array", this.context.getPackageName());
        TypedArray data = context.getResources().obtainTypedArray(resId);
        changeLog = new String[data.length()][];

        for (int i = 0; i < data.length(); i++) {
            int id = data.getResourceId(i, 0);
            // An entry that is not a resource reference yields 0 here, and its slot in changeLog
            // stays null.
            if (id > 0) {
                changeLog[i] = context.getResources().getStringArray(id);
            }
        }

        // The TypedArray must be recycled once all entries are read so the framework can reuse it.
        data.recycle();
    }

    @Override
    public int getItemCount() {
        return changeLog == null ? 0 : changeLog.length;
    }

    @Override
    public ChangeLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View groupView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.core_engine_content_change_log, parent, false);
        return new ViewHolder(groupView);
    }

    @Override
    public void onBindViewHolder(ChangeLogAdapter.ViewHolder holder, int position) {
        // First item is the title, the remaining items become bullet points
        String title = changeLog[position][0];

        // Example: the row {"1.1", "Fix A", "Add B"} produces "• Fix A\n• Add B", while a row
        // holding only a title produces an empty body.
        String content = "";
        for (int i = 1; i < changeLog[position].length; i++) {
            if (i > 1)
                content += "\n";
            content += "• ";
            content += changeLog[position][i];
        }

        holder.titleView.setText(title);
        holder.contentView.setText(content);
    }

    /**
     * Caches the title and content views once per inflated row so binding does not search the view
     * tree again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;

        private ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(ViewIds.change_log_title);
            contentView = view.findViewById(ViewIds.change_log_content);
        }
    }

}
