/*
 * Shows the device's video folders in a list and lets the user open, delete or inspect them.
 * GetAllFolders loads the `folders` list on a background thread, then builds `folderAdapter` from
 * it on the UI thread. A tap opens VideoActivity for that folder and may show an interstitial ad.
 * A long press starts a modal action mode whose listener keeps two parallel selection lists, paths
 * in `selectedFolders` and Folder objects in `foldersSelected`. The delete and details actions
 * both read those lists, so they must stay in step with the checked rows.
 */
package videoplayer.xvideoplayer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import videoplayer.xvideoplayer.Adapter.FolderAdapter;
import videoplayer.xvideoplayer.Model.Folder;
import videoplayer.xvideoplayer.Utils.TheUtility;
import videoplayer.xvideoplayer.Utils.VideoandFoldersUtility;

public class FolderActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reloaded each time an ad is closed, so a later tap can find a
     * loaded ad ready to show.
     */
    private InterstitialAd mInterstitialAdMob;

    private boolean blnIsAdShow = false;

    /**
     * Replaced as a whole by GetAllFolders on the background thread; item clicks index into it by
     * list position, matching the adapter because showFolders builds the adapter from this same
     * list.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Folder objects of the checked rows, read by the details dialog; kept in step with
     * selectedFolders by onItemCheckedStateChanged and cleared at the start of each action mode.
     */
    private List<Folder> foldersSelected = new ArrayList<>();
    private Handler handler = new Handler();
    private FolderAdapter folderAdapter;
    private Runnable runnable = new EmptyRunnable(this);
    private ListView listView;
    /**
     * Paths of the checked rows; DeleteFolders copies this list when it is constructed and deletes
     * those paths.
     */
    private List<String> selectedFolders = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Interstitial ads in the Google Mobile Ads library serve one impression each, so onAdClosed
     * requests a fresh ad straight away for the next show.
     */
    private InterstitialAd buildAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mInterstitialAd;
    }

    /**
     * Needs mInterstitialAdMob to be set first, which is why onCreate builds the ad before calling
     * this.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }


    private void showAdmobInterstitial() {
        // Show the ad only if it has finished loading.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_folders);


        // Must come before loadAdmobAd, which dereferences this field.
        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();


        View icBack = findViewById(R.id.ic_back);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The task starts before listView is assigned below, but its onPostExecute runs on the
        // main thread only after onCreate returns, so listView is set by the time showFolders uses
        // it.
        new GetAllFolders(this).execute();


        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // In this mode a long press starts an action mode, and every check or uncheck of a row is
        // reported to FolderMultiChoiceListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new FolderMultiChoiceListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Deletes, through the utility, the folders that were selected when it was created, then removes
     * them from the adapter and refreshes the list on the UI thread.
     */
    private class DeleteFolders extends AsyncTask<Void, Void, Void> {
        private final FolderActivity activity;
        /**
         * Copied when the task is created, on the OK click, so clearing selectedFolders when a
         * later action mode starts cannot change which paths this task deletes.
         */
        private final List<String> paths = new ArrayList<>(selectedFolders);

        private DeleteFolders(FolderActivity activity) {
            this.activity = activity;
        }

        protected Void deleteInBackground(Void... params) {
            VideoandFoldersUtility utility = new VideoandFoldersUtility(activity);
            utility.deleteFolders(paths);
            return null;
        }

        /**
         * Runs on the UI thread after the deletion has finished, so rows leave the list only once
         * the utility call has returned.
         */
        protected void refreshAdapter(Void param) {
            folderAdapter.deleteFolder(paths);
            folderAdapter.notifyDataSetChanged();
            super.onPostExecute(param);
        }

        @Override
        protected Void doInBackground(Void... param) {
            return deleteInBackground(param);
        }

        @Override
        protected void onPostExecute(Void param) {
            refreshAdapter(param);
        }
    }

    /**
     * Fetches the folder list off the UI thread, then installs a new adapter on the UI thread;
     * folderAdapter is null until that happens, so every selection callback depends on this load
     * having completed.
     */
    private class GetAllFolders extends AsyncTask<Void, Void, Void> {
        private final FolderActivity activity;

        private GetAllFolders(FolderActivity activity) {
            this.activity = activity;
        }

        /**
         * Calls fetchAllVideos first and then stores the result of fetchAllFolders in the shared
         * field; AsyncTask makes fields written here visible to onPostExecute.
         */
        protected Void loadFolders(Void... params) {
            VideoandFoldersUtility utility = new VideoandFoldersUtility(activity);
            utility.fetchAllVideos();
            folders = utility.fetchAllFolders();
            return null;
        }

        /**
         * Creates a new adapter over the freshly loaded list on each run and attaches it to the
         * list view.
         */
        protected void showFolders(Void result) {
            folderAdapter = new FolderAdapter(activity, folders);
            listView.setAdapter(folderAdapter);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadFolders(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showFolders(result);
        }
    }

    class EmptyRunnable implements Runnable {
        private final FolderActivity activity;

        EmptyRunnable(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Keeps a checked-row counter and both selection lists in step with the list's checked state,
     * and carries out the delete and details menu actions on the selection.
     */
    class FolderMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
        private final FolderActivity activity;
        private int selectedCount = 0;

        FolderMultiChoiceListener(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The counter drives the action bar title and is reset along with the lists at the
            // start of each action mode.
            selectedCount = 0;
            // Start every selection from scratch; leftovers of an earlier action mode must not be deleted.
            selectedFolders.clear();
            foldersSelected.clear();

            activity.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Delete asks for confirmation first; OK starts the background deletion, closes
                // the dialog and ends the action mode, while Cancel only closes the dialog and
                // leaves the selection open.
                case R.id.menu_delete:
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_box_delete, null);
                    TextView message = dialogView.findViewById(R.id.message);
                    TextView title = dialogView.findViewById(R.id.title_text);
                    title.setText(activity.getResources().getString(R.string.delete_folder));
                    message.setText(activity.getResources().getString(R.string.this_will_delete_folder));
                    final Button btn_ok = dialogView.findViewById(R.id.btn_ok);
                    Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);

                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // DividerColor
                    int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    }
                    dialog.show();

                    dialog.show();

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The task is constructed before mode.finish(), so its copy of the
                            // selected paths is taken while the selection is still intact.
                            new DeleteFolders(activity).execute();
                            dialog.dismiss();
                            mode.finish();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.menu_details:
                    View dialog_Views = null;
                    Button btn_detail;
                    // Exactly one selected folder gets the single-folder layout with its name,
                    // path, video count and size. Any other count, including zero, gets the
                    // multiple layout with the count and the summed size.
                    if(foldersSelected.size() == 1){

                        dialog_Views = LayoutInflater.from(activity).inflate(R.layout.dialog_box_details_folder, null);
                        TextView video_path = dialog_Views.findViewById(R.id.folder_path);
                        TextView video_total = dialog_Views.findViewById(R.id.total_videos);
                        TextView video_size = dialog_Views.findViewById(R.id.size);
                        btn_detail = dialog_Views.findViewById(R.id.btn_ok);
                        TextView title_text = dialog_Views.findViewById(R.id.folder_name);

                        title_text.setText(foldersSelected.get(0).getName());
                        video_path.setText(foldersSelected.get(0).getPath());
                        // Locale.US keeps the count in ASCII digits whatever the device locale is.
                        video_total.setText(String.format(Locale.US,"%d",foldersSelected.get(0).getTotalVideos()));
                        video_size.setText(TheUtility.humanReadableByteCount(foldersSelected.get(0).getTotalSize(), false ));

                    } else{

                        dialog_Views = LayoutInflater.from(activity).inflate(R.layout.dialog_box_details_multiple_folder, null);
                        TextView st_sizes = dialog_Views.findViewById(R.id.video_size);
                        btn_detail = dialog_Views.findViewById(R.id.btn_ok);
                        TextView size_selectedValues = dialog_Views.findViewById(R.id.total_selected);

                        size_selectedValues.setText(foldersSelected.size()+"");

                        // Summing into a long means totals above about 2.1 GB cannot wrap; for
                        // example, 1,500,000,000 plus 1,000,000,000 bytes gives 2,500,000,000.
                        long    sum = 0;
                        for (int i = 0; i  < foldersSelected.size() ; i++){
                            sum += foldersSelected.get(i).getTotalSize();
                        }

                        st_sizes.setText(TheUtility.humanReadableByteCount(sum, false));

                    }

                    final Dialog detail_dialog = new Dialog(activity);
                    detail_dialog.setContentView(dialog_Views);
                    detail_dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    detail_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // DividerColor
                    int dividerId_trans = detail_dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider_trans = detail_dialog.findViewById(dividerId_trans);
                    if (divider_trans != null) {
                        divider_trans.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    }

                    detail_dialog.show();

                    btn_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detail_dialog.dismiss();
                        }
                    });
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears only the adapter's selection marks; the selection lists are cleared when the
            // next action mode is created.
            folderAdapter.endSelection();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            if (checked) {
                selectedCount++;
                selectedFolders.add(((Folder) folderAdapter.getItem(position)).getPath());
                foldersSelected.add((Folder)folderAdapter.getItem(position));
            } else {
                selectedFolders.remove(((Folder) folderAdapter.getItem(position)).getPath());
                foldersSelected.remove(folderAdapter.getItem(position));
                selectedCount--;
            }
            // Mirrors the checked state into the adapter so that it can mark the row as selected.
            folderAdapter.setSelection(position, checked);

            mode.setTitle(selectedCount+" selected");
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        private final FolderActivity activity;

        ItemClickListener(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long row_id) {
            // The folder is looked up in `folders` by list position, and its path and name are
            // passed to VideoActivity as extras.
            Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
            intent.putExtra("path", folders.get(position).getPath());
            intent.putExtra("name", folders.get(position).getName());
            startActivity(intent);

            // An ad is tried only for even positions (0, 2, 4, …) and only if one has loaded;
            // tapping position 3 just opens the folder.
            if (position % 2 == 0) {
                showAdmobInterstitial();
            }
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final FolderActivity activity;

        ItemLongClickListener(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long row_id) {
            // Returns false, so the long press is not consumed here.
            return false;

        }
    }
}
