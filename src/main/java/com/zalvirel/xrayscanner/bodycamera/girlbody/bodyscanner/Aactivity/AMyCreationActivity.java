/*
 * Shows the images the app has saved as a vertical list. loadImages finds the save folder by API
 * level, fills imagePaths and hands it to setupAdapter, which sorts the list and attaches a
 * CreationAdapter. onCreate and every onResume reload the list, so files added or removed while
 * the user was away show up on return. Deletes go through deleteLauncher, which is registered in
 * the constructor. The delete listener checks whether the list passed to setupAdapter is empty and
 * switches between the list and the no-data layout.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.CreationAdapter;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.ArrayList;

import common.InterstitialCallback;

/**
 * Lists files from the app's picture folder, newest first.
 */
public class AMyCreationActivity extends AppCompatActivity {
    /**
     * Absolute paths of the files in the save folder. The list is cleared and refilled only when
     * the folder has files, so an empty folder hides the list but leaves earlier entries in place.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ImageView backButton;
    TextView titleView;
    RecyclerView gridView;
    /**
     * Static, so it holds the view from the most recently created instance of this activity.
     */
    public static LinearLayout noDataLayout;
    private final ActivityResultLauncher<IntentSenderRequest> deleteLauncher;

    public AMyCreationActivity() {
        // Registration happens at construction because registerForActivityResult has to be called
        // before the activity reaches STARTED; a later call throws IllegalStateException.
        this.deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            onDeleteResult(result);
        });
    }

    /**
     * API 24 and up reads Pictures/<app_name> at the storage root, and older versions read
     * DCIM/<app_name>. The folder is created if missing. A non-empty folder rebuilds the list; an
     * empty or unreadable one shows the placeholder. Any exception shows a toast and leaves the views unchanged.
     */
    private void loadImages() {
        int i = Build.VERSION.SDK_INT;
        try {
            if (i >= 24) {
                // From API 24, the path is the root from getExternalStorageDirectory, then
                // /Pictures/, then the app_name string.
                File savedImages = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.app_name));
                StringBuilder sb = new StringBuilder();
                sb.append("saveImageone: ");
                sb.append(savedImages);
                // mkdirs also creates any missing parent folders. If creation fails, listFiles
                // returns null and the placeholder shows.
                if (!savedImages.exists()) {
                    savedImages.mkdirs();
                }
                // listFiles returns null when the path is not a readable directory, so the null
                // check must come before length.
                File[] allFiles = savedImages.listFiles();
                if (allFiles != null && allFiles.length > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    this.gridView.setVisibility(View.VISIBLE);
                    // Clearing before the loop keeps a reload from adding paths that are already
                    // listed.
                    imagePaths.clear();
                    for (int index = 0; index < allFiles.length; index++) {
                        StringBuilder fileLog = new StringBuilder();
                        fileLog.append("FileName:");
                        fileLog.append(allFiles[index].getAbsolutePath());
                        imagePaths.add(allFiles[index].getAbsolutePath());
                    }
                    // The return skips the placeholder lines below, which apply only to an empty
                    // or unreadable folder.
                    setupAdapter(imagePaths);
                    return;
                }
                this.gridView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // Below API 24, the folder is DCIM/<app_name> in the public storage area.
                File savedImages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + getString(R.string.app_name));
                if (!savedImages.exists()) {
                    savedImages.mkdirs();
                }
                File[] allFiles = savedImages.listFiles();
                if (allFiles != null && allFiles.length > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    this.gridView.setVisibility(View.VISIBLE);
                    imagePaths.clear();
                    for (int index = 0; index < allFiles.length; index++) {
                        StringBuilder fileLog = new StringBuilder();
                        fileLog.append("FileName:");
                        fileLog.append(allFiles[index].getAbsolutePath());
                        imagePaths.add(allFiles[index].getAbsolutePath());
                    }
                    setupAdapter(imagePaths);
                    return;
                }
                this.gridView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(this, "Something went Wrong, Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a confirmed delete shows a toast; a cancelled or failed request shows nothing. The list
     * itself is refreshed by the next loadImages, which onResume runs when the screen returns.
     */
    private void onDeleteResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Toast.makeText(this, "Delete Success", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new LinearLayoutManager and a new adapter are set on every reload.
     */
    private void setupAdapter(final ArrayList<String> paths) {
        gridView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CreationAdapter adapter = new CreationAdapter(this, imagePaths, deleteLauncher);
        // Sorted in place, newest first. paths and imagePaths are the same list here, so the
        // delete listener sees this order.
        imagePaths.sort((a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        gridView.setAdapter(adapter);
        adapter.setDeleteListener(new CreationAdapter.OnItemDeletedListener() {
            @Override
            public void onClick() {
                // The adapter runs this after a delete. An empty list swaps in the placeholder;
                // otherwise the list stays visible.
                if (paths.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                AMyCreationActivity.this.finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_my_creation);
        // The banner is placed here for nativeLoadMode 0 and in onResume for mode 1. This screen
        // passes 2 where the menu screens pass 1.
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
        AdManager.getInstance(this);
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.title_head);
        this.titleView.setText("My Creation");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.gridView = (RecyclerView) findViewById(R.id.grid_view);
        // Must be assigned before loadImages, which sets its visibility.
        noDataLayout = (LinearLayout) findViewById(R.id.llnodata);
        loadImages();
    }

    @Override
    public void onResume() {
        // loadImages runs before super.onResume. On the first launch it therefore runs twice: once
        // from onCreate and once here.
        loadImages();
        super.onResume();
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
    }
}
