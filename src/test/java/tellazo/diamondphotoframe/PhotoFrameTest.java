/*
 * Drives the photo screen and the crop screen under Robolectric with native graphics. Each test
 * feeds a generated PNG through a faked picker result, then checks one of these: the picker
 * request, the decoded pixels, the ratio options, rotation, Done or Back. The tests share static
 * state (Glob.bitmap, PhotoEditingActivity.photo and myURI), and resetStatics clears it after each
 * test. That way a later test that starts the photo screen launches the picker again instead of
 * showing a leftover bitmap.
 */
package tellazo.diamondphotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetStatics() {
        Glob.bitmap = null;
        PhotoEditingActivity.photo = null;
        PhotoEditingActivity.myURI = null;
    }

    // Picks a 120x60 photo, red on its left half and blue on its right, on a photo screen started by launch.
    private ShadowActivity pickPhoto(Intent launch, int resultCode) throws IOException {
        int[] pixels = new int[120 * 60];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major with width 120, so i % 120 is the column: columns 0 to 59 are
            // red and 60 to 119 are blue.
            pixels[i] = i % 120 < 60 ? Color.RED : Color.BLUE;
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels equal Color.RED and Color.BLUE exactly and
            // can be compared with assertEquals.
            Bitmap.createBitmap(pixels, 120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setup runs onCreate, and because Glob.bitmap is null here, the photo screen starts the
        // picker; that picker intent is the next started activity.
        ShadowActivity photoScreen = shadowOf(Robolectric.buildActivity(PhotoEditingActivity.class, launch).setup().get());
        Intent request = photoScreen.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // This calls onActivityResult with the file Uri; with RESULT_OK it decodes the file and
        // starts the crop screen, and with any other code it returns early.
        photoScreen.receiveResult(request, resultCode, new Intent().setData(Uri.fromFile(file)));
        return photoScreen;
    }

    private CropImgActivity openCrop() throws IOException {
        Intent crop = pickPhoto(null, Activity.RESULT_OK).getNextStartedActivity();
        return Robolectric.buildActivity(CropImgActivity.class, crop).setup().get();
    }

    private static Bitmap shown(View view) {
        // The casts fail with ClassCastException unless the view is an ImageView holding a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void launcherPicksPhotoAndCropScreenOpensOnIt() throws IOException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("tellazo.diamondphotoframe");
        Intent crop = pickPhoto(launch, Activity.RESULT_OK).getNextStartedActivity();
        assertEquals(PhotoEditingActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(CropImgActivity.class.getName(), crop.getComponent().getClassName());
        // Pixel (119, 59) is in the last column, so it is blue.
        assertEquals(Color.BLUE, PhotoEditingActivity.photo.getPixel(119, 59));

        Bitmap shown = shown(Robolectric.buildActivity(CropImgActivity.class, crop).setup().get().findViewById(R.id.cropImageView));
        assertEquals(120, shown.getWidth());
        // A width of 120 and a red (0, 0) show the crop screen first displays the whole photo,
        // uncropped.
        assertEquals(Color.RED, shown.getPixel(0, 0));
    }

    @Test
    public void cancelledPickStartsNothing() throws IOException {
        assertNull(pickPhoto(null, Activity.RESULT_CANCELED).getNextStartedActivity());
        // The cancelled result returns before myURI is assigned, so it stays null after the reset.
        assertNull(PhotoEditingActivity.myURI);
    }

    @Test
    public void eachRatioOptionSetsItsRatioAndHighlightsOnlyItself() throws IOException {
        // option, its label, and the size it crops the 120x60 photo to
        int[][] options = {
                {R.id.btnCropOriginal, R.id.org_size, 120, 60},
                {R.id.btnCropSquare, R.id.square_size, 60, 60},
                {R.id.btnCrop4_5, R.id.size_4_5, 48, 60},
                {R.id.btnCrop5_6, R.id.size_5_6, 50, 60},
                {R.id.btnCrop4_3, R.id.size4_3, 80, 60},
                {R.id.btnCrop16_9, R.id.size_16_9, 106, 60},
                {R.id.btnCropCustom, R.id.custom_size, 120, 60},
        };
        CropImgActivity crop = openCrop();
        int selected = crop.getResources().getColor(R.color.crop_op_bg);
        int label = crop.getResources().getColor(R.color.crop_op_text);
        // Each fixed ratio yields the largest centred rectangle. For 4:5 on 120x60, height 120*5/4
        // = 150 exceeds 60, so height becomes 60 and width 60*4/5 = 48. For 16:9, height 120*9/16
        // = 67 exceeds 60, so width becomes 60*16/9 = 106 in integer division.
        for (int[] chosen : options) {
            crop.findViewById(chosen[0]).performClick();
            for (int[] option : options) {
                // The option == chosen test compares array references, so only the row just
                // clicked should carry the highlight colour and white text.
                assertEquals(option == chosen ? selected : Color.TRANSPARENT, ((ColorDrawable) crop.findViewById(option[0]).getBackground()).getColor());
                assertEquals(option == chosen ? Color.WHITE : label, ((TextView) crop.findViewById(option[1])).getCurrentTextColor());
            }
            // Done is clicked on the same crop screen on every pass, and each click replaces
            // Glob.bitmap, so every pass checks only its own result.
            crop.findViewById(R.id.buttonDone).performClick();
            assertEquals(chosen[2], Glob.bitmap.getWidth());
            assertEquals(chosen[3], Glob.bitmap.getHeight());
        }
    }

    @Test
    public void rotateTurnsAQuarterLeftAndRight() throws IOException {
        CropImgActivity crop = openCrop();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap shown = shown(crop.findViewById(R.id.cropImageView));
        assertEquals(60, shown.getWidth());
        // A quarter turn left makes the 120x60 photo 60x120 and moves its red left half to the
        // bottom, so (30, 110) is red.
        assertEquals(Color.RED, shown.getPixel(30, 110));

        crop.findViewById(R.id.buttonRotateRight).performClick();
        shown = shown(crop.findViewById(R.id.cropImageView));
        assertEquals(120, shown.getWidth());
        // Turning right undoes the left turn, bringing back width 120 with red on the left.
        assertEquals(Color.RED, shown.getPixel(10, 30));
    }

    @Test
    public void doneHandsCroppedPhotoToPhotoScreenWhichShowsIt() throws IOException {
        CropImgActivity crop = openCrop();
        crop.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Done must both set RESULT_OK and finish the crop screen, and it also starts the photo
        // screen checked below.
        assertTrue(crop.isFinishing());

        Intent next = shadowOf(crop).getNextStartedActivity();
        PhotoEditingActivity photoScreen = Robolectric.buildActivity(PhotoEditingActivity.class, next).setup().get();
        // setContentView places the ImageView as the first child of android.R.id.content, and
        // assertSame proves it shows the very bitmap object Done stored.
        assertSame(Glob.bitmap, shown(((ViewGroup) photoScreen.findViewById(android.R.id.content)).getChildAt(0)));
        // With Glob.bitmap set, onCreate takes the display branch, so no picker is started.
        assertNull(shadowOf(photoScreen).getNextStartedActivity());
    }

    @Test
    public void backClosesCropScreen() throws IOException {
        CropImgActivity crop = openCrop();
        crop.findViewById(R.id.back_main).performClick();
        assertTrue(crop.isFinishing());
    }
}
