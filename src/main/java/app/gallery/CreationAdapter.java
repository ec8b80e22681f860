/*
 * Shows a list of saved image files by path with a thumbnail, name and size, and handles sharing,
 * deleting and previewing them. Each bound row gets click listeners that capture the row position
 * and File at bind time. The more-options dialog leads to a confirm dialog, then to deleteItem,
 * which deletes the file directly or, on API 30 and later, falls back to a MediaStore delete
 * request sent through the activity's launcher. The paths list is shared with the caller and
 * shrinks in place when a delete succeeds.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.APreviewActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMyCreationActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import common.InterstitialCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder overwrites it.
     */
    View currentView;
    /**
     * Called unconditionally after every confirmed delete, so setDeleteListener must be called
     * before any row can be deleted.
     */
    OnItemDeletedListener deleteListener;
    LayoutInflater inflater;
    AMyCreationActivity activity;
    ArrayList<String> paths;
    /**
     * Launches the system delete-confirmation request in deleteFromMediaStore; the outcome goes to
     * whoever registered this launcher.
     */
    ActivityResultLauncher<IntentSenderRequest> resultCallback;
    /**
     * Path of the row last confirmed for deletion, recorded before deleteItem can remove it from
     * paths.
     */
    public String selectedPath;

    @SuppressLint("WrongConstant")
    public CreationAdapter(AMyCreationActivity activity, ArrayList<String> arrayList, ActivityResultLauncher<IntentSenderRequest> resultCallback) {
        this.activity = activity;
        this.paths = arrayList;
        this.resultCallback = resultCallback;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE, which is why the
        // WrongConstant lint check is suppressed.
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    /**
     * A null URI from findMediaUri (file neither indexed nor present) only shows a toast.
     */
    private void deleteFromMediaStore(File file, ActivityResultLauncher<IntentSenderRequest> activityResultLauncher) {
        Uri uri = findMediaUri(this.activity, file);
        if (uri == null) {
            Toast.makeText(this.activity, "null", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentResolver contentResolver = this.activity.getContentResolver();
        PendingIntent pendingIntent = null;
        // A direct delete works for entries the app may write; otherwise the resolver throws
        // SecurityException and the user must approve.
        try {
            contentResolver.delete(uri, null, null);
        } catch (SecurityException e) {
            // Scoped storage: ask the user to confirm deleting a file the app doesn't own
            int sdk_int = Build.VERSION.SDK_INT;
            // createDeleteRequest exists only from API 30, so below that pendingIntent stays null
            // and nothing further happens.
            if (sdk_int >= 30) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(uri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, arrayList);
            }
            if (pendingIntent != null) {
                activityResultLauncher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
            }
        }
    }

    // Human-readable size using 1024-based units
    public static String formatFileSize(long bytes) {
        // Values below 1024, including zero and negatives, are printed as whole bytes, so index 0
        // of the unit string is never reached.
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The highest set bit divided by 10 picks the unit, for example 1536 has its top bit at
        // 10, giving index 1 ('K'), divisor 1024 and "1.5 KB".
        int unitIndex = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        double divisor = 1L << (unitIndex * 10);
        return String.format("%.1f %sB", bytes / divisor, " KMGTPE".charAt(unitIndex));
    }

    // Looks up the MediaStore URI of the image file, registering the file if it isn't indexed yet
    public static Uri findMediaUri(Context context, File file) {
        Uri uri;
        String absolutePath = file.getAbsolutePath();
        // Matches the row whose _data column equals the absolute path, asking only for _id.
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (query != null && query.moveToFirst()) {
            int i = query.getInt(query.getColumnIndex("_id"));
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), i + "");
        } else if (!file.exists()) {
            if (query != null) query.close();
            return null;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            // Registers the existing file by path; the returned URI is whatever insert yields,
            // which may be null.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        if (query != null) query.close();
        return uri;
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.currentView = this.inflater.inflate(R.layout.xgs_item_creation, viewGroup, false);
        return new CreationViewHolder(this.currentView);
    }

    public void setDeleteListener(OnItemDeletedListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    /**
     * position must be the file's current index in paths, because a successful delete removes that
     * index.
     */
    public void deleteItem(File file, ActivityResultLauncher<IntentSenderRequest> activityResultLauncher, int position) {
        // Built before the file is deleted, and outside the try, so an IllegalArgumentException
        // from getUriForFile (path not under the provider's roots) reaches the caller and no file
        // is deleted.
        Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", file);
        boolean delete = file.delete();
        try {
            if (delete) {
                Toast.makeText(this.activity, "Delete Success", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
                this.paths.remove(position);
                // After the list, so a resolver error leaves no deleted file listed.
                this.activity.getContentResolver().delete(uri, null, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                deleteFromMediaStore(file, activityResultLauncher);
            } else {
                // Below API 30 a failed File.delete has no fallback.
                Toast.makeText(this.activity, "Photo Deleted Fail", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            StringBuilder sb = new StringBuilder();
            sb.append("deleteClick::::: ");
            sb.append(exception.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(CreationViewHolder creationViewHolder, int position) {
        // Image and name are read through the holder's getAdapterPosition() index, while the click listeners
        // capture the position argument.
        File file = new File(this.paths.get(creationViewHolder.getAdapterPosition()));
        Glide.with(this.activity).load(this.paths.get(creationViewHolder.getAdapterPosition())).into(creationViewHolder.image);
        creationViewHolder.nameText.setText(file.getName());

        try {
            // A missing file has length 0, so this shows "Size: 0 B".
            creationViewHolder.sizeText.setText("Size: " + formatFileSize(file.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row's delete icon opens the more-options dialog rather than deleting at once.
        creationViewHolder.deleteButton.setOnClickListener(new MoreOptionsListener(this, position, file));
        creationViewHolder.itemView.setOnClickListener(new PreviewClickListener(this, position));
    }

    public interface OnItemDeletedListener {
        void onClick();
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView deleteButton;
        private TextView nameText;
        private TextView sizeText;

        public CreationViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.img_image);
            deleteButton = v.findViewById(R.id.img_delete);
            nameText = v.findViewById(R.id.txt_name);
            sizeText = v.findViewById(R.id.txt_pix);
            // Selected state is what lets TextView marquee scrolling run, if the layout uses it.
            nameText.setSelected(true);
            sizeText.setSelected(true);
        }
    }

    /**
     * Captures position and File when the row is bound, so later clicks act on that index in
     * paths.
     */
    class MoreOptionsListener implements View.OnClickListener {
        final CreationAdapter adapter;
        final File file;
        final int position;

        MoreOptionsListener(CreationAdapter creationAdapter, int position, File file) {
            this.adapter = creationAdapter;
            this.position = position;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            Dialog dialog = new Dialog(this.adapter.activity);
            // Window features must be requested before setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Called before setContentView for the same reason as the feature request above.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.xgs_creation_more_dialog);
            dialog.setCancelable(true);
            // The transparent background and centre gravity let the layout draw its own card.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.findViewById(R.id.rlShare).setOnClickListener(new ShareClickListener(this, dialog));
            dialog.findViewById(R.id.rlDelete).setOnClickListener(new DeleteClickListener(this, dialog));
            dialog.show();
        }

        /**
         * Rebuilds the File from paths at the captured position instead of using the stored File.
         */
        class ShareClickListener implements View.OnClickListener {
            final Dialog dialog;

            final MoreOptionsListener listener;

            ShareClickListener(MoreOptionsListener moreOptionsListener, Dialog dialog) {
                this.listener = moreOptionsListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                Uri uri;
                try {
                    // From API 23 a content URI from the FileProvider with a fixed authority is
                    // shared; older versions send a file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(this.listener.adapter.activity, "com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.provider", new File(this.listener.adapter.paths.get(this.listener.position)));
                    } else {
                        uri = Uri.fromFile(new File(this.listener.adapter.paths.get(this.listener.position)));
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Lets the receiving app read the content URI without holding storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    // Adds a store listing link built from this app's package name as the shared
                    // text.
                    intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + this.listener.adapter.activity.getPackageName());
                    this.listener.adapter.activity.startActivity(intent);
                    // Dismissed only after startActivity returns, so on any exception the dialog
                    // stays open and the stack trace is printed.
                    this.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens a second confirmation dialog and closes the options dialog.
         */
        class DeleteClickListener implements View.OnClickListener {
            final Dialog dialog;

            final MoreOptionsListener listener;

            DeleteClickListener(MoreOptionsListener moreOptionsListener, Dialog dialog) {
                this.listener = moreOptionsListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                Dialog confirmDialog = new Dialog(this.listener.adapter.activity);
                confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                confirmDialog.setContentView(R.layout.xgs_hairclip_dialog_delete);
                confirmDialog.setCancelable(true);
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                confirmDialog.getWindow().setGravity(Gravity.CENTER);
                confirmDialog.findViewById(R.id.txt_Yes).setOnClickListener(new ConfirmDeleteListener(this, confirmDialog));
                confirmDialog.findViewById(R.id.txt_No).setOnClickListener(new CancelDeleteListener(this, confirmDialog));
                confirmDialog.show();
                // The options dialog is closed after the confirm dialog is shown, so only the
                // confirm dialog stays on screen.
                this.dialog.dismiss();
            }

            /**
             * Runs the actual delete, then refreshes the list and notifies the activity.
             */
            class ConfirmDeleteListener implements View.OnClickListener {
                final Dialog dialog;

                final DeleteClickListener clickListener;

                ConfirmDeleteListener(DeleteClickListener deleteClickListener, Dialog dialog) {
                    this.clickListener = deleteClickListener;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    CreationAdapter adapter = this.clickListener.listener.adapter;
                    // Read before deleteItem, since a successful delete removes this entry and
                    // shifts later indices down.
                    adapter.selectedPath = adapter.paths.get(this.clickListener.listener.position);
                    adapter.deleteItem(this.clickListener.listener.file, adapter.resultCallback, this.clickListener.listener.position);
                    this.clickListener.listener.adapter.notifyDataSetChanged();
                    // Fires whether the file was deleted, a system request was launched, or the
                    // delete failed.
                    this.clickListener.listener.adapter.deleteListener.onClick();
                    this.dialog.dismiss();
                }
            }

            class CancelDeleteListener implements View.OnClickListener {
                final Dialog dialog;

                final DeleteClickListener clickListener;

                CancelDeleteListener(DeleteClickListener deleteClickListener, Dialog dialog) {
                    this.clickListener = deleteClickListener;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    this.dialog.dismiss();
                }
            }
        }
    }

    /**
     * Row tap shows an interstitial through AdManager before opening the preview.
     */
    class PreviewClickListener implements View.OnClickListener {
        final CreationAdapter adapter;
        final int position;

        PreviewClickListener(final CreationAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // AdManager.mainClickCount is passed unchanged; PreviewCallback.onComplete opens the
            // preview.
            AdManager.getInstance(adapter.activity).showInterstitialIn(adapter.activity, new PreviewCallback(this), AdManager.mainClickCount);
        }

        class PreviewCallback implements InterstitialCallback {
            final PreviewClickListener listener;

            PreviewCallback(PreviewClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onComplete() {
                Context context = this.listener.adapter.activity;
                // The path is read from paths when the ad flow completes, at the index captured
                // when the row was bound, and is passed under the "getPath" extra.
                Intent putExtra = new Intent(this.listener.adapter.activity, APreviewActivity.class).putExtra("getPath", this.listener.adapter.paths.get(this.listener.position));
                context.startActivity(putExtra);
            }
        }
    }
}
