/*
 * Lets the user pick an image with the system content picker, decodes it into the static photo
 * field with its Uri in myURI, and then opens the crop screen. When Glob.bitmap is already set,
 * the same screen instead shows that bitmap as its whole content and starts nothing.
 */
package tellazo.diamondphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PhotoEditingActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;
    public static Bitmap photo;
    public static Uri myURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null Glob.bitmap means there is no cropped photo yet, so the picker is launched;
        // setContentView is never called on this path.
        if (Glob.bitmap == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else {
            // back from the crop screen: show the cropped photo
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(Glob.bitmap);
            setContentView(imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code returns here, leaving photo and myURI as they
        // were.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            return;
        }
        myURI = data.getData();
        try (InputStream in = getContentResolver().openInputStream(myURI)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // On a read failure the crop screen is not opened.
            return;
        }
        Intent i = new Intent(PhotoEditingActivity.this, CropImgActivity.class);
        startActivity(i);
    }
}
