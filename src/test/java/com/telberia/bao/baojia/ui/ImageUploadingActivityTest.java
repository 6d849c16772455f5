/*
 * Drives the picture-upload screen with Robolectric from two starting points: the company list,
 * after a company quoting by hand is ticked, and a failed row of the quote results. Each test
 * fills the four fixed slots through takePhoto. takePhoto answers the camera intent by writing a
 * JPEG into the URI the screen asked for, then waits until the upload's progress dialog has
 * closed. The tests then read the batch id from the next screen's URL and check the stored quote
 * or proposal in the BackendServer store: its status, its attachment count, and that the
 * attachment keys resolve.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.AccountSteps.tap;
import static com.telberia.bao.baojia.ui.CarQuoteSteps.*;
import static com.telberia.bao.baojia.ui.MainScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import backend.BackendServer;
import backend.CarStore;

/**
 * The document pictures of a quote a company's people make by hand: taken, uploaded to the
 * storage through the server's signed policy, checked, and sent with the quote (a company quoting
 * by hand chosen at the start) or with the proposal a company could not quote (人工).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadingActivityTest {

    /**
     * The four slots both tests must fill before the screen moves on. Slot 0, which takePhoto
     * treats as the extra document's tile, is kept out of this array so each loop fills only the
     * fixed ones.
     */
    private static final int[] SLOTS = {R.id.identification_front, R.id.identity_reverse_ll, R.id.license_front_ll, R.id.license_reverse_ll};

    @Test
    public void aCompanyQuotingByHandGetsTheQuoteWithItsPictures() throws Exception {
        ActivityController<ChoiceCompanyActivity> companies = toCompanies(ownerInsuresHimself(newCarToPeople()));
        tick(companies.get().findViewById(R.id.select_region_list), "紫金保险");
        tap(companies.get(), R.id.confirm);
        ImageUploadingActivity uploading = openForResult(companies, ImageUploadingActivity.class).get();

        // Tapping next with nothing taken must stop at the first slot, shown by the toast asking
        // for the identity card's front.
        uploading.findViewById(R.id.net_step).performClick();
        assertEquals("请上传身份证正面", toast(uploading));
        ocrReady(uploading);
        for (int slot : SLOTS) {
            takePhoto(uploading, slot);
        }
        // With all four pictures uploaded, the same tap now goes through and opens the next
        // screen.
        uploading.findViewById(R.id.net_step).performClick();

        Intent manual = Backend.nextActivity(uploading);
        assertEquals("人工报价", manual.getStringExtra("title"));
        // The regex keeps only the policy_batch_id query value: for a URL ending in
        // ?a=1&policy_batch_id=B7&b=2 the group captures B7 and stops at the next ampersand.
        String batch = manual.getStringExtra("url").replaceAll(".*policy_batch_id=([^&]*).*", "$1");
        CarStore.Quote quote = BackendServer.store().car().quoteOfBatch(batch);
        // The quote's first proposal is checked for the status "0", read as it stands.
        assertEquals("0", quote.proposals.get(0).getString("insured_status"));
        JSONArray pictures = quote.request.getJSONArray("attachment_infos");
        // One picture per slot gives exactly four attachments. Each key must then resolve in the
        // server's object store, which shows the upload reached storage and not only the screen.
        assertEquals(4, pictures.size());
        for (int i = 0; i < pictures.size(); i++) {
            assertNotNull(BackendServer.store().object(pictures.getJSONObject(i).getString("key")));
        }
        // The type of the first attachment is checked as it stands; the other attachments' types
        // are not compared.
        assertEquals("01", pictures.getJSONObject(0).getString("type"));
    }

    @Test
    public void aCompanyThatCouldNotQuoteTakesTheProposalByHandWithThePictures() throws Exception {
        // This path starts from a car queried by owner and plate, not from a new car, so the owner
        // page is opened from the car screen.
        ActivityController<CarMessageActivity> car = queryCar(openCarEntry(), "王芳", "粤B6M8K8");
        tap(car.get(), R.id.net_step);
        ActivityController<ChoiceCompanyActivity> companies = toCompanies(ownerInsuresHimself(openForResult(car, PrivyInformationActivity.class)));
        tick(companies.get().findViewById(R.id.select_region_list), "大地保险");
        tap(companies.get(), R.id.confirm);
        ActivityController<QuoteResultActivity> results = openForResult(companies, QuoteResultActivity.class);
        ListView list = results.get().findViewById(R.id.select_region_list);
        // Results arrive asynchronously, so the test polls until row 0 reports failure before
        // tapping that row's manual button.
        Backend.waitFor(() -> rowText(list, 0).contains("报价失败"));
        row(list, 0).findViewById(R.id.artificial).performClick();
        ImageUploadingActivity uploading = openForResult(results, ImageUploadingActivity.class).get();

        // a document of its own, with its sample picture
        uploading.findViewById(R.id.else_image_ll).performClick();
        // Choosing an extra document adds a block with its own tile, which takePhoto reaches
        // through slot 0.
        pickRow(waitForDialog(R.id.dialog_list).findViewById(R.id.dialog_list), "机动车辆登记证书");
        uploading.findViewById(R.id.increased_type_layout).findViewById(R.id.type_iv).performClick();
        // The sample picture opens in SpaceImageDetailActivity; the type extra it receives is
        // compared as it stands.
        Intent sample = Shadows.shadowOf(uploading).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), sample.getComponent().getClassName());
        assertEquals("3", sample.getStringExtra("type"));

        ocrReady(uploading);
        for (int slot : SLOTS) {
            takePhoto(uploading, slot);
        }
        uploading.findViewById(R.id.net_step).performClick();
        // Once an extra document is chosen it is required too, so the four slots alone now stop at
        // the toast asking for the registration certificate.
        assertEquals("请上传登记证书", toast(uploading));
        // Slot 0 sends takePhoto to the document block's tile rather than a fixed slot.
        takePhoto(uploading, 0);
        uploading.findViewById(R.id.net_step).performClick();

        Intent manual = Backend.nextActivity(uploading);
        String batch = manual.getStringExtra("url").replaceAll(".*policy_batch_id=([^&]*).*", "$1");
        JSONObject proposal = BackendServer.store().car().proposal(batch);
        // Both fields are joined into one string so a single assert reports them together.
        assertEquals("0 0", proposal.getString("insured_status") + " " + proposal.getString("auto_mark"));
        // Five attachments: the four slots plus the certificate.
        assertEquals(5, proposal.getJSONArray("attachment_infos").size());
    }

    // the slot's take-or-album sheet, 拍摄, and the camera's answer: a picture in EXTRA_OUTPUT
    // (slot 0: the document block's own tile)
    private static void takePhoto(ImageUploadingActivity uploading, int slot) throws Exception {
        // 0 is no view id, so it stands for the tile inside the extra-document block; any other
        // value is clicked as an id directly.
        if (slot == 0) {
            uploading.findViewById(R.id.increased_type_layout).findViewById(R.id.type_ll).performClick();
        } else {
            uploading.findViewById(slot).performClick();
        }
        // Only the sheet's take button is used; the album path is not exercised here.
        waitForDialog(R.id.take).findViewById(R.id.take).performClick();
        Intent capture = Shadows.shadowOf(uploading).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A solid 320x200 bitmap is enough, because the content only has to be a valid JPEG.
        Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 90, 160));
        // The screen chose where the photo goes. Writing through its EXTRA_OUTPUT URI does what a
        // camera app would do, and try-with-resources closes the stream so the file is complete
        // before the result is delivered.
        try (OutputStream out = uploading.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data matches a camera that wrote to EXTRA_OUTPUT, so the screen has
        // to read the file from the URI it kept.
        Shadows.shadowOf(uploading).receiveResult(capture, Activity.RESULT_OK, null);
        // uploaded: the progress shown while the picture goes up is gone
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
    }
}
