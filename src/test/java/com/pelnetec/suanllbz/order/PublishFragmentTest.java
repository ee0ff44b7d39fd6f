/*
 * Drives the product form inside a plain host activity: each test types into the form, taps
 * submit, then waits for the stored product list or for toasts. Picking a picture runs the real
 * ImgSearchActivity against a faked gallery cursor. The editing half calls open again after
 * setting MyApp.selectedItem. One test plays a picture site over a raw socket to show that a
 * download cut short is fetched again in full.
 */
package com.pelnetec.suanllbz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.suanllbz.network.ImagePaths;
import com.pelnetec.suanllbz.network.ImageSaver;
import com.pelnetec.suanllbz.network2.DataParser;
import com.pelnetec.takeaway.ImgSearchActivity;
import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Publishing a product (PublishFragment, hosted here in a plain activity) with a picture picked
 * from the gallery through ImgSearchActivity.
 */
public class PublishFragmentTest extends ShopTestBase {
    private ActivityController<Activity> host;

    @Before
    public void open() {
        // setup takes the host through create, start and resume; commitNow then attaches the form
        // at once, so its views can be found as soon as this returns.
        host = Robolectric.buildActivity(Activity.class).setup();
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, new PublishFragment()).commitNow();
    }

    private void type(int id, String text) {
        ((EditText) host.get().findViewById(id)).setText(text);
    }

    /** Picks a picture from the gallery for the main image, as the user does, and returns to the form. */
    private void pickFromGallery(String picture) {
        // Tapping the image starts ImgSearchActivity, and that exact intent is used to build it,
        // so the picker gets whatever the form put in the intent.
        host.get().findViewById(R.id.img).performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<ImgSearchActivity> search = Robolectric.buildActivity(ImgSearchActivity.class, started).setup();
        // The picker opens with a dialog, and its negative button leads to the gallery pick that
        // the next assertion expects.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        Intent pick = shadowOf(search.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://gallery.example/pictures/7");
        RoboCursor cursor = new RoboCursor();
        // A query the picker makes for this uri yields one row whose DATA column is the given file
        // path.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{picture}});
        shadowOf(search.get().getContentResolver()).setCursor(uri, cursor);
        shadowOf(search.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(search.get().isFinishing());
        // The picker finishing, then the host pausing and resuming, replay the form coming back
        // into view after the pick.
        host.pause().resume();
    }

    @Test
    public void aProductIsPublishedWithItsPictureAndListed() throws Exception {
        // A red picture goes at the camera path and a blue one at the picked path, so the colour
        // check below tells which of the two was uploaded.
        ImageSaver.saveBitmap(Bitmap.createBitmap(new int[] {Color.RED}, 1, 1, Bitmap.Config.ARGB_8888), AppConfig.cameraImagePath);
        String picture = AppConfig.dataDir + "picked.jpg";
        ImageSaver.saveBitmap(Bitmap.createBitmap(new int[] {Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888), picture);
        pickFromGallery(picture);
        type(R.id.productName, "红烧排骨饭");
        type(R.id.productPrice, "15");
        host.get().findViewById(R.id.submit).performClick();

        waitFor(() -> FileOperate.readFile("CFProductDataJson") != null);
        // Index 1, because the new product follows the entry already in the list; its img is a URL
        // that the test downloads.
        JSONObject product = new JSONArray(FileOperate.readFile("CFProductDataJson")).getJSONObject(1);
        assertEquals("红烧排骨饭", product.getString("name"));
        assertEquals(15, product.getInt("price"));
        byte[] uploaded = new URL(product.getString("img")).openStream().readAllBytes();
        Bitmap saved = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The 1x1 picture comes back 300 pixels wide, so pixel (150,150) lies inside it and must
        // be the blue one.
        assertEquals(300, saved.getWidth());
        int pixel = saved.getPixel(150, 150);
        assertTrue("the picked picture, not the camera's", Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // opened again for editing, as the product manager does: its picture is loaded and the
        // change goes to the same product
        MyApp.selectedItem = ((List<Detail>) DataParser.parse(FileOperate.readFile("CFProductDataJson"), 212)).get(1);
        // open builds a new host, so the lookups below reach the edit form and not the first one.
        open();
        assertEquals("红烧排骨饭", ((EditText) host.get().findViewById(R.id.productName)).getText().toString());
        waitFor(() -> ((ImageView) host.get().findViewById(R.id.img_view)).getDrawable() != null);
        type(R.id.productPrice, "16");
        host.get().findViewById(R.id.submit).performClick();
        waitFor(() -> FileOperate.readFile("CFProductDataJson").contains("\"price\":16"));
        // Still two entries after the edit, so the price change replaced the product instead of
        // adding a third.
        assertEquals(2, new JSONArray(FileOperate.readFile("CFProductDataJson")).length());
    }

    @Test
    public void aPictureWhoseDownloadBreaksOffIsFetchedWholeTheNextTime() throws Exception {
        byte[] picture = new byte[4000];
        // a picture site whose first answer breaks off halfway through the picture
        ServerSocket site = new ServerSocket(0);
        // Serves two connections: the first sends 2000 of the 4000 bytes, the second sends all of
        // them.
        new Thread(() -> {
            for (int sent : new int[] {picture.length / 2, picture.length}) {
                try (Socket s = site.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    OutputStream out = s.getOutputStream();
                    // The chunk header announces all 4000 bytes (hex fa0). The first answer then
                    // stops at 2000 and closes without a final chunk, so the client gets a
                    // cut-short body.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + Integer.toHexString(picture.length) + "\r\n").getBytes());
                    out.write(picture, 0, sent);
                    out.write((sent == picture.length ? "\r\n0\r\n\r\n" : "").getBytes());
                } catch (Exception closed) {
                    return;
                }
            }
        }).start();
        String url = "http://127.0.0.1:" + site.getLocalPort() + "/img/7_img.jpg";
        for (int time = 0; time < 2; time++) {
            MyApp.selectedItem = new Detail(7, "红烧排骨饭", 15, "1", 0, 0, 0, 1, 2, "", "", "", url, "");
            open();
            // Waits until no thread of a class named LoadThread is alive, so each pass's download
            // is over before the next pass or the size check.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("LoadThread")));
        }
        site.close();
        // The file named for the URL must hold all 4000 bytes, not the 2000 from the first pass.
        assertEquals("the card holds the whole picture", picture.length, new File(ImagePaths.getImagePath(url)).length());
    }

    @Test
    public void aProductNeedsANamePriceAndPicture() {
        type(R.id.productPrice, "15");
        host.get().findViewById(R.id.submit).performClick();
        type(R.id.productName, "红烧排骨饭");
        type(R.id.productPrice, "");
        host.get().findViewById(R.id.submit).performClick();
        type(R.id.productPrice, "15");
        host.get().findViewById(R.id.submit).performClick();
        // Each submit above lacks one field in turn (name, then price, then picture), so three
        // refused submits give three toasts.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请填写内容，至少需名称、价格、主图!", ShadowToast.getTextOfLatestToast());
    }
}
