/*
 * Inflates the rate dialog and wires its two buttons. "Not now" sets only the static skipPrompt
 * flag and dismisses. "Rate" also saves the exit flag in MyPrefFileExit and opens this app's store
 * listing.
 */
package dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

/**
 * The rate prompt offered on exit. Rating stores "exit" so the prompt is not offered again.
 */
public class RateFragment extends DialogFragment {
    /**
     * Static, so it lasts for the process and is shared by every instance. Either button sets it
     * to true; nothing here resets it.
     */
    public static boolean skipPrompt = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        view.findViewById(R.id.btn_rate).setOnClickListener(v -> rate());
        view.findViewById(R.id.btn_not_now).setOnClickListener(v -> {
            skipPrompt = true;
            dismiss();
        });
        return view;
    }

    private void rate() {
        skipPrompt = true;
        requireContext().getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).edit().putBoolean("exit", true).apply();
        String packageName = requireContext().getPackageName();
        // The market scheme needs a store app. When no activity handles it, the https store page
        // for the same package is opened instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        dismiss();
    }
}
