/*
 * On start, asks for the storage permissions if either is missing, then sets the pickPhoto button
 * to open the gallery picker. The permission answer is not waited for. When the picker returns a
 * photo, its file path from PathUtil and its MediaStore orientation go to ImageCropper as the
 * "path" and "orientation" extras.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.PermissionModelUtil;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities.ImageCropper;
import com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities.PathUtil;

/**
 * The menu: picks a photo from the gallery and opens ImageCropper with it.
 */
public class MenuPage_MDA extends AppCompatActivity {

    /**
     * Request codes that tell this screen's two requests apart when their results come back.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_PERMISSIONS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        if (new PermissionModelUtil(this).needPermissionCheck()) {
            // The request is asynchronous; the button below is set up without waiting for the
            // user's answer.
            ActivityCompat.requestPermissions(this, PermissionModelUtil.PERMISSIONS, REQUEST_PERMISSIONS);
        }
        findViewById(R.id.pickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED or no data, and nothing happens.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri photo = data.getData();
            Intent crop = new Intent(this, ImageCropper.class);
            // PathUtil gives null for a Uri it cannot turn into a file path, and ImageCropper then
            // receives a null "path" extra.
            crop.putExtra("path", PathUtil.getPath(this, photo));
            crop.putExtra("orientation", getOrientation(photo));
            startActivity(crop);
        }
    }

    /** The photo's MediaStore orientation in degrees; 0 when it has none. */
    private int getOrientation(Uri photo) {
        // Only the orientation column is requested, so it is read as column 0.
        Cursor cursor = getContentResolver().query(photo, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // A Uri with no row gives 0, as for an upright photo. The finally closes the cursor
            // even if reading fails.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
