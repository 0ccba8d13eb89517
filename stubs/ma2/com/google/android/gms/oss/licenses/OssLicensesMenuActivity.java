// Stand-in for com.google.android.gms:play-services-oss-licenses (no registry serves it): the licence list screen.
package com.google.android.gms.oss.licenses;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the libraries named in the app's raw resource third_party_license_metadata (lines
 * "offset:length name", as the oss-licenses build plugin writes them); a tap shows that library's
 * slice of third_party_licenses. Without those resources the list is empty.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {

    @Nullable
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    private static final class Entry {
        final String name;
        final int offset;
        final int length;

        Entry(String name, int offset, int length) {
            this.name = name;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle != null ? activityTitle : "Open source licenses");
        byte[] licenses = readRaw("third_party_licenses");
        List<Entry> entries = new ArrayList<>();
        for (String line : new String(readRaw("third_party_license_metadata"), StandardCharsets.UTF_8).split("\n")) {
            int space = line.indexOf(' ');
            int colon = line.indexOf(':');
            if (space < 0 || colon < 0 || colon > space) continue;
            try {
                entries.add(new Entry(line.substring(space + 1).trim(),
                        Integer.parseInt(line.substring(0, colon)), Integer.parseInt(line.substring(colon + 1, space))));
            } catch (NumberFormatException ignored) {
                // not a metadata line
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        // A tap shows the licence text in an AlertDialog in this stub, unlike the Play services
        // library, which opens it on a separate licence screen.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Entry entry = entries.get(position);
            int end = Math.min(licenses.length, entry.offset + entry.length);
            String text = entry.offset < end ? new String(licenses, entry.offset, end - entry.offset, StandardCharsets.UTF_8) : "";
            new AlertDialog.Builder(this).setTitle(entry.name).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        });
        setContentView(list);
    }

    /** The app's raw resource of that name, or nothing when the app has none. */
    private byte[] readRaw(String name) {
        Resources resources = getResources();
        int id = resources.getIdentifier(name, "raw", getPackageName());
        if (id == 0) return new byte[0];
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
