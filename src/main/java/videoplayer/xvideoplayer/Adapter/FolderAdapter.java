/*
 * Binds a list of Folder rows to a ListView: each row shows the folder name and a video count from
 * the videos plural resource. Rows whose position is marked in the selection map get the
 * selected_row colour. The marks are keyed by position, not by folder. setSelection and
 * endSelection redraw through notifyDataSetChanged, while deleteFolder only edits the shared list
 * and leaves telling the list to the caller.
 */
package videoplayer.xvideoplayer.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import videoplayer.xvideoplayer.Model.Folder;
import videoplayer.xvideoplayer.R;

/**
 * Shows the given list itself, not a copy, so positions match the caller's list; checked rows are
 * highlighted.
 */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    private final List<Folder> folders;
    /**
     * Checked state per row position; a position never put reads as false, so rows start
     * unhighlighted.
     */
    private final SparseBooleanArray selection = new SparseBooleanArray();

    public FolderAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever deleteFolder removes an earlier
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; a recycled row keeps whatever texts
            // and colour it last had.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false);
        }
        Folder folder = folders.get(position);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.total_videos)).setText(context.getResources()
                .getQuantityString(R.plurals.videos, folder.getTotalVideos(), folder.getTotalVideos()));
        // Set on every call because a recycled row may still carry the highlight of the row it
        // showed before.
        convertView.setBackgroundColor(selection.get(position)
                ? context.getResources().getColor(R.color.selected_row) : Color.TRANSPARENT);
        return convertView;
    }

    /** Removes the folders with these paths from the list. */
    public void deleteFolder(List<String> paths) {
        // Walks from the end so removing index i never shifts an index still to be visited; with
        // paths matching rows 0 and 2 of three, row 2 goes first and row 0 is still at index 0.
        for (int i = folders.size() - 1; i >= 0; i--) {
            if (paths.contains(folders.get(i).getPath())) {
                folders.remove(i);
            }
        }
    }

    public void setSelection(int position, boolean checked) {
        // Putting false keeps an entry that reads false, which draws the same as no entry.
        selection.put(position, checked);
        notifyDataSetChanged();
    }

    public void endSelection() {
        selection.clear();
        notifyDataSetChanged();
    }
}
