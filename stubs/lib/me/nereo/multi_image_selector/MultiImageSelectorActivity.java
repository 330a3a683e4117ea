/*
 * Stand-in for the MultiImageSelector library's picker screen: it opens the platform's image
 * picker and returns the chosen files as the "select_result" list of paths.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Only the flag for several images reaches the platform picker, so no count limit is
        // enforced, unlike the library's own grid, which stops at the count.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("multiple", false));
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<String>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    paths.add(path(data.getClipData().getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                paths.add(path(data.getData()));
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
