/*
 * Lets the user crop the photo that PhotoEditingActivity holds, using a fixed aspect ratio or a
 * free crop, and rotate it in 90-degree steps. The crop view first loads the image from
 * PhotoEditingActivity.myURI. Rotation and the Original ratio use a separate bitmap taken from
 * PhotoEditingActivity.photo, so that field must be non-null before either is used. Tapping Done
 * puts the cropped bitmap in Glob.bitmap, sets RESULT_OK, finishes this screen and starts
 * PhotoEditingActivity again.
 */
package tellazo.diamondphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImgActivity extends AppCompatActivity {

    public static final String IMAGE_PATH = "image-path";
    public static String _url;
    LinearLayout btnCropOriginal, btnCrop4_3, btnCrop16_9, btnCropCustom, btnCrop4_5, btnCrop5_6, btnCropSquare;
    TextView org_size, size4_3, size_16_9, custom_size, square_size, size_4_5, size_5_6;
    ImageView back_main, buttonDone;
    RelativeLayout rLayout;
    private String mImagePath;
    private Bitmap bitmap;

    private ImageView buttonRotateLeft;
    private ImageView buttonRotateRight;
    private CropImageView cropImageView;
    /**
     * Working bitmap that each rotation replaces. Both the rotate buttons and the Original ratio
     * read it, so after a rotation Original follows the rotated size.
     */
    private Bitmap bit;

    public ImageView ivRotate;
    /**
     * Holds only the last step (-90 or 90), not a running total; the total rotation exists only in
     * bit itself.
     */
    private int angle = 0;

    private Bitmap bm;
    private Bitmap finalEditedBitmapImage;

    private Uri mSaveUri = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_two);

        // From this point two sources are in play: the view shows the image loaded from the URI
        // until the first rotation, and then it shows bit.
        bit = PhotoEditingActivity.photo;
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageUriAsync(PhotoEditingActivity.myURI);
        // Locks the crop window to a ratio without giving one, so the crop view's own default
        // ratio applies until an option is tapped.
        cropImageView.setFixedAspectRatio(true);

        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        back_main = (ImageView) findViewById(R.id.back_main);

        org_size = (TextView) findViewById(R.id.org_size);
        square_size = (TextView) findViewById(R.id.square_size);
        custom_size = (TextView) findViewById(R.id.custom_size);
        size_4_5 = (TextView) findViewById(R.id.size_4_5);
        size_5_6 = (TextView) findViewById(R.id.size_5_6);
        size_16_9 = (TextView) findViewById(R.id.size_16_9);
        size4_3 = (TextView) findViewById(R.id.size4_3);

        btnCropOriginal = (LinearLayout) findViewById(R.id.btnCropOriginal);
        btnCropSquare = (LinearLayout) findViewById(R.id.btnCropSquare);
        btnCrop4_5 = (LinearLayout) findViewById(R.id.btnCrop4_5);
        btnCrop5_6 = (LinearLayout) findViewById(R.id.btnCrop5_6);
        btnCrop4_3 = (LinearLayout) findViewById(R.id.btnCrop4_3);
        btnCropCustom = (LinearLayout) findViewById(R.id.btnCropCustom);
        btnCrop16_9 = (LinearLayout) findViewById(R.id.btnCrop16_9);

        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the already rotated bit by a further -90 degrees. For example,
                // an 800x600 bit becomes 600x800, and a second tap makes it 800x600 again, turned
                // 180 degrees.
                angle = -90;
                bit = rotateImage(bit, angle);
                cropImageView.setImageBitmap(bit);
            }
        });

        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A left tap followed by a right tap brings bit back to its first orientation,
                // although the pixels have been resampled twice.
                angle = 90;
                bit = rotateImage(bit, angle);
                cropImageView.setImageBitmap(bit);
            }
        });

        back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImgActivity.this.finish();
            }
        });

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glob.bitmap is the only place the crop result is stored; the result intent
                // carries no data.
                Glob.bitmap = cropImageView.getCroppedImage();

                Intent returnIntent = new Intent();
                // When this activity is embedded in a parent, the result has to be set on that
                // parent for the caller to receive it.
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, returnIntent);
                } else {
                    getParent().setResult(Activity.RESULT_OK, returnIntent);
                }

                // Besides returning the result, this finishes the screen and starts a new
                // PhotoEditingActivity. The result is therefore delivered and a fresh editing
                // screen also opens.
                CropImgActivity.this.finish();
                Intent i = new Intent(CropImgActivity.this, PhotoEditingActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Returns a new bitmap and leaves src as it was. A 90-degree turn swaps width and height, and
     * filtering smooths the resampled pixels. src must not be null.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {
        // create a matrix object
        Matrix matrix = new Matrix();
        // setups up matrix for rotation
        matrix.postRotate(degree);
        // rotate the Bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }

    // Applies the aspect ratio of the tapped crop option and highlights it.
    public void onClick(View v) {
        // A view id that matches no case does nothing. Custom only unlocks the ratio and keeps
        // whatever ratio values were set before.
        switch (v.getId()) {
            case R.id.btnCropOriginal:
                cropImageView.setFixedAspectRatio(true);
                // The ratio is taken from the current bit size: a 1200x900 bit gives 1200:900, the
                // same shape as 4:3. After one rotation the same bit gives 900:1200.
                cropImageView.setAspectRatio(bit.getWidth(), bit.getHeight());
                changebackground(R.id.btnCropOriginal);
                break;
            case R.id.btnCropSquare:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
                changebackground(R.id.btnCropSquare);
                break;
            case R.id.btnCrop4_5:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);
                changebackground(R.id.btnCrop4_5);
                break;
            case R.id.btnCrop5_6:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);
                changebackground(R.id.btnCrop5_6);
                break;
            case R.id.btnCrop4_3:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);
                changebackground(R.id.btnCrop4_3);
                break;
            case R.id.btnCropCustom:
                cropImageView.setFixedAspectRatio(false);
                changebackground(R.id.btnCropCustom);
                break;
            case R.id.btnCrop16_9:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
                changebackground(R.id.btnCrop16_9);
                break;
        }
    }

    /**
     * Highlights the option whose layout id is passed and clears the rest. All seven options are
     * reset first, so the option chosen before does not stay highlighted.
     */
    private void changebackground(int id) {
        btnCropOriginal.setBackgroundColor(Color.TRANSPARENT);
        btnCropSquare.setBackgroundColor(Color.TRANSPARENT);
        btnCrop4_5.setBackgroundColor(Color.TRANSPARENT);
        btnCrop5_6.setBackgroundColor(Color.TRANSPARENT);
        btnCrop4_3.setBackgroundColor(Color.TRANSPARENT);
        btnCrop16_9.setBackgroundColor(Color.TRANSPARENT);
        btnCropCustom.setBackgroundColor(Color.TRANSPARENT);
        org_size.setTextColor(getResources().getColor(R.color.crop_op_text));
        square_size.setTextColor(getResources().getColor(R.color.crop_op_text));
        custom_size.setTextColor(getResources().getColor(R.color.crop_op_text));
        size_4_5.setTextColor(getResources().getColor(R.color.crop_op_text));
        size_5_6.setTextColor(getResources().getColor(R.color.crop_op_text));
        size_16_9.setTextColor(getResources().getColor(R.color.crop_op_text));
        size4_3.setTextColor(getResources().getColor(R.color.crop_op_text));

        // An id that matches no case leaves every option cleared.
        switch (id) {
            case R.id.btnCropOriginal:
                btnCropOriginal.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                org_size.setTextColor(Color.WHITE);
                break;
            case R.id.btnCropSquare:
                btnCropSquare.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                square_size.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop4_5:
                btnCrop4_5.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size_4_5.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop5_6:
                btnCrop5_6.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size_5_6.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop4_3:
                btnCrop4_3.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size4_3.setTextColor(Color.WHITE);
                break;
            case R.id.btnCrop16_9:
                btnCrop16_9.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                size_16_9.setTextColor(Color.WHITE);
                break;
            case R.id.btnCropCustom:
                btnCropCustom.setBackgroundColor(getResources().getColor(R.color.crop_op_bg));
                custom_size.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Back only defers to the default, which finishes without setting a result or writing
     * Glob.bitmap.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
